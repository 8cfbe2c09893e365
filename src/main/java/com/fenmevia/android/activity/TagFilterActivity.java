/*
 * Hosts the tag filter screen and hands the launching intent's extras to TagFilterFragment as its
 * arguments.
 */
package com.fenmevia.android.activity;

import app.dialog.DialogActivity;

import app.resources.ids.BaseFragment;

import app.taglist.TagFilterFragment;

public class TagFilterActivity extends DialogActivity {

    @Override
    protected BaseFragment getCurrentFragment() {
        TagFilterFragment fragment = new TagFilterFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
