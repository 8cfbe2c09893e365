package com.fenmevia.android.model.data.facebook;

/** The Facebook user a login result belongs to, known by its access token. */
public class FacebookUserData {
    private final String token;

    public FacebookUserData(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "FacebookUserData(token length " + token.length() + ")";
    }
}
