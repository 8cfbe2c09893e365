/*
 * Opens the posts for one hashtag. start packs the tag into the intent extras, and
 * getCurrentFragment passes those extras on to HashTagPostsFragment as its arguments.
 */
package com.fenmevia.android.activity;

import android.app.Activity;
import android.content.Intent;

import com.fenmevia.android.MainApplication;

import app.dialog.DialogActivity;

import app.social.HashTagPostsFragment;

import app.resources.ids.BaseFragment;

public class HashTagPostsActivity extends DialogActivity {

    /**
     * activity must be non-null because startActivity is called on it directly; a null hashTag is
     * stored as is.
     */
    public static void start(Activity activity, String hashTag) {
        Intent i = new Intent(MainApplication.getInstance(), HashTagPostsActivity.class);
        i.putExtra("extra.key.hash.tag", hashTag);
        activity.startActivity(i);
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        HashTagPostsFragment fragment = new HashTagPostsFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
