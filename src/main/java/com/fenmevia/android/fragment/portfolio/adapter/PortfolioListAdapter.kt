/*
 * Feeds a portfolio list that holds ad rows, one stock header and the portfolio entries in a
 * single MutableList<Any>. updatePortfolioList rebuilds that list in order: the carousel ad first
 * unless dismissed, then the native ad and the stock header, then either the quotes or one
 * EmptyData marker. Each row's class picks its MyStockItemType, which supplies the layout and the
 * view holder class that is built by reflection. carouselDismissed lasts for the adapter's life,
 * so once removeCarouselAd runs, later updates no longer add the carousel.
 */
package com.fenmevia.android.fragment.portfolio.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listener.OnItemClickListener
import app.news.detail.NewsDetailAdCryptoItem
import analytics.AnalyticsAction
import app.util.Logger2
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.PortfolioFilter
import com.fenmevia.android.fragment.market.widget.carouselAd.MyStockCarouselAdVH
import com.fenmevia.android.fragment.portfolio.widget.stock.BaseMyStockVH
import com.fenmevia.android.fragment.portfolio.widget.stock.MyStockHeaderNativeAdVH
import com.fenmevia.android.fragment.portfolio.widget.stock.MyStockHeaderVH
import com.fenmevia.android.fragment.portfolio.widget.stock.MyStockItemVH
import com.fenmevia.android.fragment.portfolio.widget.stock.PortfolioEmptyVH
import com.fenmevia.android.model.data.ad.PortfolioHeaderNativeAd
import com.fenmevia.android.model.data.member.Portfolio
import com.fenmevia.android.model.data.portfolio.EmptyData
import com.fenmevia.android.model.data.portfolio.MyStockHeader
import com.fenmevia.android.model.type.MyStockItemType
import admodel.CarouselAdItem
import callback.CarouselAdCallback
import java.lang.reflect.InvocationTargetException

