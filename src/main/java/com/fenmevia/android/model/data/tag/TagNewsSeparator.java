/*
 * Carries only a string resource id, which the constructor sets to the search mix news title;
 * getTitleRes returns the current value of the public field.
 */
package com.fenmevia.android.model.data.tag;

import com.fenmevia.android.R;

public class TagNewsSeparator {

    public int titleRes;

    public TagNewsSeparator() {
        this.titleRes = R.string.search_mix_news_title;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
