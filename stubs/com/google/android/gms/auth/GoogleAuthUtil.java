// Stand-in for Google Play services' GoogleAuthUtil: Google sign-in is not available, so no token is issued.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        throw new GoogleAuthException("Google sign-in is not available");
    }
}
