// Stand-in for the Facebook SDK's LoginManager: Facebook login is not available in this build, so a
// login attempt reports an error to the registered callback on the main thread.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        FacebookCallback<LoginResult> callback = this.callback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    callback.onError(new FacebookException("Facebook login is not available")));
        }
    }

    public void logOut() {
    }
}
