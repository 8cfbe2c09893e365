/*
 * Gson-mapped link to a news item with a title, a cover source, an origin, a type string and an
 * integer newsId; PostWithNews holds one and returns it inside a list.
 */
package com.fenmevia.android.model.data.stp;

import com.fenmevia.android.model.data.news.CoverSource;

import com.google.gson.annotations.SerializedName;

public class LinkNews {

    @SerializedName("title")
    protected String title;

    @SerializedName("coverSrc")
    protected CoverSource coverSrc;

    @SerializedName("from")
    protected LinkFrom from;

    @SerializedName("type")
    protected String type;

    @SerializedName("newsId")
    protected int newsId;

    public CoverSource getCoverSrc() {
        return coverSrc;
    }

    public LinkFrom getFrom() {
        return from;
    }

    public int getNewsId() {
        return newsId;
    }

    /**
     * A missing title comes back as the four-letter text "null", not a Java null, so callers
     * always get a string here.
     */
    public String getTitle() {
        if (title != null)
            return title;
        else
            return "null";
    }

    public String getType() {
        return type;
    }
}
