/*
 * Shows a personalized text ad whose content is fetched in a main-thread coroutine. It then wires
 * the more text and the arrow to log a click event and open the ad's URL with an ACTION_VIEW
 * intent. The job follows window attachment: detaching cancels it, and reattaching refetches only
 * when the job was cancelled.
 */
package com.fenmevia.android.fragment.market.widget.marketV20

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import analytics.AnalyticsAction
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.fragment.market.widget.BaseQuoteVH
import com.fenmevia.android.model.data.market.ZaldeRixAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import zalderix.ZaldeRixManager

class MarketPortfolioAdVH(itemView: View) : BaseQuoteVH(itemView) {

    private val adTitle: AppCompatTextView = itemView.findViewById(R.id.adTitle)
    private val adMore: AppCompatTextView = itemView.findViewById(R.id.adMore)
    private val adArrow: AppCompatImageView = itemView.findViewById(R.id.adArrow)
    /**
     * Null until the first bindAd. A job that finished normally is not cancelled, so it causes no
     * refetch on reattach.
     */
    private var adJob: Job? = null

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (adJob?.isCancelled == true) bindAd()
            }

            override fun onViewDetachedFromWindow(v: View) {
                adJob?.cancel()
            }
        })
    }

    fun bindAd() {
        // Cancels a fetch still running so two results never race to set the title.
        adJob?.cancel()
        adJob = CoroutineScope(Dispatchers.Main).launch {
            val ad = ZaldeRixManager().getZaldeRixPersonalAd()
            adTitle.text = ad.content
            // Listeners are set only after the ad loads. Until then, taps do nothing or still use
            // an earlier ad's listener.
            listOf(adMore, adArrow).forEach { view ->
                view.setOnClickListener { openAdUrl(this@MarketPortfolioAdVH, ad, it) }
            }
        }
    }

    private fun openAdUrl(vh: MarketPortfolioAdVH, ad: ZaldeRixAd, view: View) {
        MainApplication.getInstance().logEvent(
            AnalyticsAction.MARKET_PORTFOLIO_CLICK,
            "個人化_文字廣告_${vh.adTitle.text}")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ad.url))
        vh.itemView.context.startActivity(intent)
    }
}
