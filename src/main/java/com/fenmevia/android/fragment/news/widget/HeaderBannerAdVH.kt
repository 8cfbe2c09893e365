/*
 * Row holding a banner ad: bindData requests an ad until one has loaded, and the ad listener
 * records load success in isAdLoaded. When the ad opens, a click is logged to analytics with an id
 * built from the device ID and the time in seconds, and a tracking event is sent.
 */
package com.fenmevia.android.fragment.news.widget

import android.annotation.SuppressLint
import android.provider.Settings
import android.view.View
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import analytics.AnalyticsAction
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import java.util.Locale

class HeaderBannerAdVH(view: View?) : BaseNewsVH(view) {
    companion object {
        const val TAG = "HeaderBannerAdVH"
    }

    var adView: AdManagerAdView = view!!.findViewById(R.id.news_banner_ad_view)
    /**
     * Set by the listener; it stays false after a failure, so the next bindData requests again.
     */
    private var isAdLoaded = false

    private fun loadAd(c: HeaderBannerAdVH)  {
        c.adView.setAdListener(object : AdListener() {
            // Logs the ad click for analytics.
            @SuppressLint("HardwareIds")
            override fun onAdOpened() {
                if (c.itemView.context != null) {
                    val deviceId = Settings.Secure.getString(
                        c.itemView.context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                    // Seconds, not milliseconds: 5000 ms becomes 5.
                    val currentTimeStamp = System.currentTimeMillis() / 1000L
                    // The two placeholders take the device ID and then the seconds, in that order.
                    val campaignId = String.format(Locale.US, "Banner廣告_2_%1\$s_%2\$s", deviceId, currentTimeStamp.toString())
                    MainApplication.app.logEvent(
                        AnalyticsAction.NEWS_ARTICLE_CLICK,
                        campaignId
                    )
                    MainApplication.app.sendTrackingEvent(
                        AnalyticsAction.NEWS_ARTICLE_CLICK.getCategory(),
                        AnalyticsAction.NEWS_ARTICLE_CLICK.getAction(),
                        "typ=Banner&@loc=2"
                    )
                }
            }

            override fun onAdClosed() {
            }

            override fun onAdFailedToLoad(errorCode: LoadAdError) {
                // Code to be executed when an ad request fails.
                "NewsDetailAdAboveRelatedNewsVH onAdFailedToLoad errorCode = $errorCode"
                c.isAdLoaded = false

            }

            override fun onAdClicked() {
            }

            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                c.isAdLoaded = true
            }
        })

        c.adView.loadAd(AdManagerAdRequest.Builder().build())
    }

    fun bindData() {
        // While a request is still pending the flag is also false, so rebinding at that point
        // starts another load.
        if (!isAdLoaded) {
            loadAd(this)
        }
    }
}
