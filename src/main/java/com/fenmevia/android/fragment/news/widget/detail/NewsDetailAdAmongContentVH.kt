/*
 * Shows a banner ad placed among the article content in the news detail list. findViews looks up
 * the ad view, and each fillData call goes through bindData. While no ad has loaded yet, bindData
 * attaches a listener and requests an ad. A successful load flips isAdLoaded, so later binds of
 * the same holder skip reloading. A click sends two analytics events, one labelled with the device
 * id and Unix seconds.
 */
package com.fenmevia.android.fragment.news.widget.detail

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.model.type.NewsDetailItemType
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import analytics.AnalyticsAction
import app.news.detail.AdAmongContentItem
import java.util.Locale

class NewsDetailAdAmongContentVH(parent: ViewGroup, type: NewsDetailItemType) : NewsDetailBaseViewHolder<AdAmongContentItem>(parent, type) {

    /**
     * Set only by onAdLoaded, so it stays false after a failed load and every later bind retries
     * the request.
     */
    var isAdLoaded = false

    fun bindData() {

        // adView is lateinit, so findViews must have run before this point.
        if (!isAdLoaded) {
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    isAdLoaded = true
                }

                override fun onAdOpened() {

                }

                override fun onAdClicked() {
                    if (itemView.context != null) {
                        val mi = Settings.Secure.getString(itemView.context.contentResolver,
                            Settings.Secure.ANDROID_ID)
                        // Milliseconds become whole seconds by integer division, e.g. 12345678 ms
                        // gives 12345.
                        val ts: Long = System.currentTimeMillis() / 1000
                        // Locale.US keeps the formatting independent of the device locale; %1 is
                        // the device id and %2 the seconds string.
                        val label = String.format(Locale.US, "Banner廣告_2_%1\$s_%2\$s", mi, ts.toString())
                        MainApplication.app.logEvent(AnalyticsAction.NEWS_ARTICLE_CLICK, label)
                        // This second event uses a fixed label carrying neither device id nor
                        // time.
                        MainApplication.app.sendTrackingEvent(AnalyticsAction.NEWS_ARTICLE_CLICK.getCategory(),
                            AnalyticsAction.NEWS_ARTICLE_CLICK.getAction(), "typ=Banner&@loc=2")
                    }
                }

                override fun onAdClosed() {

                }
            }
            AdRequest.Builder()
            adView.loadAd(AdManagerAdRequest.Builder().build())
        }
    }

    override var TAG: String = "NewsDetailAdAmongContentVH"

    lateinit var adView: AdManagerAdView

    override fun findViews(view: View?) {
        // The !! throws if the view passed in is null.
        adView = view!!.findViewById(R.id.news_banner_ad_view)
    }

    override fun fillData(item: AdAmongContentItem, position: Int) {
        bindData()
    }
}
