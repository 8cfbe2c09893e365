/*
 * Binds one hot-quote entry. It shows the entry's display name and, on tap, logs a navigation
 * event and then opens a screen chosen by market type. Entries without a symbol are logged but
 * open nothing.
 */
package com.fenmevia.android.fragment.search.widget.all

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import analytics.AnalyticsAction
import app.util.Navigator
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.GarroLioActivity
import com.fenmevia.android.activity.FundDetailActivity
import com.fenmevia.android.activity.SymbolDetailLandingActivity
import com.fenmevia.android.common.constant.MarketType
import com.fenmevia.android.common.constant.MarketType2
import com.fenmevia.android.model.data.search.SearchHotResult

class SearchResultSimpleQuoteVH(itemView: View) : BaseSearchResultVH(itemView) {

    private var symbolName: AppCompatTextView = itemView.findViewById(R.id.symbol_name)

    override fun bindData(data: Any?) {
        if (data is SearchHotResult) {
            itemView.setOnClickListener {
                // Logged before the symbol check, so taps on entries with a null symbol are still
                // counted.
                MainApplication.app.logEvent(AnalyticsAction.NAVIGATION_CLICK, "搜尋_熱門行情_${data.displayName}")

                data.symbol?.let { symbolId ->
                    when (data.marketType) {

                        // Only these three types open the landing page; EOD and any other type
                        // outside FOREX and FUND fall to the empty branch.
                        MarketType2.INDEX, MarketType2.STOCK, MarketType2.FUTURES -> {
                            SymbolDetailLandingActivity.startWithFlags(itemView.context, symbolId, data.displayName)
                        }

                        MarketType2.FOREX -> {
                            // CC forex opens GarroLioActivity with the display name given for both
                            // name arguments, and other forex opens the forex page; both casts
                            // need an Activity context.
                            if (data.market == MarketType.CC.serverString) {
                                GarroLioActivity.startGarroLio(itemView.context as Activity, symbolId, data.displayName, data.displayName)
                            } else
                                Navigator.openForexPage(itemView.context as Activity, symbolId, data.displayName)
                        }

                        MarketType2.FUND -> {
                            FundDetailActivity.startFundDetailFromId(itemView.context as Activity, symbolId, false, data.displayName)
                        }

                        else -> {
                        }

                    }
                }
            }
            symbolName.text = data.displayName
        } else {
            // Removes the earlier handler, so a recycled row bound to other data ignores taps.
            itemView.setOnClickListener(null)
        }
    }
}
