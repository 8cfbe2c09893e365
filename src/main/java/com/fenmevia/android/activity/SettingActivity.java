/*
 * Opens the settings screen in a dialog-style host. start launches it with no extras and does
 * nothing for a null activity, and getCurrentFragment gives SettingFragment whatever extras the
 * intent carried.
 */
package com.fenmevia.android.activity;

import android.app.Activity;
import android.content.Intent;

import com.fenmevia.android.MainApplication;

import app.dialog.DialogActivity;

import fragment.SettingFragment;

import app.resources.ids.BaseFragment;

public class SettingActivity extends DialogActivity {

    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(MainApplication.getInstance(), SettingActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
