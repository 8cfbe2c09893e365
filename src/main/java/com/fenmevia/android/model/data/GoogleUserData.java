package com.fenmevia.android.model.data;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/** The Google account a user signed in with. */
public class GoogleUserData {
    private final String email;

    public GoogleUserData(GoogleSignInAccount account) {
        email = account.getEmail();
    }

    public String getEmail() {
        return email;
    }
}
