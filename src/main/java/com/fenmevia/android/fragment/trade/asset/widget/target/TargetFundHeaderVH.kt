/*
 * Header row of the target-fund list that picks the right-hand subtitle text from the bound
 * FundHeader.
 */
package com.fenmevia.android.fragment.trade.asset.widget.target

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.fenmevia.android.R
import com.fenmevia.android.model.data.fund.target.FundHeader

class TargetFundHeaderVH(
    itemView: View
) : BaseTargetFundVH(itemView) {

    private val rightSubTitle: AppCompatTextView = itemView.findViewById(R.id.investment_target_sub_title_right)

    override fun bindData(data: Any?) {
        // Any other data type leaves the subtitle untouched, so a recycled holder keeps whatever
        // text it showed last.
        if(data is FundHeader) {
            if(data.hasVendorId()) {
                rightSubTitle.setText(R.string.portfolio_asset_legend_header_value)
            } else {
                rightSubTitle.setText(R.string.investment_target_sub_title_right)
            }
        }
    }
}
