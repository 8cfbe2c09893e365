/*
 * Lists the fund performance sort orders. Each pairs the field name sent to the server as
 * serverString with a label resource that displayName looks up on each read.
 */
package com.fenmevia.android.common.constant

import androidx.annotation.StringRes
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R

enum class PerformanceOrder(val serverString: String, @StringRes private val displayStringRes: Int) {
    /**
     * The one-day order sorts by changePercent rather than by a returnN field like the periods
     * after it.
     */
    P_ONE_DAY("changePercent", R.string.fund_market_order_by_performance_one_day),
    P_ONE_WEEK("return1Week", R.string.fund_market_order_by_performance_one_week),
    P_ONE_MONTH("return1Month", R.string.fund_market_order_by_performance_one_month),
    P_THREE_MONTH("return3Month", R.string.fund_market_order_by_performance_one_season),
    P_SIX_MONTH("return6Month", R.string.fund_market_order_by_performance_six_month),
    P_THIS_YEAR("returnYTD", R.string.fund_market_order_by_performance_this_year),
    P_ONE_YEAR("return1Year", R.string.fund_market_order_by_performance_one_year),
    /**
     * The three- and five-year orders use fields prefixed acc, unlike the shorter periods above.
     */
    P_THREE_YEAR("accReturn3Year", R.string.fund_market_order_by_performance_three_year),
    P_FIVE_YEAR("accReturn5Year", R.string.fund_market_order_by_performance_five_year);

    val displayName: String
        get() = MainApplication.getString(displayStringRes)
}
