/*
 * View holder for a banner ad row in the fund list. It requests an Ad Manager banner when bound
 * and records tracking events when the ad is opened. bindData makes a request only while
 * isAdLoaded is false. Only the onAdLoaded callback sets that flag, so a load that fails or has
 * not finished leaves it false, and the next bind requests again. After a successful load,
 * rebinding the same holder does not reload.
 */
package com.fenmevia.android.fragment.market.widget.fund

import android.annotation.SuppressLint
import android.provider.Settings
import android.view.View

import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest

import analytics.AnalyticsAction

import java.util.Locale

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class FundHeaderAdVH(itemView: View) : BaseFundVH(itemView) {
    var adView: AdManagerAdView = itemView.findViewById(R.id.banner_ad_view)

    private var isAdLoaded = false

    fun bindData() {
        if (!isAdLoaded) {
            // loadAd receives this same holder, so holder and this name one object inside it.
            loadAd(this)
        }
    }

    private fun loadAd(holder: FundHeaderAdVH) {
        // The listener is attached before adView.loadAd(...) below, so it is in place for any callback
        // from that call.
        holder.adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                isAdLoaded = true
            }

            @SuppressLint("HardwareIds")
            override fun onAdOpened() {
                holder.itemView.context?.let {
                    val androidId =
                        Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID)
                    // Integer division truncates to whole seconds; for example, 12345678 ms
                    // becomes 12345.
                    val currentTimestamp = System.currentTimeMillis() / 1000
                    val s =
                        String.format(Locale.US, "Banner廣告_2_%1\$s_%2\$s", androidId, currentTimestamp.toString())
                    // The open is reported twice: once as a logged event with the formatted label,
                    // and once as a tracking event with the article-click category and action plus
                    // a fixed parameter string.
                    MainApplication.instance.logEvent(AnalyticsAction.NEWS_ARTICLE_CLICK, s)
                    MainApplication.instance.sendTrackingEvent(
                        AnalyticsAction.NEWS_ARTICLE_CLICK.getCategory(),
                        AnalyticsAction.NEWS_ARTICLE_CLICK.getAction(),
                        "typ=Banner&@loc=2"
                    )
                }
            }

            override fun onAdFailedToLoad(errorCode: LoadAdError) {
                val TAG2 = "NewsDetailAdAboveRelatedNewsVH onAdFailedToLoad errorCode = $errorCode"
            }

            override fun onAdClosed() {
            }

            override fun onAdClicked() {
            }
        }
        RequestConfiguration.Builder()
        holder.adView.loadAd(AdManagerAdRequest.Builder().build())
    }

    companion object {
        const val TAG = "FundHeaderAdVH"
    }
}
