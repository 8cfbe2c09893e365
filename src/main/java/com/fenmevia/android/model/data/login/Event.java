package com.fenmevia.android.model.data.login;

import json.JsonName;

/**
 * Its fields are only filled from JSON, since there are no setters.
 */
public class Event {
    @JsonName(value = "token")
    private String token;

    @JsonName(value = "action")
    private String action;

    @JsonName(value = "source")
    private String source;

    /**
     * The JSON key "data" maps to this field.
     */
    @JsonName(value = "data")
    private EmailAccountDataRequestBody emailAccountData;

    public String getToken() {
        return token;
    }

    public String getAction() {
        return action;
    }

    public String getSource() {
        return source;
    }

    public EmailAccountDataRequestBody getEmailAccountData() {
        return emailAccountData;
    }
}
