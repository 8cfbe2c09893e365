/*
 * Marks the news header native ad slot and carries a fixed ad unit path.
 */
package com.fenmevia.android.model.data.ad

class NewsHeaderNativeAd : BaseHeaderNativeAd() {
    val adUnit: String = "/YOUR_NETWORK_CODE/app_news_list_realtime_top"
}
