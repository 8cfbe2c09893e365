/*
 * Holds one recommended tag string that Gson fills from the JSON "tag" key; getTag returns it as
 * stored, or null if the key was absent.
 */
package com.fenmevia.android.model.data.tag;

import com.google.gson.annotations.SerializedName;

public class RecommendTag {

    @SerializedName("tag")
    private String tag;

    public String getTag() {
        return tag;
    }
}
