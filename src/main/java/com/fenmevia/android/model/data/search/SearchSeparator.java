/*
 * Holds the title of a search-list separator plus an optional action, made up of its text, click
 * listener and text color resource.
 */
package com.fenmevia.android.model.data.search;

import android.view.View;

import com.fenmevia.android.R;

public class SearchSeparator {

    private String separatorTitle;

    private String actionString;

    /**
     * Starts as the app's separator action color resource and keeps it until setActionTextColor
     * replaces it.
     */
    private int actionStringColorRes = R.color.search_separator_action_text;

    private View.OnClickListener actionOnClickListener;

    public SearchSeparator(String separatorTitle, String actionString, View.OnClickListener actionOnClickListener) {
        this.separatorTitle = separatorTitle;
        this.actionString = actionString;
        this.actionOnClickListener = actionOnClickListener;
    }

    /**
     * Leaves the action text and listener null until setAction supplies them.
     */
    public SearchSeparator(String separatorTitle) {
        this.separatorTitle = separatorTitle;
    }

    public View.OnClickListener getActionOnClickListener() {
        return actionOnClickListener;
    }

    public String getActionString() {
        return actionString;
    }

    public int getActionStringColorRes() {
        return actionStringColorRes;
    }

    public String getSeparatorTitle() {
        return separatorTitle;
    }

    public void setAction(String actionString, View.OnClickListener actionOnClickListener) {
        this.actionString = actionString;
        this.actionOnClickListener = actionOnClickListener;
    }

    /**
     * getActionStringColorRes returns exactly the value passed here afterwards.
     */
    public void setActionTextColor(int color) {
        actionStringColorRes = color;
    }
}
