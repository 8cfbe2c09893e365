/*
 * Holds a banner ad row in the portfolio list and stops requesting ads once one has loaded.
 * bindData installs a listener and requests an ad only while isAdLoaded is false, and the listener
 * sets that flag when an ad arrives. A failed load leaves the flag false, so the next bind
 * requests again. Opening the ad logs an analytics event and sends a tracking event with a fixed
 * banner label.
 */
package com.fenmevia.android.fragment.portfolio.widget.stock

import android.provider.Settings
import android.view.View

import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerAdRequest

import analytics.AnalyticsAction

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.RequestConfiguration

import java.util.Locale

class MyStockHeaderNativeAdVH(itemView: View) : BaseMyStockVH(itemView) {

    /**
     * Set only by onAdLoaded. While it is false, each bindData call replaces the listener and
     * issues a fresh request, including binds that happen while an earlier request is still
     * pending.
     */
    var isAdLoaded = false
    var adView: AdManagerAdView

    companion object {
        const val TAG = "MyStockHeaderNativeAdVH"
    }

    init {
        adView = itemView.findViewById(R.id.banner_ad_view)
    }

    fun bindData() {
        if (!isAdLoaded) {
            adView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(errorCode: LoadAdError) {
                    StringBuilder().append("NewsDetailAdAboveRelatedNewsVH onAdFailedToLoad errorCode = ")
                        .append(errorCode)
                }

                override fun onAdLoaded() {
                    isAdLoaded = true
                }

                override fun onAdOpened() {
                    if (itemView.context == null) {
                        return
                    }
                    // The event label is a fixed prefix, the device's ANDROID_ID and the current
                    // time in seconds. It is formatted with Locale.US so the digits stay ASCII.
                    val androidId = Settings.Secure.getString(
                        itemView.context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                    // Whole seconds come from integer division, e.g. 5,999 ms becomes 5.
                    val timestamp = System.currentTimeMillis() / 1000
                    val action = String.format(
                        Locale.US,
                        "Banner廣告_2_%1\$s_%2\$s",
                        androidId,
                        timestamp.toString()
                    )
                    val analyticsAction =
                        AnalyticsAction.NEWS_ARTICLE_CLICK
                    MainApplication.app.logEvent(analyticsAction, action)
                    MainApplication.app.sendTrackingEvent(
                        analyticsAction.getCategory(),
                        analyticsAction.getAction(),
                        "typ=Banner&@loc=2"
                    )
                }

                override fun onAdClosed() {
                }

                override fun onAdClicked() {
                }
            }
            RequestConfiguration.Builder()
            // This is a default request with no extra options; the outcome arrives through the
            // listener set above.
            adView.loadAd(AdManagerAdRequest.Builder().build())
        }
    }
}
