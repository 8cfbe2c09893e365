/*
 * Fills one performance row from a QuotePerformance: a background striped by adapter position, the
 * period label, and the return formatted and colored with SymbolUtils.getChangeColor.
 */
package com.fenmevia.android.fragment.market.widget.marketV20

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.R
import com.fenmevia.android.fragment.market.fragment.marketV20.model.data.quote.QuotePerformance
import app.util.SymbolUtils
import app.util.TextHelper

class LorbeRexPerformanceItemViewHolder(itemView: View) : BaseLorbeRexPerformanceViewHolder(itemView) {


    private val period = itemView.findViewById<AppCompatTextView>(R.id.fund_theme_performance_item_period)
    private val performanceTextView = itemView.findViewById<AppCompatTextView>(R.id.fund_theme_performance_item_change)
    /**
     * Captured once at construction, so a dash row can restore the layout's own colors after a
     * reused holder showed a colored value.
     */
    private val performanceDefaultTextColors = performanceTextView.textColors


    override fun bindData(model: Any?) {
        if (model is QuotePerformance) {

            // alternate the row background by position
            val index = adapterPosition
            // Position 0 gets section_divider_color and position 1 gets white; NO_POSITION (-1)
            // gives -1 % 2 == -1, so it also gets the divider color.
            val bg = if (index % 2 == 1) {
                R.color.white
            } else {
                R.color.section_divider_color
            }
            itemView.setBackgroundColor(AppUtils.getColor(bg))


            period.text = model.displayString

            val value = model.returns

            // Only an exact -100 shows a dash; any other value, including 0, is formatted and
            // colored.
            if (value == -100f) {
                performanceTextView.setTextColor(performanceDefaultTextColors)
                performanceTextView.text = "-"
            } else {
                performanceTextView.setTextColor(SymbolUtils.getChangeColor(model.returns))
                performanceTextView.text = TextHelper.formatWithDefaults(value, false, true)
            }
        }
    }

}
