package com.fenmevia.android.fragment.market.widget.fund

import android.annotation.SuppressLint
import android.provider.Settings
import android.view.View

import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.google.android.gms.ads.admanager.AdManagerAdView

import analytics.AnalyticsAction

import java.util.Locale

import l8.c_2
import l8.l_2

class FundHeaderAdVH(itemView: View) : BaseFundVH(itemView) {
    var adView: AdManagerAdView = itemView.findViewById(R.id.banner_ad_view)

    private var isAdLoaded = false

    /**
     * isAdLoaded becomes true only in n(), so every bind before that starts loadAd again.
     */
    fun bindData() {
        if (!isAdLoaded) {
            loadAd(this)
        }
    }

    private fun loadAd(holder: FundHeaderAdVH) {
        // The listener is attached before adView.e(...) below, so it is in place for any callback
        // from that call.
        holder.adView.adListener = object : c_2() {
            override fun n() {
                isAdLoaded = true
            }

            @SuppressLint("HardwareIds")
            override fun q() {
                holder.itemView.context?.let {
                    val androidId =
                        Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID)
                    // Whole seconds, truncated: 12,345 ms gives 12.
                    val currentTimestamp = System.currentTimeMillis() / 1000
                    // Locale.US keeps the digits ASCII whatever the device locale.
                    val s =
                        String.format(Locale.US, "Banner廣告_2_%1\$s_%2\$s", androidId, currentTimestamp.toString())
                    MainApplication.instance.logEvent(AnalyticsAction.NEWS_ARTICLE_CLICK, s)
                    MainApplication.instance.sendTrackingEvent(
                        AnalyticsAction.NEWS_ARTICLE_CLICK.category,
                        AnalyticsAction.NEWS_ARTICLE_CLICK.action,
                        "typ=Banner&@loc=2"
                    )
                }
            }

            override fun k(errorCode: l_2) {
                val TAG2 = "NewsDetailAdAboveRelatedNewsVH onAdFailedToLoad errorCode = $errorCode"
            }

            override fun f() {
            }

            override fun s0() {
            }
        }
        l8.q_2.a_2()
        holder.adView.e(m8.a_2.a_3().c())
    }

    companion object {
        const val TAG = "FundHeaderAdVH"
    }
}
