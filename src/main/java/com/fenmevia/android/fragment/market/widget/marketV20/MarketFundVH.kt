/*
 * Shows one ranked fund row, filled either from a fund detail or from a fund ranking. The row
 * holds the rank icon, the local display name, a percent-colored performance figure and a date
 * line. Each bind also sets a row click that logs an analytics event and opens the fund's detail
 * screen by its id. The name with mark tags stripped is used both for the log label and as the
 * title passed to that screen.
 */
package com.fenmevia.android.fragment.market.widget.marketV20

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import analytics.AnalyticsAction
import app.quote.ext.setPercentColor
import app.quote.ext.stripMarkTags
import app.util.PopupUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.FundDetailActivity
import com.fenmevia.android.common.widget.textview.CYTextView
import com.fenmevia.android.fragment.market.widget.BaseQuoteVH
import com.fenmevia.android.model.data.fund.FundDetail
import com.fenmevia.android.model.data.fund.FundRanking

class MarketFundVH(itemView: View) : BaseQuoteVH(itemView) {
    private var rankingIcon: AppCompatImageView = itemView.findViewById(R.id.ranking_icon)
    var fundName: CYTextView = itemView.findViewById(R.id.fund_name)
    private val fundPerformance: CYTextView = itemView.findViewById(R.id.fund_performance)
    val fundDate: AppCompatTextView = itemView.findViewById(R.id.fund_date)
    private var categoryName = ""

    private fun goToFundLanding(fundId: String, displayName: String) {
        // Casts the row's context to Activity, so the holder must be inflated with an Activity
        // context or a click throws ClassCastException.
        FundDetailActivity.startFundDetailFromId(itemView.context as Activity, fundId, false, displayName)
    }

    fun bindFundDetail(fundDetail: FundDetail) {
        rankingIcon.setImageResource(getIndexedDrawId(fundDetail.index))
        fundName.text = fundDetail.displayNameLocal
        // Uses the one-month return here; the ranking bind shows its value field instead.
        fundPerformance.setPercentColor(fundDetail.return1Month)
        fundDate.text = fundDetail.priceDataDisplayString
        itemView.setOnClickListener {
            MainApplication.getInstance().logEvent(AnalyticsAction.FUND_RANKING_CLICK, "基金_" + fundDetail.displayNameLocal.stripMarkTags())
            goToFundLanding(fundDetail.fenmeviaId, fundDetail.displayNameLocal.stripMarkTags())
        }
    }

    fun bindFundRanking(fundRanking: FundRanking) {
        rankingIcon.setImageResource(getIndexedDrawId(fundRanking.index))
        fundName.text = fundRanking.displayNameLocal
        fundPerformance.setPercentColor(fundRanking.value)
        // The getter always returns an empty string, so this bind clears the date text and hides
        // the view. Neither bind method sets it back to VISIBLE.
        val displayString: CharSequence = priceDataDisplayString
        fundDate.text = displayString
        if (displayString.isEmpty()) {
            fundDate.visibility = View.GONE
        }
        itemView.setOnClickListener {
            MainApplication.getInstance().logEvent(AnalyticsAction.FUND_HOT_CLICK, "基金_" + fundRanking.displayNameLocal.stripMarkTags())
            goToFundLanding(fundRanking.fenmeviaId, fundRanking.displayNameLocal.stripMarkTags())
        }
    }

    private val priceDataDisplayString: String
        get() = ""

    /**
     * Maps ranks 1 to 5 to their icons. Any other index, such as 0 or 6, falls back to the
     * first-place icon.
     */
    private fun getIndexedDrawId(index: Int): Int {
        var resId = R.drawable.ic_top1
        when (index) {
            1 -> resId = R.drawable.ic_top1
            2 -> resId = R.drawable.ic_top2
            3 -> resId = R.drawable.ic_top3
            4 -> resId = R.drawable.ic_top4
            5 -> resId = R.drawable.ic_top5
            else -> {}
        }
        return resId
    }
}
