package com.fenmevia.android.fragment.news.widget

import android.annotation.SuppressLint
import android.provider.Settings
import android.view.View
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.google.android.gms.ads.admanager.AdManagerAdView
import analytics.AnalyticsAction
import l8.c_2
import l8.l_2
import java.util.Locale

class HeaderBannerAdVH(view: View?) : BaseNewsVH(view) {
    companion object {
        const val TAG = "HeaderBannerAdVH"
    }

    var adView: AdManagerAdView = view!!.findViewById(R.id.news_banner_ad_view)
    /**
     * Keeps a rebind from requesting again once an ad has loaded. A failed load resets it, so the
     * next bind retries.
     */
    private var isAdLoaded = false

    private fun loadAd(c: HeaderBannerAdVH)  {
        c.adView.setAdListener(object : c_2() {
            // Logs the ad click for analytics.
            @SuppressLint("HardwareIds")
            override fun q() {
                // The event is only logged while the item view has a context to read ANDROID_ID
                // from.
                if (c.itemView.context != null) {
                    val deviceId = Settings.Secure.getString(
                        c.itemView.context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                    // Whole seconds, truncated. For example, 1234567890 ms gives 1234567 s.
                    val currentTimeStamp = System.currentTimeMillis() / 1000L
                    // Joins the fixed prefix, ANDROID_ID and those seconds. For example, device
                    // abc at 1234567 s gives Banner廣告_2_abc_1234567.
                    val campaignId = String.format(Locale.US, "Banner廣告_2_%1\$s_%2\$s", deviceId, currentTimeStamp.toString())
                    MainApplication.app.logEvent(
                        AnalyticsAction.NEWS_ARTICLE_CLICK,
                        campaignId
                    )
                    MainApplication.app.sendTrackingEvent(
                        AnalyticsAction.NEWS_ARTICLE_CLICK.category,
                        AnalyticsAction.NEWS_ARTICLE_CLICK.action,
                        "typ=Banner&@loc=2"
                    )
                }
            }

            override fun f() {
            }

            override fun k(errorCode: l_2) {
                // Code to be executed when an ad request fails.
                "NewsDetailAdAboveRelatedNewsVH onAdFailedToLoad errorCode = $errorCode"
                c.isAdLoaded = false

            }

            override fun s0() {
            }

            override fun n() {
                // Code to be executed when an ad finishes loading.
                c.isAdLoaded = true
            }
        })

        c.adView.e(m8.a_2.a_3().c())
    }

    /**
     * Loads only while no ad has loaded, so rebinding a recycled holder keeps the banner already
     * shown.
     */
    fun bindData() {
        if (!isAdLoaded) {
            loadAd(this)
        }
    }
}
