/*
 * Request body wrapping a Facebook access token, sent under the "access_token" key. The token is
 * set once in the constructor.
 */
package com.fenmevia.android.model.data.login;

import com.google.gson.annotations.SerializedName;

public class FacebookRequestBody {

    @SerializedName(value = "access_token")
    protected String access_token;

    public FacebookRequestBody(String access_token) {
        this.access_token = access_token;
    }

    public String getAccess_token() {
        return access_token;
    }
}
