/*
 * Gson-mapped set of three Cover objects under JSON keys "l", "m" and "s", each returned as is by
 * its own getter.
 */
package com.fenmevia.android.model.data.stp;

import com.fenmevia.android.model.data.news.Cover;

import com.google.gson.annotations.SerializedName;

public class BadgetImageSrc {

    @SerializedName("l")
    protected Cover l;

    @SerializedName("m")
    protected Cover m;

    @SerializedName("s")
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
