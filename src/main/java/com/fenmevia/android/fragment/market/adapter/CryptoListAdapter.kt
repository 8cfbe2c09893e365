/*
 * Feeds a RecyclerView of crypto quotes from one mixed list that can also hold a carousel ad, a
 * header ad and title rows. getItemViewType maps each item's class to a number, and
 * onCreateViewHolder maps that number to a holder and layout. onBindViewHolder binds only when the
 * item and holder classes match. Every list change except addCarouselAd sends a notify call.
 */
package com.fenmevia.android.fragment.market.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsAction
import admodel.CarouselAdItem
import callback.CarouselAdCallback
import com.fenmevia.android.R
import com.fenmevia.android.fragment.market.widget.BaseQuoteVH
import com.fenmevia.android.fragment.market.widget.CryptoHeaderAdVH
import com.fenmevia.android.fragment.market.widget.CryptoTitleVH
import com.fenmevia.android.fragment.market.widget.CryptoVH
import com.fenmevia.android.fragment.market.widget.carouselAd.CarouselAdVH
import com.fenmevia.android.model.data.ad.PortfolioHeaderNativeAd
import com.fenmevia.android.model.data.quote.DCTitle
import com.fenmevia.android.model.data.quote.Quote

class CryptoListAdapter(private val context: Context) :
    RecyclerView.Adapter<BaseQuoteVH>(), CarouselAdCallback {

    companion object {
        /**
         * Inflates with attachToRoot false so RecyclerView attaches the view itself while still
         * using the parent's layout params.
         */
        private fun createItemView(adapter: CryptoListAdapter, p: ViewGroup, layoutId: Int): View {
            return LayoutInflater.from(adapter.context).inflate(layoutId, p, false)
        }
    }

    /**
     * Holds CarouselAdItem, PortfolioHeaderNativeAd, DCTitle and Quote objects in display order.
     */
    private val quoteList = arrayListOf<Any>()

    override fun removeCarouselAd() {
        // Only a carousel ad at position 0 is removed.
        val currentItem = quoteList.firstOrNull()

        if (currentItem is CarouselAdItem) {
            quoteList.removeAt(0)
            notifyItemRemoved(0)
        }
    }

    override fun getClickEvent(): AnalyticsAction {
        return AnalyticsAction.CAROUSEL_CRYPTO_STOCK_LIST_CLICK
    }

    /**
     * The header is added only to an empty list, so it sits at index 0 when added.
     */
    fun addPortfolioHeader(){
        if (quoteList.isEmpty()){
            quoteList.add(0, PortfolioHeaderNativeAd())
            notifyItemInserted(0)
        }
    }

    /**
     * Inserts at index 0 without a notify call, shifting every existing item down one position.
     */
    fun addCarouselAd() {
        quoteList.add(0, CarouselAdItem())
    }

    override fun getItemCount(): Int {
        return quoteList.size
    }

    // View types: 1000 carousel ad, 1001 title, 1002 quote, 1003 header ad
    override fun getItemViewType(position: Int): Int {
        return when (quoteList[position]) {
            is CarouselAdItem -> {
                1000
            }
            is Quote -> {
                1002
            }
            is PortfolioHeaderNativeAd -> {
                1003
            }
            else -> {
                // DCTitle and any unrecognised class both fall here and get the title holder.
                1001
            }
        }
    }

    fun addDCTitle() {
        quoteList.add(DCTitle())
        notifyItemInserted(quoteList.size - 1)
    }

    fun appendQuotes(list: ArrayList<Quote>?) {
        // A null list is treated as empty, so the range notification below covers zero items.
        val newList = list ?: arrayListOf()
        quoteList.addAll(newList)
        // The inserted range starts at the old size; 3 items plus 5 new gives start 3 and count 5.
        notifyItemRangeInserted(quoteList.size - newList.size, newList.size)
    }

    fun clearQuotes() {
        quoteList.clear()
        // Removes ads and titles along with quotes; none of them is restored here.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseQuoteVH, position: Int) {
        // Title rows have no branch, so their holder is never bound; an item whose holder has a
        // different class is also left unbound.
        val data = quoteList[position]
        if (data is Quote) {
            if (holder is CryptoVH) {
                holder.bindData(data, position)
            }
        } else if (data is PortfolioHeaderNativeAd){
            if (holder is CryptoHeaderAdVH) {
                holder.bindData()
            }
        } else if (data is CarouselAdItem) {
            if (holder is CarouselAdVH) {
                holder.bindData(this)
            }
        }
    }

    override fun onCreateViewHolder(p: ViewGroup, viewType: Int): BaseQuoteVH {
        return when (viewType) {
            1000 -> {
                CarouselAdVH(
                    createItemView(
                        this,
                        p,
                        R.layout.widget_vh_carousel_ad
                    )
                )
            }
            1001 -> {
                CryptoTitleVH(
                    createItemView(
                        this,
                        p,
                        R.layout.widget_vh_digital_currency_title_list_item
                    )
                )
            }
            1003 -> {
                CryptoHeaderAdVH(
                    createItemView(
                        this,
                        p,
                        R.layout.widget_vh_product_list_banner_ad
                    )
                )
            }
            else -> {
                // View type 1002 and any unknown type both get a quote holder.
                CryptoVH(
                    createItemView(
                        this,
                        p,
                        R.layout.widget_vh_digital_currency_list_item
                    )
                )
            }
        }
    }
}
