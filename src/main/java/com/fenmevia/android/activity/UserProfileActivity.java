/*
 * Opens a user's profile for the given id. Both starters store the id under the same extra key and
 * differ only in taking an Activity or any Context. getCurrentFragment passes the extras to
 * UserProfileFragment.
 */
package com.fenmevia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenmevia.android.MainApplication;

import app.dialog.DialogActivity;

import app.resources.ids.BaseFragment;

import app.userprofile.UserProfileFragment;

public class UserProfileActivity extends DialogActivity {

    public static void start(Activity activity, String cognitoId) {

        if (activity != null) {
            Intent intent = new Intent(MainApplication.getInstance(), UserProfileActivity.class);
            intent.putExtra("extra.key.cognito.id", cognitoId);
            activity.startActivity(intent);
        }
    }

    /**
     * Accepts any non-null Context but, unlike LoginActivity's starter, adds no task flags to the
     * intent.
     */
    public static void startFromContext(Context context, String cognitoId) {

        if (context != null) {
            Intent intent = new Intent(MainApplication.getInstance(), UserProfileActivity.class);
            intent.putExtra("extra.key.cognito.id", cognitoId);
            context.startActivity(intent);
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
