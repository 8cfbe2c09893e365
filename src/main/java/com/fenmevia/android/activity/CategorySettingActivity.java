/*
 * Hosts the category settings screen in a dialog-style activity. start launches it from a live
 * activity and does nothing when given null, and getCurrentFragment builds a new
 * CategorySettingFragment that takes the launching intent's extras as its arguments.
 */
package com.fenmevia.android.activity;

import android.app.Activity;
import android.content.Intent;

import com.fenmevia.android.MainApplication;

import app.dialog.DialogActivity;

import app.info.CategorySettingFragment;

import app.resources.ids.BaseFragment;

public class CategorySettingActivity extends DialogActivity {

    public static void start(Activity activity) {
        if (activity != null) {
            Intent i = new Intent(MainApplication.getInstance(), CategorySettingActivity.class);
            activity.startActivity(i);
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        CategorySettingFragment fragment = new CategorySettingFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
