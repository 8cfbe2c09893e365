/*
 * Gson response pairing an identity id with a token. Each accepts both a capitalized and a
 * lower-case key, and both are read-only.
 */
package com.fenmevia.android.model.data.login;

import com.google.gson.annotations.SerializedName;

public class UserToken {
    @SerializedName(value = "IdentityId", alternate = "identityId")
    private String identityId;
    @SerializedName(value = "Token", alternate = "token")
    private String token;

    public String getIdentityId() {
        return identityId;
    }

    public String getToken() {
        return token;
    }
}
