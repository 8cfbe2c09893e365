package com.fenmevia.android.model.data.login;

import com.google.gson.annotations.SerializedName;

/**
 * Email sign-in: the address and password from the web login page, sent as the login body.
 */
public class EmailAccountDataRequestBody {

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
