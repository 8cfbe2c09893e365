package com.fenmevia.android.model.data.search;

import com.fenmevia.android.model.data.news.CoverSource;

import java.util.ArrayList;

import json.JsonKey;

import app.util.DateTimeUtil;

public class NewsInV3Search {
    @JsonKey("newsId")
    private Number newsId;

    @JsonKey("coverSrc")
    private CoverSource coverSrc;

    @JsonKey("keyword")
    private ArrayList<String> keyword;

    @JsonKey("titleWithKwd")
    private int titleWithKwd;

    @JsonKey("title")
    private String title;

    @JsonKey("contentWithKwd")
    private int contentWithKwd;

    @JsonKey("content")
    private String content;

    @JsonKey("publishAt")
    private Number publishAt;

    @JsonKey("hasCoverPhoto")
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

    /**
     * A null newsId gives 0; a fractional value is cut to int.
     */
    public int getNewsId() {
        return newsId != null ? newsId.intValue() : 0;
    }

    public long getPublishAt() {
        return publishAt != null ? publishAt.longValue() : 0;
    }

    /**
     * publishAt is in seconds, so it is multiplied by 1000 to give milliseconds.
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
     * Only the value 1 counts as true; null or any other number gives false.
     */
    public boolean hasCoverPhoto() {
        return hasCoverPhoto != null && hasCoverPhoto.intValue() == 1;
    }
}
