package com.fenmevia.android.fragment.market.widget.marketV20

import android.view.View
import com.fenmevia.android.fragment.market.widget.BaseQuoteVH

/**
 * 投資組合管理說明
 */
class MarketPortfolioModifyNoticeVH(itemView: View): BaseQuoteVH(itemView) {

}
