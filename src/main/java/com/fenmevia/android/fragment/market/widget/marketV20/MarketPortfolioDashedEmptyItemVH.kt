/*
 * Makes the whole placeholder row open the portfolio settings screen for the holder's type list.
 * The listener is replaced on each bind.
 */
package com.fenmevia.android.fragment.market.widget.marketV20

import android.view.View
import app.fund.model.TypeListHolder
import com.fenmevia.android.fragment.market.fragment.marketV20.productFragment.settingFragment.PortfolioSettingActivity
import com.fenmevia.android.fragment.market.widget.BaseQuoteVH

class MarketPortfolioDashedEmptyItemVH(itemView: View): BaseQuoteVH(itemView) {

    fun bindData(portfolioDashedEmptyItem: TypeListHolder) {
        itemView.setOnClickListener {
            PortfolioSettingActivity.launch(portfolioDashedEmptyItem.types)
        }
    }

}
