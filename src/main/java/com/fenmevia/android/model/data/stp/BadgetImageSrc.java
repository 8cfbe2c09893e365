package com.fenmevia.android.model.data.stp;

import com.fenmevia.android.model.data.news.Cover;

import nd.c_2;

/**
 * Three sizes of the same badge image; each may be null.
 */
public class BadgetImageSrc {

    @c_2("l")
    protected Cover l;

    @c_2("m")
    protected Cover m;

    @c_2("s")
    protected Cover s;

    public Cover getL() {
        return l;
    }

    public Cover getM() {
        return m;
    }

    public Cover getS() {
        return s;
    }
}
