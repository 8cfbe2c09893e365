/*
 * Opens the tag list for a keyword. start puts the keyword under extra.keyword and launches the
 * activity, and getCurrentFragment hands the extras to TagListFragment.
 */
package com.fenmevia.android.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.fenmevia.android.MainApplication;

import app.dialog.DialogActivity;

import app.resources.ids.BaseFragment;

import app.taglist.TagListFragment;

public class TagListActivity extends DialogActivity {

    public static void start(Activity activity, String keyword) {

        if (activity != null) {
            // A missing activity component is logged instead of thrown, so the caller sees no
            // error and nothing opens.
            try {
                Intent intent = new Intent(MainApplication.getInstance(), TagListActivity.class);
                intent.putExtra("extra.keyword", keyword);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        TagListFragment fragment = new TagListFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
