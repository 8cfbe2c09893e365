/*
 * View holder for the fund list's control header, which holds a performance-period selector, a
 * sort-direction toggle and a filter button. bindData copies state from a FundSortHeader into
 * fields, shows or hides controls, and registers this holder as the click listener for all three.
 * onClick and the popup adapter then change that local state and refresh the matching view. They
 * also log an analytics event chosen by category and report the new value through the
 * OnItemClickListener given at bind. The holder keeps its own copy of the state until the next
 * bind overwrites it.
 */
package com.fenmevia.android.fragment.market.widget.fund

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import analytics.AnalyticsAction

import app.quote.ext.dpToPx
import app.util.PopupUtils

import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.PerformanceOrder
import com.fenmevia.android.fragment.market.adapter.MarketPerformanceAdapter
import com.fenmevia.android.model.data.fund.FundSortHeader

import app.listener.OnItemClickListener

class FundSortHeaderVH(itemView: View) : BaseFundVH(itemView), View.OnClickListener {
    private val configurationContainer: View =
        itemView.findViewById(R.id.fund_market_configuration_container)
    private val performanceContainer: View =
        itemView.findViewById(R.id.fund_market_performance_container)
    private val performanceText: AppCompatTextView =
        itemView.findViewById(R.id.fund_market_performance_option)
    private val performanceIcon: AppCompatTextView =
        itemView.findViewById(R.id.fund_market_performance_icon)
    private val sortContainer: View = itemView.findViewById(R.id.fund_market_sort_container)
    /**
     * Captured from the inflated layout at construction, so the filter-visible branch of bindData
     * can restore it after the no-filter branch has swapped in right-aligned params.
     */
    private val defaultSortLayoutParams = sortContainer.layoutParams
    private val sortText: AppCompatTextView = itemView.findViewById(R.id.fund_market_sort_text)
    private val sortIcon: LinearLayout = itemView.findViewById(R.id.fund_market_sort_icon)
    private val filterContainer: LinearLayout =
        itemView.findViewById(R.id.fund_search_filter_container)
    private val filterIv: AppCompatImageView = itemView.findViewById(R.id.fund_search_filter_iv)
    private val filterIvSelected: AppCompatImageView =
        itemView.findViewById(R.id.fund_search_filter_iv_selected)

    private var onItemClickListener: OnItemClickListener? = null

    private var popupWindow: PopupWindow? = null

    private var categoryName = ""
    private var tabPosition = -1

    /**
     * Currently selected performance period, set by bindData and by a popup selection.
     */
    private var tempPerformanceOrder = PerformanceOrder.P_ONE_DAY

    /**
     * True selects the descending label; each sort tap flips it.
     */
    private var sortDescending = true

    private fun showPopupWindow() {
        // Flips the icon over 500 ms while the popup is open; the dismiss listener turns it back.
        performanceIcon.animate().rotationX(180f).setDuration(500).start()

        // A new popup and adapter are built on every open.
        val popupView = LayoutInflater.from(itemView.context).inflate(
            R.layout.widget_popup_window, null
        )
        val recyclerView = popupView.findViewById<RecyclerView>(R.id.drop_down_popup_window)
        recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        val adapter = MarketPerformanceAdapter().apply {
            setListener { view, data ->
                if (data is PerformanceOrder) {
                    // Order matters here: the label and log use the new value, and dismiss runs
                    // the listener that restores the icon and sort control. Only then is the
                    // caller told.
                    tempPerformanceOrder = data
                    updatePerformanceOrder()

                    MainApplication.instance.logEvent(
                        logEventChecker(), "基金_績效_${tempPerformanceOrder.displayName}"
                    )

                    popupWindow?.dismiss()

                    onItemClickListener?.onItemClick(view, data)
                }
            }
            // Highlights the period currently in effect.
            setSelectedItem(tempPerformanceOrder)
        }
        recyclerView.adapter = adapter

        // Focusable popup, so it takes input while shown; its width is replaced after measuring.
        popupWindow = PopupWindow(itemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true).apply {
            setContentView(popupView)
        }

        with(popupWindow) {
            // 用以測量recyclerView實際大小
            recyclerView.measure(0, 0)
            // Zero measure specs are UNSPECIFIED, so the list reports its natural width, which
            // becomes the popup width.
            this?.setWidth(recyclerView.measuredWidth)
            this?.setOutsideTouchable(true)
            this?.setOnDismissListener {
                performanceIcon.animate().rotationX(0f).setDuration(500)
                    .start()
                sortContainer.visibility = View.VISIBLE
            }
        }

        // For example, a 300 px container and a 200 px popup give (300 - 200) / 2 = 50 px. A popup
        // wider than its container yields a negative offset.
        val xOffset = (performanceContainer.width - (popupWindow?.width ?: 0)) / 2
        // x軸置中
        popupWindow?.showAsDropDown(performanceContainer, xOffset, 2.dpToPx().toInt(), Gravity.CENTER)

        PopupUtils.applyStyle(popupWindow)

        // The sort control stays hidden while the popup is shown and becomes visible again on
        // dismiss.
        sortContainer.visibility = View.INVISIBLE
    }

