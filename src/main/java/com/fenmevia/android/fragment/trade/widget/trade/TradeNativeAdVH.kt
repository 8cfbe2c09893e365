/*
 * Shows a banner ad row. Each bind destroys and removes any ad view left in the container by an
 * earlier bind. It then adds a new large banner for the TradeNativeAd's ad unit and starts a load.
 * The listener set in loadAd marks isAdLoaded on success. When the ad is opened, it logs an event
 * for three known ad units, tagged with the device's ANDROID_ID.
 */
package com.fenmevia.android.fragment.trade.widget.trade

import android.provider.Settings
import android.view.View
import android.widget.LinearLayout

import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.model.data.bundle.trade.TradeNativeAd
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerAdRequest

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.RequestConfiguration

import analytics.AnalyticsAction

class TradeNativeAdVH(itemView: View) : BaseTradeVH(itemView) {
    /**
     * Set only in the listener's n(); cleared whenever a bind replaces the ad view.
     */
    private var isAdLoaded = false
    private var mAdViewContainer: LinearLayout = itemView.findViewById(R.id.trade_ad_view_container)

    /**
     * The listener writes isAdLoaded through the holder argument; bindData passes this, so the
     * flag belongs to the row whose ad view is loading.
     */
    private fun loadAd(adView: AdManagerAdView, holder: TradeNativeAdVH) {
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                holder.isAdLoaded = true
            }

            override fun onAdOpened() {
                val myDeviceID = Settings.Secure.getString(
                    holder.itemView.context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                // Only these three unit ids are logged; an ad opened from any other unit records
                // nothing. Each label is a fixed prefix, the slot number and the device id.
                when (adView.adUnitId) {
                    "/NETWORK_CODE/app_trade_320*100_1" -> {
                        val label = "Banner廣告_1_$myDeviceID"
                        MainApplication.getInstance().logEvent(AnalyticsAction.PROPERTY_LIST_CLICK, label)
                    }
                    "/NETWORK_CODE/app_trade_320*100_2" -> {
                        val label = "Banner廣告_2_$myDeviceID"
                        MainApplication.getInstance().logEvent(AnalyticsAction.PROPERTY_LIST_CLICK, label)
                    }
                    "/NETWORK_CODE/app_trade_320*100_3" -> {
                        val label = "Banner廣告_3_$myDeviceID"
                        MainApplication.getInstance().logEvent(AnalyticsAction.PROPERTY_LIST_CLICK, label)
                    }
                }
            }

            override fun onAdClosed() {}

            // A failed load leaves isAdLoaded false and the unfilled ad view in the row.
            override fun onAdFailedToLoad(errorCode: LoadAdError) {}

            override fun onAdClicked() {}
        })

        RequestConfiguration.Builder()
        adView.loadAd(AdManagerAdRequest.Builder().build())
    }

    override fun bindData(data: Any?, vendorId: String?) {
        if (data is TradeNativeAd) {
            // Walks backwards so removeViewAt doesn't shift the indexes of children still to
            // visit; non-ad children stay.
            for (i in mAdViewContainer.childCount - 1 downTo 0) {
                val child = mAdViewContainer.getChildAt(i)
                if (child is AdManagerAdView) {
                    child.destroy()
                    mAdViewContainer.removeViewAt(i)
                }
            }
            isAdLoaded = false
            val adView = AdManagerAdView(itemView.context)
            // LARGE_BANNER is 320x100, the size named in the logged unit ids.
            adView.setAdSizes(AdSize.LARGE_BANNER)

            adView.setAdUnitId(data.adUnit)
            mAdViewContainer.addView(adView)

            // isAdLoaded was cleared above, so each bind's new ad view sends its own request.
            if (!isAdLoaded) {
                loadAd(adView, this)
            }
        }
    }
}
