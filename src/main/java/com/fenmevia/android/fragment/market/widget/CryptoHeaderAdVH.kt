/*
 * Shows a banner ad as a list header and loads it lazily the first time the row is bound. bindData
 * calls loadAD until the listener's onAdLoaded sets isAdLoaded. Opening the ad logs an analytics
 * event and a tracking event.
 */
package com.fenmevia.android.fragment.market.widget

import android.annotation.SuppressLint
import android.provider.Settings
import android.view.View
import analytics.AnalyticsAction
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.RequestConfiguration
import java.util.Locale

class CryptoHeaderAdVH(itemView: View) : BaseQuoteVH(itemView) {
    var adView: AdManagerAdView = itemView.findViewById(R.id.banner_ad_view)
    /**
     * Becomes true only in onAdLoaded, so each bind before a load finishes sets a new listener and
     * sends another request.
     */
    var isAdLoaded = false
    /**
     * Takes the holder as a parameter, although bindData always passes this.
     */
    private fun loadAD(c: CryptoHeaderAdVH) {
        c.adView.setAdListener(object : AdListener() {
            override fun onAdClosed() {}
            override fun onAdLoaded() {
                c.isAdLoaded = true
            }

            @SuppressLint("HardwareIds")
            override fun onAdOpened() {
                // Returns early so no event is logged without a context to read the device ID
                // from.
                if (c.itemView.context == null) return
                val deviceID: String? = Settings.Secure.getString(
                    c.itemView.context.getContentResolver(),
                    Settings.Secure.ANDROID_ID
                )
                // Converts milliseconds to whole seconds, so 1234567 ms becomes "1234".
                val timeStamp =
                    java.lang.String.valueOf(System.currentTimeMillis() / 1000L)
                // Joins the device ID and the seconds timestamp into the log label; a null ID is
                // formatted as "null".
                val tag: String =
                    String.format(Locale.US, "Banner廣告_2_%1\$s_%2\$s", deviceID, timeStamp)
                val action = AnalyticsAction.NEWS_ARTICLE_CLICK
                MainApplication.app.logEvent(
                    action,
                    tag
                )
                MainApplication.app.sendTrackingEvent(
                    action.getCategory(),
                    action.getAction(),
                    "typ=Banner&@loc=2"
                )
            }

            override fun onAdClicked() {}
        })
        RequestConfiguration.Builder()
        c.adView.loadAd(AdManagerAdRequest.Builder().build())
    }

    fun bindData() {
        // Skips the request once an ad has loaded, so rebinding a recycled row does not reload it.
        if (!isAdLoaded) {
            loadAD(this)
        }
    }

    companion object {
        const val TAG = "CryptoHeaderAdVH"
    }
}
