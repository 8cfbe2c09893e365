/*
 * Binds a market-header native ad row: bindData points the ad view at the item's ad unit, installs
 * a callback that passes only load failures and user closes on to the caller's listener, then
 * calls refresh. The listener is also stored in a field, but the callback uses the parameter
 * captured at bind time.
 */
package com.fenmevia.android.fragment.market.widget.fund

import android.view.View
import com.fenmevia.android.R
import com.fenmevia.android.common.widget.ad.CYNativeSmallBannerCustomTemplateAdView
import com.fenmevia.android.model.data.ad.MarketHeaderNativeAd
import app.listener.ItemActionListener

class HeaderNativeAdVH(itemView: View) : BaseFundVH(itemView) {
    private var onAdLayoutChangedListener: ItemActionListener? = null

    private val adView = itemView.findViewById<CYNativeSmallBannerCustomTemplateAdView>(R.id.news_header_ad)

    fun bindData(obj: Any, onAdLayoutChangedListener: ItemActionListener?) {
        // Any other item type leaves the view and listener from the previous bind untouched.
        if (obj is MarketHeaderNativeAd) {
            this.onAdLayoutChangedListener = onAdLayoutChangedListener

            val adView = this.adView
            adView.setAdmobAdUnitId(obj.adUnit)
            adView.setOnClickAdListener { methodName, value1, value2 ->
                // clicks on the custom ad are not forwarded to the listener
                if (methodName.equals("onCustomAdClicked", true) && itemView.context != null) {
                    return@setOnClickAdListener
                }
                if (methodName.equals("onAdFailedToLoad", true) ||
                        methodName.equals("onAdClosedByUser", true)) {

                    onAdLayoutChangedListener?.onItemAction(methodName, value1, value2)
                }
            }

            adView.refresh()
        }
    }
}
