/*
 * A view holder that shows a text ad at the end of an article, fetched for the item's quoteIndex.
 * fillData saves the bound item and position, cancels any earlier load and starts a main-thread
 * coroutine. That coroutine sets the ad text and a click that opens the ad url. An attach listener
 * cancels the load on detach and, on reattach, reruns fillData with the saved item only if the
 * load was cancelled.
 */
package com.fenmevia.android.fragment.news.widget.detail

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.news.detail.EndQuoteItem
import com.fenmevia.android.R
import com.fenmevia.android.model.data.news.detail.NewsEndAD
import com.fenmevia.android.model.type.NewsDetailItemType
import com.fenmevia.android.network.manager.fenmevia.manager.NewsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NewsEndQuoteAdVH(parent: ViewGroup, type: NewsDetailItemType) :
    NewsDetailBaseViewHolder<EndQuoteItem?>(parent, type) {

    lateinit var txvNewsEndQuote: AppCompatTextView

    private var adJob: Job? = null
    /**
     * The last bound item and position, kept so the ad can be reloaded on reattach.
     */
    private var boundItem: EndQuoteItem? = null
    private var boundPosition: Int = 0

    override fun findViews(v: View?) {
        txvNewsEndQuote = v!!.findViewById(R.id.txvNewsEndQuote)
        txvNewsEndQuote.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                // A load that has already finished is not cancelled by a detach, so a reattach
                // does not fetch again.
                if (adJob?.isCancelled == true) fillData(boundItem, boundPosition)
            }

            override fun onViewDetachedFromWindow(view: View) {
                adJob?.cancel()
            }
        })
    }

    override fun fillData(data: EndQuoteItem?, position: Int) {
        boundItem = data
        boundPosition = position
        // Cancelled before the new launch so that a slower earlier request cannot overwrite this
        // item's ad.
        adJob?.cancel()
        val scope = CoroutineScope(Dispatchers.Main)
        adJob = scope.launch {
            val end = NewsManager().getNewsEndQuoteAD(data!!.quoteIndex)
            txvNewsEndQuote.text = end.content
            txvNewsEndQuote.setOnClickListener { openEndQuoteAd(end) }
        }
    }

    private fun openEndQuoteAd(endAD: NewsEndAD) {
        // Opens the ad url with ACTION_VIEW from the text view's context.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(endAD.url))
        txvNewsEndQuote.context.startActivity(intent)
    }

}
