package com.fenmevia.android.model.data.tag;

import nd.c_2;

/**
 * Model with a single annotated field. It has no setter, so tag stays null unless the annotation
 * mechanism fills it.
 */
public class RecommendTag {

    @c_2("tag")
    private String tag;

    public String getTag() {
        return tag;
    }
}
