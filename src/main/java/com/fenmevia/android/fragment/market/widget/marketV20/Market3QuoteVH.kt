/*
 * Shows three index quotes side by side, with a five-minute trend chart for the first one.
 * bindData takes the first three quotes of a QuoteList, refreshes their values from
 * MarketAdapter's shared quotes when exactly three exist, fills each column and starts charting. A
 * main-looper loop keeps requesting the first symbol's chart every 300 ms until
 * ChartingManagerOld.eMap holds it, then draws that cached event through chartEvent.
 */
package com.fenmevia.android.fragment.market.widget.marketV20

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.SymbolDetailLandingActivity
import com.fenmevia.android.common.constant.ChartResolution
import com.fenmevia.android.common.widget.chart.trend.CYTrendChart
import com.fenmevia.android.fragment.market.widget.BaseQuoteVH
import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.network.manager.reuter.manager.ChartingManagerOld
import com.fenmevia.android.network.manager.reuter.manager.EventGetChartingHistory
import app.market.adapter.MarketAdapter
import app.fund.model.QuoteList
import app.util.SymbolUtils
import analytics.AnalyticsAction

class Market3QuoteVH(itemView: View) : BaseQuoteVH(itemView) {

    /**
     * Symbol of the first quote; the polling loop reads it on every run, so a later bind changes
     * what an earlier loop waits for.
     */
    private lateinit var id1: String

    /**
     * Set by updateView for each column in turn, so after a refresh it holds the third quote.
     */
    private var mQuote: Quote? = null
    /**
     * The first quote, which chartEvent uses for the symbol match, chart color and pivot; it must
     * be bound before chartEvent runs.
     */
    private lateinit var mQuote1: Quote
    private lateinit var quote1: Quote
    private lateinit var quote2: Quote
    private lateinit var quote3: Quote

    private val clickView1 = itemView.findViewById<View>(R.id.clickView1)
    private val clickView2 = itemView.findViewById<View>(R.id.clickView2)
    private val clickView3 = itemView.findViewById<View>(R.id.clickView3)

    private val quoteChart = itemView.findViewById<CYTrendChart>(R.id.quoteChart)
    private val symbolName1 = itemView.findViewById<AppCompatTextView>(R.id.symbol_name1)
    private val symbolName2 = itemView.findViewById<AppCompatTextView>(R.id.symbol_name2)
    private val symbolName3 = itemView.findViewById<AppCompatTextView>(R.id.symbol_name3)
    private val change1 = itemView.findViewById<AppCompatTextView>(R.id.change1)
    private val change2 = itemView.findViewById<AppCompatTextView>(R.id.change2)
    private val change3 = itemView.findViewById<AppCompatTextView>(R.id.change3)
    private val changePercentage1 = itemView.findViewById<AppCompatTextView>(R.id.changePercentage1)
    private val changePercentage2 = itemView.findViewById<AppCompatTextView>(R.id.changePercentage2)
    private val changePercentage3 = itemView.findViewById<AppCompatTextView>(R.id.changePercentage3)
    private val close1 = itemView.findViewById<AppCompatTextView>(R.id.close1)
    private val close2 = itemView.findViewById<AppCompatTextView>(R.id.close2)
    private val close3 = itemView.findViewById<AppCompatTextView>(R.id.close3)
    private val chartingManagerOld = ChartingManagerOld()


    companion object {

        const val tag = "ZaldeRix index"
    }

    private fun getCharting(id: String) {
        chartingManagerOld.getChartingHistory(id, null, null, ChartResolution.SCP_FIVE_MIN, true, "Market3QuoteVH")
    }

    private fun loopIndexUpdate() {
        // Its callback returns true, consuming plain messages; runnables posted below still run.
        val handler = Handler(Looper.getMainLooper()) { true }

        // poll until the chart for id1 is cached, then draw it
        handler.post(object : Runnable {
            override fun run() {

                getCharting(id1)

                // Each run sends a new request before checking the shared cache, so requests
                // repeat every 300 ms until the entry appears.
                if (ChartingManagerOld.eMap.containsKey(id1)) {
                    val o = ChartingManagerOld.eMap[id1]!!
                    chartEvent(o)

                } else {
                    handler.postDelayed(this, 300L)
                }
            }

        })
    }


    private fun refreshIndexUI() {

        // The shared list is used only with exactly three entries, copied by index into quote1 to
        // quote3; otherwise the bound values are shown as they are.
        if (MarketAdapter.getSharedQuotes().size == 3) {
            quote1.updateQuoteValue(MarketAdapter.getSharedQuotes()[0])
            quote2.updateQuoteValue(MarketAdapter.getSharedQuotes()[1])
            quote3.updateQuoteValue(MarketAdapter.getSharedQuotes()[2])
        }

        updateView(quote1, clickView1, symbolName1, changePercentage1, change1, close1)
        updateView(quote2, clickView2, symbolName2, changePercentage2, change2, close2)
        updateView(quote3, clickView3, symbolName3, changePercentage3, change3, close3)

    }

    private fun updateView(quote: Quote, clickView: View, symbolName: AppCompatTextView, changePercentage: AppCompatTextView, change: AppCompatTextView, close: AppCompatTextView) {

        mQuote = quote

        clickView.setOnClickListener {
            SymbolDetailLandingActivity.startWithFlags(itemView.context, quote.getSymbol(), quote.symbolName, false, true)
            val logLabel = quote.logLabelHeader
            if (logLabel != null) {
                // Label example: header "A", name "B" and symbol "C" log "A_B_C".
                MainApplication.getInstance().logEvent(AnalyticsAction.MARKET_ZALDERIX_CLICK, logLabel + "_" + quote.symbolName + "_" + quote.getSymbol())
            }
        }

        symbolName.text = quote.symbolName
        close.text = quote.closeDisplayString

        val color: Int = SymbolUtils.getChangeColor(quote.getChange())
        changePercentage.text = quote.changePercentDisplayString
        changePercentage.setTextColor(color)
        change.text = quote.changeDisplayString
        change.setTextColor(color)
        close.setTextColor(color)

    }

    fun bindData(market3Quote: QuoteList) {

        // With fewer than three quotes nothing is updated and no chart is requested, so the holder
        // keeps its earlier contents.
        if (market3Quote.quoteList.size < 3) return

        quote1 = market3Quote.quoteList[0]

        quote2 = market3Quote.quoteList[1]

        quote3 = market3Quote.quoteList[2]

        mQuote1 = quote1

        id1 = quote1.getSymbol()!!

        refreshIndexUI()


        getCharting(id1)
        loopIndexUpdate()
    }

    fun chartEvent(event: EventGetChartingHistory) {

        // Only successful five-minute events for the first quote's symbol are accepted, with the
        // symbol compared ignoring case.
        if (event.isSuccess && event.period == ChartResolution.SCP_FIVE_MIN) {

            if (mQuote1.getSymbol().equals(event.symbolId, true)) {


                val color = SymbolUtils.getChangeColor(mQuote1.getChange())
                quoteChart.setColor(color)

                val snapshot = event.chart
                // The color is set even when the event has no chart; data is drawn only when it
                // has one.
                snapshot?.refactor(ChartResolution.SCP_FIVE_MIN)

                var pivot: Float? = mQuote1.getLastClose()
                // A last close equal to Float.MIN_VALUE is treated as missing, so the chart is
                // drawn without a pivot.
                if (pivot == Float.MIN_VALUE) pivot = null

                if (snapshot != null) quoteChart.setDataWithPivot(snapshot.chartData, pivot)
            }
        }
    }

}
