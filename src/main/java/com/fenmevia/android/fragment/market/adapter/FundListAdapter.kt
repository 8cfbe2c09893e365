/*
 * Feeds a RecyclerView of funds from one mixed list of fund rows, a performance header, ad rows
 * and a portfolio header ad. Fixed item classes map to view types 1001 to 1004, and every other
 * item maps to the ordinal of FundItemType.getDisplayType. onCreateViewHolder reverses that
 * mapping and builds fund holders by reflection. setOrder, clearFunds and addHeaderIfEmpty send no
 * notify call, so their effect shows on the next bind or on the full refresh in addFunds.
 */
package com.fenmevia.android.fragment.market.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.fund.model.FundAdText
import com.fenmevia.android.model.data.fund.performance.FundPerformanceHeader
import app.fund.model.FundPlaceholderItem
import app.listener.ItemActionListener
import app.listener.OnItemClickListener
import app.util.Logger2
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.PerformanceOrder
import com.fenmevia.android.fragment.market.widget.fund.BaseFundVH
import com.fenmevia.android.fragment.market.widget.fund.FundAdSearchVH
import com.fenmevia.android.fragment.market.widget.fund.FundAdVH
import com.fenmevia.android.fragment.market.widget.fund.FundHeaderAdVH
import com.fenmevia.android.fragment.market.widget.fund.FundSortHeaderVH
import com.fenmevia.android.fragment.market.widget.fund.FundVH
import com.fenmevia.android.fragment.market.widget.fund.HeaderNativeAdVH
import com.fenmevia.android.model.data.ad.MarketHeaderNativeAd
import com.fenmevia.android.model.data.ad.PortfolioHeaderNativeAd
import com.fenmevia.android.model.type.FundItemType
import java.lang.reflect.InvocationTargetException

