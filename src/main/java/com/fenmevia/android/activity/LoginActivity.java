/*
 * Opens the web login screen. Every static starter ends in startLoginIntent, which adds NEW_TASK
 * so that a non-activity context such as the application can launch it. It also stores the
 * login-only flag and an optional custom URL, which getCurrentFragment hands to WebLoginFragment.
 */
package com.fenmevia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenmevia.android.MainApplication;

import app.dialog.DialogActivity;

import app.resources.ids.BaseFragment;

import login.WebLoginFragment;

public class LoginActivity extends DialogActivity {

    public static void start(Activity activity) {
        startLoginOnly(activity, true);
    }

    public static void startLoginOnly(Activity activity, boolean isLoginOnly) {
        startLoginIntent(activity, isLoginOnly, null);
    }

    /**
     * A null context starts nothing; a null or empty customUrl leaves that extra out instead of
     * storing an empty value.
     */
    public static void startLoginIntent(Context context, boolean isLoginOnly, String customUrl) {
        if (context != null) {
            Intent i = new Intent(MainApplication.getInstance(), LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("extra.key.login.only", isLoginOnly);
            if (!TextUtils.isEmpty(customUrl)){
                i.putExtra("extra.key.login.custom.url", customUrl);
            }
            context.startActivity(i);
        }
    }

    /**
     * Uses the application's base context rather than an activity, which the NEW_TASK flag above
     * allows.
     */
    public static void startFromApplication(boolean isLoginOnly) {
        startLoginIntent(MainApplication.getInstance().getBaseContext(), isLoginOnly, null);
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        WebLoginFragment fragment = new WebLoginFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
