/*
 * Extends BaseHeaderNativeAd with one fixed ad unit string, returned by getAdUnit.
 */
package com.fenmevia.android.model.data.ad;

/**
 * 股市行情原生廣告。
 */
public class MarketHeaderNativeAd extends BaseHeaderNativeAd {

    private String adUnit = "/NETWORK_CODE/app_market_top";

    public String getAdUnit() {
        return this.adUnit;
    }
}
