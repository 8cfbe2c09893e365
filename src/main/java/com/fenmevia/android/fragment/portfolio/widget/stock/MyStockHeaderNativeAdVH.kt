package com.fenmevia.android.fragment.portfolio.widget.stock

import android.provider.Settings
import android.view.View

import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.google.android.gms.ads.admanager.AdManagerAdView

import analytics.AnalyticsAction

import l8.c_2
import l8.l_2
import l8.q_2

import java.util.Locale

class MyStockHeaderNativeAdVH(itemView: View) : BaseMyStockVH(itemView) {

    var isAdLoaded = false
    var adView: AdManagerAdView

    companion object {
        const val TAG = "MyStockHeaderNativeAdVH"
    }

    init {
        adView = itemView.findViewById(R.id.banner_ad_view)
    }

    fun bindData() {
        // The listener and request are only set up until isAdLoaded turns true; after that,
        // rebinding does nothing.
        if (!isAdLoaded) {
            adView.adListener = object : c_2() {
                override fun k(errorCode: l_2) {
                    StringBuilder().append("NewsDetailAdAboveRelatedNewsVH onAdFailedToLoad errorCode = ")
                        .append(errorCode)
                }

                override fun n() {
                    isAdLoaded = true
                }

                override fun q() {
                    // Skips all logging when the holder has no context.
                    if (itemView.context == null) {
                        return
                    }
                    val androidId = Settings.Secure.getString(
                        itemView.context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                    // Whole seconds, e.g. 1700000000123 ms becomes 1700000000.
                    val timestamp = System.currentTimeMillis() / 1000
                    // Locale.US keeps the formatted label the same on every device locale; it
                    // joins the device ANDROID_ID and the timestamp.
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

                override fun f() {
                }

                override fun s0() {
                }
            }
            q_2.a_2()
            adView.e(m8.a_2.a_3().c())
        }
    }
}
