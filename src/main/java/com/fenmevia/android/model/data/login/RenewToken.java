/*
 * Gson response holding one token, read from either the "Token" or the "token" key.
 */
package com.fenmevia.android.model.data.login;

import com.google.gson.annotations.SerializedName;

public class RenewToken {
    @SerializedName(value = "Token", alternate = "token")
    private String token;

    public String getToken() {
        return token;
    }
}
