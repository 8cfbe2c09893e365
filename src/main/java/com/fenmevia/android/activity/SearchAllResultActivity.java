/*
 * Shows search results for a keyword. start stores the keyword in the extras and does nothing for
 * a null activity, and getCurrentFragment passes those extras to a new SearchFragment.
 */
package com.fenmevia.android.activity;

import android.app.Activity;
import android.content.Intent;

import com.fenmevia.android.MainApplication;

import app.dialog.DialogActivity;

import app.resources.ids.BaseFragment;

import app.search.SearchFragment;

public class SearchAllResultActivity extends DialogActivity {

    public static void start(Activity activity, String searchKeyword) {

        if (activity != null) {
            Intent i = new Intent(MainApplication.getInstance(), SearchAllResultActivity.class);
            i.putExtra("extra.key.search.keyword", searchKeyword);
            activity.startActivity(i);
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
