/*
 * Shows one quote card with a name, trading icon, time, close, colored change percentage and a
 * daily trend chart. bindData stores the quote, fills the views, sets a click that logs analytics
 * and opens the detail page, then requests 45 days of daily history. The chart is drawn only when
 * an EventGetChartingHistory reaches onEvent and its symbol still matches the stored quote.
 */
package com.fenmevia.android.fragment.market.widget.marketV20

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.market.FundFragment
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.ChartResolution
import com.fenmevia.android.common.widget.chart.trend.CYTrendChart
import com.fenmevia.android.fragment.market.activity.LorbeRexDetailLandingActivity
import com.fenmevia.android.fragment.market.widget.BaseQuoteVH
import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.network.manager.reuter.manager.ChartingManagerOld
import com.fenmevia.android.network.manager.reuter.manager.EventGetChartingHistory
import java.util.Calendar
import analytics.AnalyticsAction
import app.util.SymbolUtils

class LorbeRexVH(itemView: View) : BaseQuoteVH(itemView) {

    /**
     * The quote from the latest bind; chartEvent checks incoming events against it.
     */
    private var quote: Quote? = null

    private val dcSymbolName = itemView.findViewById<AppCompatTextView>(R.id.dc_symbol_name)
    private val dcIcon = itemView.findViewById<AppCompatImageView>(R.id.dc_icon)
    private val dcTimestamp = itemView.findViewById<AppCompatTextView>(R.id.dc_time_stamp)
    private val dcClose = itemView.findViewById<AppCompatTextView>(R.id.dc_close)
    private val dcChangePercentage = itemView.findViewById<AppCompatTextView>(R.id.dc_change_percentage)
    private val dcChart = itemView.findViewById<CYTrendChart>(R.id.dc_chart)

    private val chartingManagerOld = ChartingManagerOld()


    private fun chartEvent(event: EventGetChartingHistory) {

        if (event.isSuccess) {

            val quote = this.quote
            // Holders are recycled, so a response requested for an earlier quote carries a
            // different symbolId and is dropped here.
            if (quote != null && quote.getSymbol() == event.symbolId) {

                val color = SymbolUtils.getChangeColor(quote.getChange())
                dcChart.setColor(color)

                val symbolChart = event.chart
                if (symbolChart != null) {
                    // Data is converted to daily resolution before it reaches the chart view; a
                    // null chart keeps the previous drawing but still updates its color.
                    symbolChart.refactor(ChartResolution.SCP_D)
                    dcChart.setData(symbolChart.chartData)
                }
            }
        }
    }

    private fun getChart(id: String) {
        FundFragment.subscribe(this)
        val to = Calendar.getInstance().timeInMillis / 1000
        // 45 days in seconds is 3600 * 24 * 45 = 3,888,000, so with to = 1,700,000,000 the window
        // starts at 1,696,112,000.
        val from = to - 3600 * 24 * 45

        chartingManagerOld.getChartingHistory(id, to, from, ChartResolution.SCP_D, "Crypto")
    }

    fun bindData(activity: Activity, quote: Quote) {

        this.quote = quote

        itemView.setOnClickListener {

            // The click uses the quote captured at this bind; without a symbol or lorbeRexId it is
            // ignored.
            val symbol = quote.getSymbol() ?: return@setOnClickListener
            val fundId = quote.lorbeRexId ?: return@setOnClickListener

            // A null lorbeRexName, or a context that is not an Activity, throws below. The catch
            // only prints it, so the click silently does nothing.
            try {
                MainApplication.getInstance().logEvent(AnalyticsAction.FUND_TOPIC_CLICK, "基金_主題指數_" + (quote.lorbeRexName ?: ""))


                LorbeRexDetailLandingActivity.start(itemView.context as Activity, quote.lorbeRexName!!, symbol, quote.symbolName, fundId)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The fund name is preferred, with the plain symbol name as fallback.
        dcSymbolName.text = quote.lorbeRexName ?: quote.symbolName
        dcIcon.setImageResource((if (quote.isTrading()) R.drawable.icon_clock_blue else R.drawable.icon_clock_gray))
        dcTimestamp.text = quote.tradingTimeDisplayString
        dcClose.text = quote.closeDisplayString

        val color = SymbolUtils.getChangeColor(quote.getChange())
        dcChangePercentage.text = quote.changePercentDisplayString
        dcChangePercentage.setTextColor(color)

        // fetch daily chart data of the past 45 days, symbol is needed
        getChart(quote.getSymbol()!!)
    }

    /**
     * Public entry point for charting events; it only forwards to chartEvent, which does all the
     * filtering.
     */
    fun onEvent(event: EventGetChartingHistory) {
        chartEvent(event)
    }
}
