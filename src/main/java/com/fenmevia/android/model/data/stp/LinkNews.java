package com.fenmevia.android.model.data.stp;

import com.fenmevia.android.model.data.news.CoverSource;

import nd.c_2;

public class LinkNews {

    @c_2("title")
    protected String title;

    @c_2("coverSrc")
    protected CoverSource coverSrc;

    @c_2("from")
    protected LinkFrom from;

    @c_2("type")
    protected String type;

    @c_2("newsId")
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
     * Never returns null: a missing title comes back as the four-character text "null".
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
