/*
 * Holds the ad unit and image flag for one native ad slot. The constructor picks the ad unit
 * string from a numeric slot type and stores the image flag alongside it, and both are then read
 * back through plain getters.
 */
package com.fenmevia.android.model.data.ad;

public class NativeAd {

    /**
     * 廣告代碼，格式 => '/NETWORK_CODE/{{app_news_headline_native}}/{{app_news_headline_native_fix_}}{{index}}'。
     */
    private String adUnit;

    /**
     * 是否有圖片
     */
    private boolean hasImage;

    /**
     * @param slotType 原生廣告的位置類型。
     *                 5 => '/NETWORK_CODE/app_news_headline_native_7/app_news_headline_native_fix_7_Android',
     *                 9 => '/NETWORK_CODE/app_news_headline_native_14/app_news_headline_native_fix_14_Android',
     *                 13 => '/NETWORK_CODE/app_news_headline_native_21/app_news_headline_native_fix_21_Android',
     * @param hasImage 是否有圖
     */
    public NativeAd(int slotType, boolean hasImage) {
        // Only slot types 5, 9 and 13 are mapped; any other value leaves adUnit null, so callers
        // of getAdUnit must handle null.
        if (slotType == 5) {
            this.adUnit =
                    "/NETWORK_CODE/app_news_headline_native_7/app_news_headline_native_fix_7_Android";
        } else if (slotType == 9) {
            this.adUnit =
                    "/NETWORK_CODE/app_news_headline_native_14/app_news_headline_native_fix_14_Android";
        } else if (slotType == 13) {
            this.adUnit =
                    "/NETWORK_CODE/app_news_headline_native_21/app_news_headline_native_fix_21_Android";
        }
        // Set whether or not the slot type matched.
        this.hasImage = hasImage;
    }

    public String getAdUnit() {
        return this.adUnit;
    }

    public boolean isHasImage() {
        return this.hasImage;
    }
}