    private fun updateSortView() {
        // Descending turns the icon 180 degrees; ascending leaves it at 0.
        sortIcon.rotation = when (sortDescending) {
            true -> 180f
            false -> 0f
        }
        sortText.setText(
            when (sortDescending) {
                true -> R.string.fund_market_sort_descending
                false -> R.string.fund_market_sort_ascending
            }
        )
    }

    private fun updatePerformanceOrder() {
        performanceText.text = tempPerformanceOrder.displayName
    }

    private fun updateFilterView() {
        // Reads the app-wide filter option, so the highlighted icon reflects that shared option
        // rather than the data passed to bindData.
        val option = MainApplication.instance.fundFilterOption
        val hasSet = option.hasSet(false)

        if (hasSet) {
            filterIv.visibility = View.GONE
            filterIvSelected.visibility = View.VISIBLE
        } else {
            filterIv.visibility = View.VISIBLE
            filterIvSelected.visibility = View.GONE
        }
    }

    /**
     * Maps the bound category name to its analytics action. Any name not listed, including before
     * the first bind, falls back to FUND_LIST_CLICK.
     */
    private fun logEventChecker(): AnalyticsAction {
        return when (categoryName) {
            "股票型" -> AnalyticsAction.FUND_STOCK_CLICK
            "保本型" -> AnalyticsAction.FUND_FIXED_INCOME_CLICK
            "平衡型" -> AnalyticsAction.FUND_BALANCED_CLICK
            "貨幣型" -> AnalyticsAction.FUND_MONEY_CLICK
            "債劵型" -> AnalyticsAction.FUND_BONDS_CLICK
            "主題指數" -> AnalyticsAction.FUND_TOPIC_CLICK
            "基金搜尋" -> AnalyticsAction.FUND_SEARCH_CLICK
            "基金排行" -> AnalyticsAction.FUND_RANKING_CLICK
            "最多持有" -> AnalyticsAction.FUND_HOT_TOP_HOLDING_CLICK
            "熱銷基金" -> AnalyticsAction.FUND_HOT_BEST_SELLING_CLICK
            "竄紅新星" -> AnalyticsAction.FUND_HOT_RISING_CLICK
            else -> AnalyticsAction.FUND_LIST_CLICK
        }
    }

    /**
     * Stores the tab position, then binds as usual.
     */
    fun bindData(tabPosition: Int, data: Any?, onItemClickListener: OnItemClickListener?) {
        this.tabPosition = tabPosition

        bindData(data, onItemClickListener)
    }

    fun bindData(data: Any?, onItemClickListener: OnItemClickListener?) {
        // Data of any other type leaves the holder unchanged.
        if (data is FundSortHeader) {
            categoryName = data.titleEnum.categoryName
            tempPerformanceOrder = data.order
            sortDescending = data.sort
            this.onItemClickListener = onItemClickListener

            performanceContainer.setOnClickListener(this)
            updatePerformanceOrder()

            sortContainer.setOnClickListener(this)
            updateSortView()

            filterContainer.setOnClickListener(this)
            updateFilterView()

            // Without the filter, the sort control is right-aligned with a 24 px right margin,
            // since setMargins takes pixels. With the filter, the original params return. Both
            // branches set params because a recycled holder may carry either layout.
            if (!data.hasFilter) {
                filterContainer.visibility = View.GONE

                val layoutParams = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                layoutParams.setMargins(0, 0, 24, 0)
                sortContainer.layoutParams = layoutParams
            } else {
                filterContainer.visibility = View.VISIBLE
                sortContainer.layoutParams = defaultSortLayoutParams
            }

            if (!data.hasPerformanceSwitcher) {
                performanceContainer.visibility = View.GONE
            } else {
                performanceContainer.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Dispatches by view id; bindData registers only the three containers with this listener.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.fund_search_filter_container -> {
                    // Passes the unselected filter icon view and the marker string "filter" to the
                    // caller.
                    onItemClickListener?.onItemClick(filterIv, "filter")

                    MainApplication.instance.logEvent(logEventChecker(), "基金_篩選")
                } // 細項篩選
                R.id.fund_market_sort_container -> {
                    // Flipped before logging and notifying, so both carry the new direction;
                    // starting from true, the log uses the false branch's label and the caller
                    // receives false.
                    sortDescending = !sortDescending

                    MainApplication.instance.logEvent(logEventChecker(), "基金_排序_${when (sortDescending) {
                        true -> "由高至低"
                        false -> "由低至高"
                    }}")

                    updateSortView()

                    onItemClickListener?.onItemClick(sortContainer, sortDescending)
                } // 排序
                R.id.fund_market_performance_container -> {
                    showPopupWindow()
                } // 顯示績效
            }
        }
    }
}
