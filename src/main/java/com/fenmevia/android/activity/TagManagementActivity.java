/*
 * Opens tag management either as a plain start or for a result returned to a fragment. Neither
 * starter adds extras, but getCurrentFragment still passes the intent's extras to
 * TagManagementFragment.
 */
package com.fenmevia.android.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.fenmevia.android.MainApplication;

import app.dialog.DialogActivity;

import app.resources.ids.BaseFragment;

import app.taglist.TagManagementFragment;

public class TagManagementActivity extends DialogActivity {

    public static void start(Activity activity) {

        if (activity != null) {
            // ActivityNotFoundException is logged and swallowed, and the call simply returns.
            try {
                Intent intent = new Intent(MainApplication.getInstance(), TagManagementActivity.class);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The result comes back to the given fragment's onActivityResult with requestCode; a null
     * fragment starts nothing, and a missing component is only logged.
     */
    public static void startForResult(Fragment fragment, int requestCode) {

        if (fragment != null) {
            try {
                Intent intent = new Intent(MainApplication.getInstance(), TagManagementActivity.class);
                fragment.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        TagManagementFragment fragment = new TagManagementFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
