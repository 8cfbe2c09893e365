/*
 * Checked exception with no state of its own that looks up two localized login failure messages
 * from the app's string resources on request.
 */
package com.fenmevia.android.network.exception;

import com.fenmevia.android.R;

import resources.StringResources;

public class LoginWithoutEmailException extends Exception {

    public String getFacebookLoginWithoutEmailMessage() {
        return StringResources.getString(R.string.login_via_facebook_fail_without_email);
    }

    public String getLoginFailMessage() {
        return StringResources.getString(R.string.login_fail);
    }
}