class FundListAdapter(currentPerformance: PerformanceOrder = PerformanceOrder.P_ONE_MONTH) :
    RecyclerView.Adapter<BaseFundVH>() {

    /**
     * Starts from the constructor argument, one month by default, and is passed to each fund row
     * when it binds.
     */
    private var order: PerformanceOrder
    private val fundList = ArrayList<Any>()
    private var listener: OnItemClickListener? = null

    companion object {
        private fun createItemView(p: ViewGroup, layoutId: Int): View {
            return LayoutInflater.from(p.context).inflate(layoutId, p, false)
        }
    }

    init {
        this.order = currentPerformance
    }

    /**
     * Adds the header only to an empty list, so it sits at index 0; no notify call is made.
     */
    fun addHeaderIfEmpty() {
        if (fundList.isEmpty()) {
            fundList.add(PortfolioHeaderNativeAd())
        }
    }

    override fun getItemCount(): Int {
        return fundList.size
    }

    // View types: 1001 performance header, 1002 ad, 1003 search ad, 1004 header ad
    override fun getItemViewType(position: Int): Int {
        val item = fundList[position]
        return if (item is FundPerformanceHeader) {
            1001
        } else if (item is FundAdText) {
            1002
        } else if (item is FundPlaceholderItem) {
            1003
        } else if (item is PortfolioHeaderNativeAd) {
            1004
        } else FundItemType.getDisplayType(item).ordinal
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addFunds(list: ArrayList<Any>?) {
        val newList: ArrayList<Any> = list ?: arrayListOf()
        // For a non-null list, newList is the caller's list, so the header insertion modifies it.
        // When fundList has fewer than 5 items the header goes at index 1; an empty incoming list
        // gets no header.
        if (list != null) {
            // With fundList empty and list [A, B, C], fundList becomes [A, header, B, C]; with 7
            // items already present, nothing is inserted.
            if (fundList.size < 5 && newList.isNotEmpty()) {
                newList.add(1, FundPerformanceHeader())
            }
        }
        fundList.addAll(newList)
        notifyDataSetChanged()
    }

    fun clearFunds() {
        // No notify call is made, so the RecyclerView keeps showing old rows until the next
        // notification.
        fundList.clear()
    }

    override fun onBindViewHolder(holder: BaseFundVH, position: Int) {
        val item = fundList[position]
        // Dispatch is by holder class; the final branch binds the raw item for plain BaseFundVH
        // holders such as the performance header.
        if (holder is FundVH) {
            holder.bindData(item, order)
        } else if (holder is FundSortHeaderVH) {
            holder.bindData(item, listener)
        } else if (holder is FundAdVH) {
            // Ad holders get their position minus 2 as an index; an ad at position 3 binds index
            // 1.
            holder.bindData(position - 2)
        } else if (holder is FundAdSearchVH) {
            holder.bindData(position - 2)
        } else if (item is MarketHeaderNativeAd && holder is HeaderNativeAdVH) {
            // Every ad action goes to onRefresh, and its event, title and sponsor are ignored.
            holder.bindData(item, object : ItemActionListener {
                override fun onItemAction(eventName: String, title: String, sponsor: String) {
                    onRefresh()
                }
            })
        } else if (item is PortfolioHeaderNativeAd && holder is FundHeaderAdVH) {
            holder.bindData()
        } else {
            holder.bindData(item)
        }
    }

    override fun onCreateViewHolder(p: ViewGroup, viewType: Int): BaseFundVH {
        val inflater = LayoutInflater.from(p.context)
        // The four fixed types are handled first, so they never reach FundItemType.getDisplayType.
        if (viewType == 1001) {
            return BaseFundVH(
                createItemView(
                    p,
                    R.layout.widget_fund_performance_header
                )
            )
        } else if (viewType == 1002) {
            return FundAdVH(
                createItemView(
                    p,
                    R.layout.widget_ad_fund_fix
                )
            )
        } else if (viewType == 1003) {
            return FundAdSearchVH(
                createItemView(
                    p,
                    R.layout.widget_ad_fund_fix
                )
            )
        } else if (viewType == 1004) {
            return FundHeaderAdVH(
                createItemView(
                    p,
                    R.layout.widget_vh_product_list_banner_ad
                )
            )
        }
        // Any other view type is an ordinal produced by getItemViewType.
        val type = FundItemType.getDisplayType(viewType)
        if (type == FundItemType.Unknown) {
            return BaseFundVH(
                createItemView(
                    p,
                    R.layout.widget_fund_performance_header
                )
            )
        }
        // A type without a holder class falls back to a plain holder on the performance header
        // layout, as do Unknown and a failed construction.
        val viewHolderClass: Class<out BaseFundVH?> =
            type.viewHolderClass
                ?: return BaseFundVH(
                    inflater.inflate(
                        R.layout.widget_fund_performance_header,
                        p,
                        false
                    )
                )
        try {
            val itemView = inflater.inflate(type.layoutId, p, false)
            // Uses the constructor declared with a single View parameter; if there is none,
            // NoSuchMethodException is thrown.
            val vhType = viewHolderClass.cast(
                viewHolderClass.getDeclaredConstructor(View::class.java)
                    .newInstance(itemView)
            )
            return vhType!!
        } catch (e: Exception) {
            // Every exception is caught, but only these four reflection failures are logged; any
            // other one falls through silently to the fallback holder.
            if (e is InstantiationException
                || e is IllegalAccessException
                || e is NoSuchMethodException
                || e is InvocationTargetException
            ) {
                logViewHolderError(type.toString(), e)
            }
        }
        return BaseFundVH(
            inflater.inflate(
                R.layout.widget_fund_performance_header,
                p,
                false
            )
        )
    }

    private fun logViewHolderError(typeName: String, e: Exception) {
        // Prints the stack trace and passes the FundItemType name as the first argument to
        // Logger2.
        e.printStackTrace()
        Logger2.logError(typeName, "get view holder fail", e)
    }

    /**
     * Rows already bound keep the old order until they are rebound.
     */
    fun setOrder(order: PerformanceOrder) {
        this.order = order
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    private fun onRefresh() {}
}
