/*
 * Binds one FundData row of the target-fund list: the display name, then either a single percent
 * or an amount with its portion, and a tap that opens fund detail. Its bindData takes an extra
 * pathInfo argument, so it overloads rather than overrides the base bindData(Any?). A caller
 * holding a BaseTargetFundVH reaches the base no-op unless it calls this two-argument form, and
 * pathInfo itself is not read.
 */
package com.fenmevia.android.fragment.trade.asset.widget.target

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.util.TextHelper
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.FundDetailActivity
import com.fenmevia.android.model.data.fund.FundData
import analytics.AnalyticsAction
import java.util.Locale

class TargetFundVH(itemView: View) : BaseTargetFundVH(itemView) {

    private val category: AppCompatTextView = itemView.findViewById(R.id.fund_data_category)
    private val percent: AppCompatTextView = itemView.findViewById(R.id.fund_data_percent)
    private val totalPercentContainer: LinearLayout = itemView.findViewById(R.id.fund_data_total_percent_container)
    private val myTotal: AppCompatTextView = itemView.findViewById(R.id.fund_data_my_total)
    private val myPercent: AppCompatTextView = itemView.findViewById(R.id.fund_data_my_percent)

    fun bindData(data: Any?, pathInfo: String?) {
        if (data is FundData) {
            // Tapping does nothing when fenmeviaId is null; the view's context must be an Activity or
            // the cast throws.
            itemView.setOnClickListener {
                data.fenmeviaId?.let {
                    MainApplication.appInstance.logEvent(AnalyticsAction.PROPERTY_LIST_CLICK, "投組_${data.getDisplayNameLocal()}")
                    FundDetailActivity.startFundDetailFromId(itemView.context as Activity, it, false, data.getDisplayNameLocal())
                }
            }

            category.text = data.getDisplayNameLocal()
            // A negative total selects percent-only mode, for example total -1 shows just the
            // percent. Total 0 counts as an amount and takes the else branch. Both branches set
            // visibility explicitly, so a recycled holder never shows both layouts.
            if (data.total < 0) {
                percent.visibility = View.VISIBLE
                totalPercentContainer.visibility = View.GONE
                percent.text = data.getPercentDisplayString(true)
            } else {
                percent.visibility = View.GONE
                totalPercentContainer.visibility = View.VISIBLE
                myTotal.text = TextHelper.formatNumber(
                    data.total,
                    TextHelper.GROUPED_3_FORMAT
                )
                // Locale.US keeps formatting of the portion template independent of the device
                // locale. The percent display string is inserted into the portfolio_asset_portion
                // resource template.
                myPercent.text = String.format(
                    Locale.US,
                    MainApplication.getString(R.string.portfolio_asset_portion),
                    data.getPercentDisplayString(true)
                )
            }
        }
    }
}
