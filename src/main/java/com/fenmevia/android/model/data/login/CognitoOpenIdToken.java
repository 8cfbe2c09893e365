/*
 * Token response mapped by Gson. The identity and token fields accept both capitalized and
 * lower-case keys. A missing newcomer reads as 0, and only the exact value 1 counts as a new user.
 */
package com.fenmevia.android.model.data.login;

import com.google.gson.annotations.SerializedName;

public class CognitoOpenIdToken {
    @SerializedName(value = "IdentityId", alternate = "identityId")
    private String identityId;
    @SerializedName(value = "Token", alternate = "token")
    private String token;
    @SerializedName("newcomer")
    private Number newcomer;

    public String getIdentityId() {
        return identityId;
    }

    public int getNewcomer() {
        return newcomer != null ? newcomer.intValue() : 0;
    }

    public String getToken() {
        return token;
    }

    public boolean isNewUser() {
        return getNewcomer() == 1;
    }
}
