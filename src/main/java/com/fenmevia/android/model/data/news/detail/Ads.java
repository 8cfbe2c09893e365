/*
 * Keyword ad settings for a news detail, pairing a keyword string with the per-app ad unit set
 * that Gson reads from the "app" object.
 */
package com.fenmevia.android.model.data.news.detail;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Ads implements Serializable {

    @SerializedName("keyword")
    protected String keyword;

    @SerializedName("app")
    protected AppKeywordAds app;

    public AppKeywordAds getApp() {
        return app;
    }

    public String getKeyword() {
        return keyword;
    }

}
