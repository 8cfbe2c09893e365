/*
 * Opens one post's detail screen. The starters store the post id and whether the keyboard should
 * open at once, and getCurrentFragment passes these extras to PostDetailFragment.
 */
package com.fenmevia.android.activity;

import android.app.Activity;
import android.content.Intent;

import com.fenmevia.android.MainApplication;

import app.dialog.DialogActivity;

import app.social.PostDetailFragment;

import app.resources.ids.BaseFragment;

public class PostDetailActivity extends DialogActivity {

    /**
     * Same as startWithIme with the keyboard left closed; activity must be non-null.
     */
    public static void start(Activity activity, long postId) {
        startWithIme(activity, postId, false);
    }

    public static void startWithIme(Activity activity, long postId, boolean showIme) {
        Intent i = new Intent(MainApplication.getInstance(), PostDetailActivity.class);
        i.putExtra("extra.key.post.id", postId);
        i.putExtra("extra.key.show.ime.immediately", showIme);
        activity.startActivity(i);
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        PostDetailFragment fragment = new PostDetailFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
