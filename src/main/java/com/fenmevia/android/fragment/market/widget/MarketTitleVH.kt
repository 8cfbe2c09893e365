/*
 * Binds a fund section header: its title, plus a "more" link that logs a click and opens the full
 * fund list for that condition.
 */
package com.fenmevia.android.fragment.market.widget

import android.view.View
import android.widget.TextView
import analytics.AnalyticsAction
import app.fund.model.FundSearchCondition
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.fragment.market.fragment.marketV20.sub.FundActivity

class MarketTitleVH(itemView: View) : BaseQuoteVH(itemView) {
    private val txvTitle: TextView = itemView.findViewById(R.id.txvTitle)
    private val txvMore: TextView = itemView.findViewById(R.id.txvMore)

    /**
     * The title is captured at bind time for the log label. isNetAssetCategorySearch is passed
     * through to launchShowAll.
     */
    fun bindTitleData(productTitle: FundSearchCondition, isNetAssetCategorySearch: Boolean) {
        val title = productTitle.title
        txvTitle.text = title
        txvMore.setOnClickListener {
            MainApplication.app.logEventInternal(
                AnalyticsAction.FUND_LIST_CLICK,
                "基金_看更多_$title", true
            )
            FundActivity.launchShowAll(productTitle, isNetAssetCategorySearch)
        }
    }
    /**
     * Same binding and log label as the other overload, but opens the list with launch and no
     * category flag.
     */
    fun bindTitleData(productTitle: FundSearchCondition) {
        val title = productTitle.title
        txvTitle.text = title
        txvMore.setOnClickListener {
            MainApplication.app.logEventInternal(
                AnalyticsAction.FUND_LIST_CLICK,
                "基金_看更多_$title", true
            )
            FundActivity.launch(productTitle)
        }
    }
}
