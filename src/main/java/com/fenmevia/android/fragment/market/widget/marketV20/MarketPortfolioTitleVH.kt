/*
 * Binds a portfolio group header. The title comes from a string resource chosen by the group's
 * first type, and the hide flag shows either the performance header or a spacer margin. Both the
 * edit button and the edit text log an analytics event labeled with that title and open the
 * portfolio settings screen for the group's types.
 */
package com.fenmevia.android.fragment.market.widget.marketV20

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.AnalyticsAction
import app.fund.model.TypeListWrapper
import app.market.util.PortfolioUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.fragment.market.fragment.marketV20.productFragment.settingFragment.PortfolioSettingActivity
import com.fenmevia.android.fragment.market.widget.BaseQuoteVH

class MarketPortfolioTitleVH(itemView: View) : BaseQuoteVH(itemView) {

    private var txvTitle: TextView = itemView.findViewById(R.id.txvTitle)
    private var portfolioEdit: AppCompatButton = itemView.findViewById(R.id.portfolioEdit)
    private var txvEdit: TextView = itemView.findViewById(R.id.txvEdit)
    private var titleMargin: View = itemView.findViewById(R.id.titleMargin)
    private var portFolioPerformanceHeader: ConstraintLayout = itemView.findViewById(R.id.portFolioPerformanceHeader)

    fun bindData(context: Context, portfolioTitle: TypeListWrapper, hidePerformanceHeader: Boolean) {
        // Reads types[0], so an empty type list throws IndexOutOfBoundsException.
        val string = context.getString(PortfolioUtils.getTypeGroupTitleRes(portfolioTitle.types[0]))
        txvTitle.text = string
        // Exactly one of the header and the spacer is visible: hiding the header shows the margin
        // in its place.
        portFolioPerformanceHeader.visibility = if (hidePerformanceHeader) View.GONE else View.VISIBLE
        titleMargin.visibility = if (hidePerformanceHeader) View.VISIBLE else View.GONE

        listOf(portfolioEdit, txvEdit).forEach { view ->
            view.setOnClickListener {
                MainApplication.getInstance().logEventInternal(AnalyticsAction.MARKET_PORTFOLIO_CLICK, "個人化_編輯_$string", true)
                PortfolioSettingActivity.launch(portfolioTitle.types)
            }
        }
    }

}
