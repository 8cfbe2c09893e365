/*
 * Read-only event mapped by Gson, with a token, an action and a source. Its "data" key is parsed
 * into an EmailAccountDataRequestBody that getEmailAccountData returns.
 */
package com.fenmevia.android.model.data.login;

import com.google.gson.annotations.SerializedName;

public class Event {
    @SerializedName(value = "token")
    private String token;

    @SerializedName(value = "action")
    private String action;

    @SerializedName(value = "source")
    private String source;

    @SerializedName(value = "data")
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
