/*
 * Picks one of three search screens from an integer search type carried in the intent. Both
 * starters store the type, plus the keyword as a group id for type 1005 only. getCurrentFragment
 * reads the type back, defaulting to 1006, and passes all extras to the chosen fragment.
 */
package com.fenmevia.android.activity;

import app.quote.search.SearchQuoteLandingFragment;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import searchtype.SearchTypeFragment;

import com.fenmevia.android.MainApplication;

import app.dialog.DialogActivity;

import app.resources.ids.BaseFragment;

import app.base.TitleBarFragment;

import app.search.SearchAllFragment;

public class SearchActivity extends DialogActivity {

    public static void start(Activity activity, int searchType, String keyword) {

        if (activity != null) {
            Intent intent = new Intent(MainApplication.getInstance(), SearchActivity.class);
            intent.putExtra("extra.key.search.type", searchType);
            // For every other type the keyword is dropped and never reaches the fragment.
            if (searchType == 1005)
                intent.putExtra("extra.key.group.id", keyword);
            activity.startActivity(intent);
        }
    }

    /**
     * Starts through the fragment, so the result comes back to that fragment's onActivityResult
     * with requestCode; a null fragment starts nothing.
     */
    public static void startForResult(Fragment fragment, int requestCode, int searchType, String keyword) {

        if (fragment != null) {
            Intent intent = new Intent(MainApplication.getInstance(), SearchActivity.class);
            intent.putExtra("extra.key.search.type", searchType);
            if (searchType == 1005)
                intent.putExtra("extra.key.group.id", keyword);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        TitleBarFragment fragment;
        Intent intent = getIntent();
        int searchType = 1006;
        if (intent != null) {
            searchType = intent.getIntExtra("extra.key.search.type", 1006);
        }

        // 1004 gives SearchTypeFragment, 1005 gives SearchQuoteLandingFragment, and any other
        // value, including the default 1006, gives SearchAllFragment.
        switch (searchType) {
            case 1004:
                fragment = new SearchTypeFragment();
                break;
            case 1005:
                fragment = new SearchQuoteLandingFragment();
                break;
            default:
                fragment = new SearchAllFragment();
                break;
        }
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
