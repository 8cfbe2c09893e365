package com.fenmevia.android.model.data.login;

import json.JsonName;

public class FacebookRequestBody {

    /**
     * Serialized under the key "access_token".
     */
    @JsonName(value = "access_token")
    protected String access_token;

    public FacebookRequestBody(String access_token) {
        this.access_token = access_token;
    }

    public String getAccess_token() {
        return access_token;
    }
}
