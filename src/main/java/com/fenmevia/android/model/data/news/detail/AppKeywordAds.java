/*
 * Holds two ad unit identifiers that Gson reads from the "banner" and "native" keys; either one is
 * null when its key is absent.
 */
package com.fenmevia.android.model.data.news.detail;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class AppKeywordAds implements Serializable {

    @SerializedName("banner")
    protected String bannerAdUnit;

    @SerializedName("native")
    protected String nativeAdUnit;

    public String getBannerAdUnit() {
        return bannerAdUnit;
    }

    public String getNativeAdUnit() {
        return nativeAdUnit;
    }
}
