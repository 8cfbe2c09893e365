/*
 * Binds one FundHistoryItem into a row showing its trade date, its net value to four decimals and
 * its signed change percentage. Rows alternate background color by adapter position, and the
 * percentage color follows the sign of the change. Data of any other type leaves the row
 * untouched.
 */
package com.fenmevia.android.fragment.trade.asset.widget.values

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.util.DateTimeUtil
import app.util.TextHelper
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.R
import com.fenmevia.android.model.data.fund.history.FundHistoryItem
import java.util.Calendar

class FundHistoryValueItemVH(itemView: View) : BaseFundHistoryValueVH(itemView) {

    private val date: AppCompatTextView =
        itemView.findViewById(R.id.fund_history_value_item_date)
    private val value: AppCompatTextView =
        itemView.findViewById(R.id.fund_history_value_item_value)
    private val changePercentage: AppCompatTextView =
        itemView.findViewById(R.id.fund_history_value_item_change_percentage)

    override fun bindData(data: Any?) {
        if (data is FundHistoryItem) {
            // Odd positions get white and even ones the divider color; NO_POSITION (-1) also gets
            // the divider color, because -1 % 2 is -1 in Kotlin.
            itemView.setBackgroundColor(
                if (adapterPosition % 2 == 1) AppUtils.getColor(R.color.white) else
                    AppUtils.getColor(R.color.section_divider_color)
            )
            val calendar = Calendar.getInstance()
            // tradeDate is in seconds, so it is scaled to milliseconds; for example, 1,500 s
            // becomes 1,500,000 ms.
            calendar.timeInMillis = data.tradeDate * 1000
            date.text = DateTimeUtil.formatYearMonthDay(calendar.time)
            value.text = TextHelper.formatNumber(
                data.nav,
                TextHelper.FOUR_DECIMAL_FORMAT
            )

            // set color
            when {
                // A positive change is red, a negative one green, and zero grey.
                data.changePercentage > 0 -> {
                    changePercentage.setTextColor(AppUtils.getColor(R.color.sys_anue_red))
                }
                data.changePercentage < 0 -> {
                    changePercentage.setTextColor(AppUtils.getColor(R.color.sys_anue_fall_green))
                }
                else -> {
                    changePercentage.setTextColor(AppUtils.getColor(R.color.sys_anue_even_grey))
                }
            }

            changePercentage.text = TextHelper.formatSigned((data.changePercentage), true)
        }
    }
}
