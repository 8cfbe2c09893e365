/*
 * A collapsible view holder that lists the quotes related to an article's symbol and shows a text
 * ad beside the title. findViews sets the title and starts one main-thread coroutine per holder
 * that fetches the ad from NewsManager. When the ad arrives, its icon and text are made visible
 * and open the ad url. fillData cancels any earlier quote load and fetches the quotes for the
 * item's symbol. It then sorts them by symbol kind and rebuilds wrapLayout with one
 * QuoteInlineLabel per quote, or hides the row when no quotes come back. quoteJob holds the latest
 * load so that a recycled holder never shows the previous item's quotes.
 */
package com.fenmevia.android.fragment.news.widget.detail

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.widget.label.QuoteInlineLabel
import com.fenmevia.android.model.data.news.detail.NewsRelatedStockAD
import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.model.type.NewsDetailItemType
import com.fenmevia.android.network.manager.fenmevia.manager.NewsManager
import analytics.AnalyticsAction
import app.news.detail.OtherProductsItem
import app.util.SymbolUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NewsDetailStockVH(
    parent: ViewGroup?, type: NewsDetailItemType?
) : NewsDetailBaseCollapseVH<OtherProductsItem>(parent, type) {

    /**
     * Pairs a quote with its sort key, so the comparator compares plain ints.
     */
    private data class QuoteWithOrder(val quote: Quote, val typeOrder: Int)

    private lateinit var titleAdIcon: AppCompatImageView
    private lateinit var titleAdContent: AppCompatTextView
    /**
     * The latest quote load; each rebind cancels it so that a late result for an older item cannot
     * rebuild the labels.
     */
    private var quoteJob: Job? = null

    override fun findViews(v: View?) {
        super.findViews(v)

        titleTv.setText(R.string.lbl_common_related_symbol)

        titleAdIcon = v!!.findViewById(R.id.titleAdIcon)
        titleAdContent = v.findViewById(R.id.titleAdContent)
        // The ad is loaded once, when the holder's views are found, not on each bind.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            val related = NewsManager().getNewsRelatedStockAD()
            titleAdContent.text = related.content
            listOf<View>(titleAdIcon, titleAdContent).forEach {
                it.visibility = View.VISIBLE
                // The icon and the text share one click action.
                it.setOnClickListener { openAdLink(v, related) }
            }
        }
    }

    override fun fillData(data: OtherProductsItem?, position: Int) {
        // Cancelling before the symbol check means that a rebind with no symbol still stops an
        // earlier load.
        quoteJob?.cancel()
        // With a null item or symbol this returns and leaves the row's visibility and labels as
        // the previous bind set them.
        val symbol = data?.symbol ?: return
        val scope = CoroutineScope(Dispatchers.Main)
        quoteJob = scope.launch {
            val list = MainApplication.getInstance().reuterCenter.zaldeRixManager
                .getQuotes(symbol)
            if (list.isNotEmpty()) {
                val quoteList = list.map { it.toQuoteWithOrder() }.toMutableList()
                if (quoteList.size > 1) {
                    quoteList.sortWith(QuoteOrderComparator())
                }

                itemView.visibility = View.VISIBLE
                // Removes the labels of the previous bind before adding the new ones.
                wrapLayout.removeAllViews()
                quoteList.forEach {
                    QuoteInlineLabel(itemView.context).apply {
                        setTheme(false)
                        setValueVisible(true)
                        setQuote(it.quote, false, data.isSelected)
                    }.also(wrapLayout::addView)
                }
                addOnGlobalLayoutListener()
            } else {
                itemView.visibility = View.GONE
            }
        }
    }

    // Display order of a quote, derived from the kind of its symbol
    private fun Quote.toQuoteWithOrder(): QuoteWithOrder {
        // Throws if the quote has no symbol.
        val symbol = this.getSymbol()!!
        // Checks run in order and the first match wins, so a symbol that counts as both index and
        // futures gets 0. An unmatched symbol gets 3, which places it after EOD and before forex.
        val type = when {
            SymbolUtils.isIndexSymbol(symbol) -> 0
            SymbolUtils.isFuturesSymbol(symbol) -> 1
            SymbolUtils.isEodSymbol(symbol) -> 2
            SymbolUtils.isForexSymbol(symbol) -> 4
            SymbolUtils.isCcSymbol(symbol) -> 5
            else -> 3
        }
        return QuoteWithOrder(this, type)
    }

    /**
     * sortWith on a MutableList is stable, so quotes of the same kind keep the order getQuotes
     * returned.
     */
    private class QuoteOrderComparator : Comparator<QuoteWithOrder> {
        override fun compare(o1: QuoteWithOrder, o2: QuoteWithOrder): Int {
            return o1.typeOrder.compareTo(o2.typeOrder)
        }
    }

    private fun openAdLink(view: View, newsAD: NewsRelatedStockAD) {
        // The event label is a fixed prefix followed by the ad text currently shown.
        MainApplication.getInstance()
            .logEvent(AnalyticsAction.NEWS_ARTICLE_CLICK, "相關行情_文字廣告_" + titleAdContent.text)
        // Opens the ad url with ACTION_VIEW from the clicked view's context.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(newsAD.url))
        view.context.startActivity(intent)
    }

}