class PortfolioListAdapter(
        private val context: Context,
        private val groupId: String,
        private var listener: OnItemClickListener?
) : RecyclerView.Adapter<BaseMyStockVH>(), CarouselAdCallback {
    /**
     * Holds ad, header, portfolio and EmptyData rows; several methods replace it with a filtered
     * copy instead of editing it in place.
     */
    private var items: MutableList<Any> = mutableListOf()
    private var showDetails = false

    private var filterType: PortfolioFilter = PortfolioFilter.ALL

    private var carouselDismissed = false

    private fun logViewHolderError(tag: String, exception: Exception) {
        exception.printStackTrace()
        Logger2.logError(tag, "get view holder fail", exception)
    }

    private fun hasNativeAdHeader(): Boolean {
        return items.isNotEmpty() && items.any { it is PortfolioHeaderNativeAd }
    }

    private fun hasCarouselAd(): Boolean {
        return items.isNotEmpty() && items.any { it is CarouselAdItem }
    }

    private fun hasStockHeader(): Boolean {
        return items.isNotEmpty() && items.any { it is MyStockHeader }
    }

    /**
     * Drops every portfolio and EmptyData row, leaving only the ad and header rows that each
     * update keeps.
     */
    private fun keepOnlyHeadersAndAds() {
        items = items.filter { it is CarouselAdItem || it is PortfolioHeaderNativeAd || it is MyStockHeader }.toMutableList()
    }

    /**
     * The carousel is removed only when it sits at index 0, where updatePortfolioList inserts it.
     * The flag is set first, so the carousel stays gone even if it was not at the top.
     */
    override fun removeCarouselAd() {
        carouselDismissed = true
        if (items[0] is CarouselAdItem) {
            items.removeAt(0)
            notifyItemRemoved(0)
        }
    }

    override fun getClickEvent(): AnalyticsAction = AnalyticsAction.CAROUSEL_PORTFOLIO_LIST_CLICK

    /**
     * Also drops the stock header and all portfolio rows, leaving only the ad rows, and it sends
     * no change notification itself.
     */
    fun removeStockHeaders() {
        showDetails = false
        items = items.filter { it is CarouselAdItem || it is PortfolioHeaderNativeAd }.toMutableList()
    }

    /**
     * Counts only Portfolio rows, so the ads, the header and EmptyData are not included.
     */
    val portfolioCount: Int
        get() {
            var count = 0
            for (item in items) {
                if (item is Portfolio) {
                    count++
                }
            }
            return count
        }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A NewsDetailAdCryptoItem row uses its own position field as the view type. Every other row
     * uses the ordinal of its MyStockItemType, which onCreateViewHolder turns back into a type.
     */
    override fun getItemViewType(position: Int): Int {
        val data: Any = items[position]
        return if (data is NewsDetailAdCryptoItem) {
            data.position
        } else {
            MyStockItemType.getDisplayType(data).ordinal
        }
    }

    /**
     * Returns true when the rows other than ads and headers match newList item by item on
     * productId, as isSamePortfolioList checks.
     */
    fun hasPortfolioChanges(newList: Collection<*>?): Boolean {
        val oldList = items.filter { it !is CarouselAdItem && it !is PortfolioHeaderNativeAd && it !is MyStockHeader }
        return isSamePortfolioList(oldList.toList(), newList)
    }

    override fun onBindViewHolder(holder: BaseMyStockVH, position: Int) {
        val userData: Any = items[position]
        // The ad branches require both the row and the holder to have the matching class; if
        // either differs, the row falls through to the generic bindData.
        when {
            userData is MyStockHeader -> {
                (holder as MyStockHeaderVH).bindData(userData, groupId, showDetails, filterType, listener)
            }
            userData is PortfolioHeaderNativeAd && holder is MyStockHeaderNativeAdVH -> {
                holder.bindData()
            }
            userData is CarouselAdItem && holder is MyStockCarouselAdVH -> {
                holder.bindData(this)
            }
            else -> {
                (holder as BaseMyStockVH).bindData(userData, groupId, showDetails)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyStockVH {
        val inflater = LayoutInflater.from(context)
        // Maps the ordinal from getItemViewType back to its type, whose layout and holder class
        // drive construction.
        val type: MyStockItemType = MyStockItemType.getDisplayType(viewType)
        val view = inflater.inflate(type.layoutId, parent, false)
        return try {
            val vhClass = type.viewHolderClass
            // The holder class must have a constructor that takes a single View; it is called
            // reflectively with the inflated layout.
            type.viewHolderClass.cast(vhClass.getDeclaredConstructor(View::class.java).newInstance(view))
        } catch (e: Exception) {
            // Any failure falls back to an empty holder; only reflection errors are logged
            when (e) {
                is InstantiationException,
                is IllegalAccessException,
                is NoSuchMethodException,
                is InvocationTargetException -> logViewHolderError(type.toString(), e)
            }
            val errorView: View = inflater.inflate(R.layout.container_empty_view_holder, parent, false)
            PortfolioEmptyVH(errorView)
        }
    }

    /**
     * Only holders still attached at a current position are found.
     * findViewHolderForAdapterPosition returns null for the others, and the is check skips those.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        items.indices.forEach { i ->
            recyclerView.findViewHolderForAdapterPosition(i).let {
                if (it is MyStockItemVH) {
                    it.onDetach()
                }
            }
        }
    }

    override fun onViewRecycled(holder: BaseMyStockVH) {
        super.onViewRecycled(holder)
        // Only MyStockItemVH needs cleanup when it is recycled; other holder types do nothing
        // extra.
        when (holder) {
            is MyStockItemVH -> holder.recycledVH()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updatePortfolioList(quoteList: ArrayList<Any>?, showDetails: Boolean, portfolioFilterType: PortfolioFilter) {
        // A null list is ignored entirely, so the filter, the detail flag and the rows stay
        // unchanged.
        if (quoteList != null) {
            filterType = portfolioFilterType
            this.showDetails = showDetails
            // The native ad goes in at index 0 first, so the carousel inserted next at index 0
            // ends up ahead of it.
            if (!hasNativeAdHeader()) {
                try {
                    items.add(0, PortfolioHeaderNativeAd())
                    notifyItemInserted(0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // This keeps the carousel at index 0, where removeCarouselAd looks for it.
            if (!carouselDismissed && !hasCarouselAd()) {
                items.add(0, CarouselAdItem())
                notifyItemInserted(0)
            }
            // The header is appended at the end; on a fresh adapter that places it right after the
            // two ads.
            if (!hasStockHeader()) {
                try {
                    items.add(MyStockHeader(System.currentTimeMillis()))
                    notifyItemRangeInserted(1, 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Example: a first call with three quotes gives carousel, native ad, header, then the
            // three quotes. An empty quote list gives carousel, native ad, header and one
            // EmptyData.
            when (quoteList.isNotEmpty() == true) {
                true -> {
                    try {
                        // Old portfolio rows and any EmptyData are removed before the new quotes
                        // are appended after the header and ads.
                        keepOnlyHeadersAndAds()
                        items = items.filter { it !is EmptyData }.toMutableList()
                        val mutate = mutableListOf<Any>()
                        mutate.addAll(items)
                        mutate.addAll(quoteList)
                        items = mutate
                        notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                false -> {
                    try {
                        // Clearing first keeps at most one EmptyData row, even when empty lists
                        // arrive repeatedly.
                        keepOnlyHeadersAndAds()
                        items.add(EmptyData())
                        notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Every Portfolio row with that productId is refreshed, so duplicate rows for one symbol all
     * redraw.
     */
    fun notifyProductChanged(symbolId: String) {
        items.forEachIndexed { position: Int, it: Any ->
            when {
                it is Portfolio && it.productId == symbolId -> {
                    notifyItemChanged(position)
                }
            }
        }
    }

    // Helper method for hasPortfolioChanges
    private fun isSamePortfolioList(oldList: Collection<*>, newList: Collection<*>?): Boolean {
        // A null list or a size mismatch means no match. Two empty lists match, because all is
        // true when there are no pairs.
        if (newList == null || oldList.size != newList.size) return false

        // Compare each item to detect changes
        val pairs = oldList.zip(newList)
        // Order matters: old A, B against new B, A returns false. Any pair where either side is
        // not a Portfolio also returns false.
        return pairs.all {
            val (oldItem, newItem) = it
            when {
                oldItem is Portfolio && newItem is Portfolio -> {
                    oldItem.productId == newItem.productId
                }
                else -> false
            }
        }
    }
}
