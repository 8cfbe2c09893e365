/*
 * Binds one quote search hit. It shows the hit's highlighted name and code plus its product type
 * or exchange, and attaches a tap handler that opens a detail screen chosen by the hit's market
 * type. Stock taps and fund taps are also logged as navigation events using the name with its tags
 * stripped.
 */
package com.fenmevia.android.fragment.search.widget.all

import android.app.Activity
import androidx.appcompat.widget.AppCompatTextView
import analytics.AnalyticsAction
import app.quote.ext.stripMarkTags
import app.quote.ext.toHighlightedHtml
import app.util.Navigator
import app.util.SymbolUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.FundDetailActivity
import com.fenmevia.android.activity.SymbolDetailLandingActivity
import com.fenmevia.android.common.constant.MarketType
import com.fenmevia.android.common.constant.MarketType2
import com.fenmevia.android.model.data.search.SearchQuoteResult
import android.view.View

class SearchResultQuoteVH(itemView: View) : BaseSearchResultVH(itemView) {

    private var symbolCodeTv: AppCompatTextView = itemView.findViewById(R.id.symbol_code)
    private var symbolNameTv: AppCompatTextView = itemView.findViewById(R.id.symbol_name)
    private var exchangeTv: AppCompatTextView = itemView.findViewById(R.id.symbol_exchange)

    override fun bindData(data: Any?) {
        if (data is SearchQuoteResult) {
            // Name with mark tags removed, used in analytics labels and as the fund screen title,
            // where the highlight markup is not wanted.
            val htmlSymbolName = data.getName().stripMarkTags()
            itemView.setOnClickListener {
                when (data.getMarketType()) {
                    // All four of these types open the same landing page; only STOCK also logs an
                    // event.
                    MarketType2.INDEX, MarketType2.STOCK, MarketType2.FUTURES, MarketType2.EOD -> {
                        SymbolDetailLandingActivity.startWithFlags(itemView.context, data.getSymbolId(), data.getName())
                        if (data.getMarketType() == MarketType2.STOCK) {
                            // The label prefix depends on whether SymbolUtils classes the symbol
                            // id as a Taiwan stock; both labels end with the plain name and the
                            // symbol id.
                            if (SymbolUtils.isTaiwanStockType(data.getSymbolId())) {
                                MainApplication.app.logEvent(AnalyticsAction.NAVIGATION_CLICK, "台股_${htmlSymbolName}_${data.getSymbolId()}")
                            } else {
                                MainApplication.app.logEvent(AnalyticsAction.NAVIGATION_CLICK, "國際股_${htmlSymbolName}_${data.getSymbolId()}")
                            }
                        }
                    }

                    MarketType2.FOREX -> {
                        // Forex hits whose market equals the CC server string open the landing
                        // page; the rest open the forex page, which needs the view's context to be
                        // an Activity.
                        if (data.market == MarketType.CC.serverString) {
                            SymbolDetailLandingActivity.startWithFlags(itemView.context, data.getSymbolId(), data.getName())
                        } else
                            Navigator.openForexPage(itemView.context as Activity, data.getSymbolId(), data.getName())
                    }

                    MarketType2.FUND -> {
                        // The cast to Activity throws if the row's context is not one; the
                        // stripped name is passed as the title.
                        FundDetailActivity.startFundDetailFromId(itemView.context as Activity, data.getSymbolId(), false, htmlSymbolName)
                        MainApplication.app.logEvent(AnalyticsAction.NAVIGATION_CLICK, "基金_${htmlSymbolName}")
                    }

                    else -> {
                    }
                }
            }

            // Name and code keep their mark tags and are turned into highlighted text; the
            // exchange line stays plain.
            symbolNameTv.text = data.getName().toHighlightedHtml()
            symbolCodeTv.text = data.getDisplayCode().toHighlightedHtml()
            exchangeTv.text = data.getDisplayProductTypeOrExchange()

        } else {
            // Clears any handler from an earlier bind, so a recycled row holding other data does
            // nothing on tap.
            itemView.setOnClickListener(null)
        }
    }

}
