/*
 * Opens an image zoom screen for one URL. start stores the URL as an extra and does nothing for a
 * null activity, and getCurrentFragment passes it to ZoomImageFragment.
 */
package com.fenmevia.android.activity;

import android.app.Activity;
import android.content.Intent;

import com.fenmevia.android.MainApplication;

import app.dialog.DialogActivity;

import app.resources.ids.BaseFragment;

import zoom.ZoomImageFragment;

public class ZoomImageActivity extends DialogActivity {

    public static void start(Activity activity, String imageUrl) {

        if (activity != null) {
            Intent intent = new Intent(MainApplication.getInstance(), ZoomImageActivity.class);
            // A null URL is stored as is and reaches the fragment through its arguments.
            intent.putExtra("extra.key.image.url", imageUrl);
            activity.startActivity(intent);
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        ZoomImageFragment fragment = new ZoomImageFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
