/*
 * Binds a Portfolio entry to a fund row by looking its product id up in FundDetailCache. When the
 * fund is cached, it fills the name, price date, NAV, one-month return and day change. It also
 * makes the row open the fund detail screen and log a click event. When the fund is not cached,
 * every text and the click listener are cleared. Objects that are not Portfolio are ignored and
 * leave the row as it was.
 */
package com.fenmevia.android.fragment.portfolio.widget.stock

import android.app.Activity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.FundDetailActivity
import com.fenmevia.android.model.data.member.Portfolio

import analytics.AnalyticsAction

import app.data.cache.FundDetailCache
import app.util.SymbolUtils
import app.util.TextHelper

class MyFundItemVH(itemView: View) : BaseMyStockVH(itemView) {

    private val myFundName: AppCompatTextView = itemView.findViewById(R.id.my_fund_name)
    private val myFundPriceDate: AppCompatTextView = itemView.findViewById(R.id.my_fund_price_date)
    private val myFundNav: AppCompatTextView = itemView.findViewById(R.id.my_fund_nav)
    private val myFundPerformanceType: AppCompatTextView =
        itemView.findViewById(R.id.my_fund_performance_type)
    private val myFundPerformanceValue: AppCompatTextView =
        itemView.findViewById(R.id.my_fund_performance_value)
    private val myFundChangePercentage: AppCompatTextView =
        itemView.findViewById(R.id.my_fund_change_percentage)
    private val myFundChange: AppCompatTextView = itemView.findViewById(R.id.my_fund_change)

    override fun bindData(
        obj: Any,
        groupId: String,
        isSelected: Boolean
    ) {
        if (obj is Portfolio) {
            val productId = obj.productId
            val fund = FundDetailCache.getInstance().getFund(productId)
            // An uncached fund clears the row's texts and click listener so a recycled holder
            // shows nothing stale.
            if (fund != null) {
                // The listener captures this bind's fund and productId. Each later bind replaces
                // or clears it, so a tap acts on the fund from the last bind.
                itemView.setOnClickListener {
                    val context = itemView.context
                    // The row's context must be an Activity, since it is cast directly here when
                    // tapped.
                    FundDetailActivity.startFundDetail(
                        context as Activity,
                        fund.fundData,
                        true
                    )
                    // The event label joins the local display name and product id with an
                    // underscore, e.g. name "ABC" and id "123" give "ABC_123".
                    MainApplication.app.logEvent(
                        AnalyticsAction.PORTFOLIO_LIST_CLICK,
                        fund.displayNameLocal + "_" + productId
                    )
                }
                myFundName.text = fund.displayNameLocal
                myFundPriceDate.text = fund.priceDataDisplayString
                myFundNav.text = fund.navDisplayString
                // The label is fixed to the one-month performance text, matching the return1Month
                // value shown beside it.
                myFundPerformanceType.setText(R.string.fund_performance_full_1m)
                val performance1Month = fund.return1Month
                // Float.MIN_VALUE is treated as "no data" and shown as a dash. It is the smallest
                // positive float, not a negative number, so it cannot be confused with a loss.
                if (performance1Month == Float.MIN_VALUE) {
                    myFundPerformanceValue.text = "-"
                } else {
                    myFundPerformanceValue.text =
                        TextHelper.formatWithDefaults(
                            performance1Month,
                            true,
                            true
                        )
                }
                // The colour comes from the raw return even when a dash is shown, so the marker
                // value still passes through getChangeColor.
                myFundPerformanceValue.setTextColor(SymbolUtils.getChangeColor(performance1Month))
                // The percentage and absolute change share one colour computed from fund.change,
                // so both are coloured by the same sign.
                val changeColor = SymbolUtils.getChangeColor(fund.change)
                myFundChangePercentage.text = fund.changePercentDisplayString.toString()
                myFundChangePercentage.setTextColor(changeColor)
                myFundChange.text = fund.changeDisplayString.toString()
                myFundChange.setTextColor(changeColor)
            } else {
                itemView.setOnClickListener(null)
                myFundName.text = ""
                myFundPriceDate.text = ""
                myFundNav.text = ""
                myFundPerformanceType.text = ""
                myFundPerformanceValue.text = ""
                myFundChangePercentage.text = ""
                myFundChange.text = ""
            }
        }
    }
}
