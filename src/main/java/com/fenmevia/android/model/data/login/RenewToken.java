package com.fenmevia.android.model.data.login;

import json.JsonName;

public class RenewToken {
    /**
     * Accepts the key as either "Token" or "token".
     */
    @JsonName(value = "Token", alternate = "token")
    private String token;

    public String getToken() {
        return token;
    }
}
