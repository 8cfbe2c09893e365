/*
 * Gson model of one news hit in search results, holding title, content, keywords, cover source and
 * publish time. Its getters turn nullable Number fields into primitives, with 0 as the fallback.
 */
package com.fenmevia.android.model.data.search;

import com.fenmevia.android.model.data.news.CoverSource;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

import app.util.DateTimeUtil;

public class NewsInV3Search {
    @SerializedName("newsId")
    private Number newsId;

    @SerializedName("coverSrc")
    private CoverSource coverSrc;

    @SerializedName("keyword")
    private ArrayList<String> keyword;

    @SerializedName("titleWithKwd")
    private int titleWithKwd;

    @SerializedName("title")
    private String title;

    @SerializedName("contentWithKwd")
    private int contentWithKwd;

    @SerializedName("content")
    private String content;

    @SerializedName("publishAt")
    private Number publishAt;

    @SerializedName("hasCoverPhoto")
    private Number hasCoverPhoto;

    public String getContent() {
        return content;
    }

    public int getContentWithKwd() {
        return contentWithKwd;
    }

    public CoverSource getCoverSrc() {
        return coverSrc;
    }

    public ArrayList<String> getKeyword() {
        return keyword;
    }

    public int getNewsId() {
        return newsId != null ? newsId.intValue() : 0;
    }

    public long getPublishAt() {
        return publishAt != null ? publishAt.longValue() : 0;
    }

    /**
     * publishAt is in seconds and is scaled to milliseconds before formatting. A missing value
     * becomes 0 and is formatted like any other time.
     */
    public String getPublishDisplayString() {
        return DateTimeUtil.formatRelativeTime(getPublishAt() * 1000, true);
    }

    public String getTitle() {
        return title;
    }

    public int getTitleWithKwd() {
        return titleWithKwd;
    }

    /**
     * Only a value whose intValue is exactly 1 counts as having a cover photo; null, 0 or 2 all
     * give false.
     */
    public boolean hasCoverPhoto() {
        return hasCoverPhoto != null && hasCoverPhoto.intValue() == 1;
    }
}
