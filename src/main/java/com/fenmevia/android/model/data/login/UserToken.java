package com.fenmevia.android.model.data.login;

import json.JsonName;

public class UserToken {
    /**
     * Both fields accept either a capitalised or a lower-case key.
     */
    @JsonName(value = "IdentityId", alternate = "identityId")
    private String identityId;
    @JsonName(value = "Token", alternate = "token")
    private String token;

    public String getIdentityId() {
        return identityId;
    }

    public String getToken() {
        return token;
    }
}
