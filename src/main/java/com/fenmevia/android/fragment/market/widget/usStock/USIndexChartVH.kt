/*
 * Binds up to four index quotes into fixed slots, each with name, close, change and percent texts
 * and a five-minute trend chart. bindData fills or blanks every slot and then calls
 * loopIndexUpdate, which requests chart history for each present symbol and posts a ChartPollTask
 * on a new main-thread Handler. The task sends the requests again and reads results from
 * ChartingManagerOld's class-level eMap, passing each event it finds to chartEvent. chartEvent
 * picks the slot by symbol and plots the series. The quote fields are shared by all these steps,
 * so events are matched only against the symbols of the latest bind.
 */
package com.fenmevia.android.fragment.market.widget.usStock

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintHelper
import app.util.SymbolUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.SymbolDetailLandingActivity
import com.fenmevia.android.common.constant.ChartResolution
import com.fenmevia.android.common.widget.chart.trend.CYTrendChart
import com.fenmevia.android.fragment.market.widget.BaseQuoteVH
import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.network.manager.reuter.manager.ChartingManagerOld
import com.fenmevia.android.network.manager.reuter.manager.EventGetChartingHistory
import app.market.model.QuoteListHolder

class USIndexChartVH(itemView: View) : BaseQuoteVH(itemView) {
    private lateinit var v1: View
    private lateinit var v2: View
    private lateinit var v3: View
    private lateinit var v4: View

    private lateinit var usIndex1: AppCompatTextView
    private lateinit var usIndex2: AppCompatTextView
    private lateinit var usIndex3: AppCompatTextView
    private lateinit var usIndex4: AppCompatTextView

    private lateinit var change1: AppCompatTextView
    private lateinit var change2: AppCompatTextView
    private lateinit var change3: AppCompatTextView
    private lateinit var change4: AppCompatTextView

    private lateinit var changePercentage1: AppCompatTextView
    private lateinit var changePercentage2: AppCompatTextView
    private lateinit var changePercentage3: AppCompatTextView
    private lateinit var changePercentage4: AppCompatTextView

    private lateinit var close1: AppCompatTextView
    private lateinit var close2: AppCompatTextView
    private lateinit var close3: AppCompatTextView
    private lateinit var close4: AppCompatTextView

    private lateinit var indexChart1: CYTrendChart
    private lateinit var indexChart2: CYTrendChart
    private lateinit var indexChart3: CYTrendChart
    private lateinit var indexChart4: CYTrendChart

    /**
     * Quotes from the latest bind, with null marking an empty slot; chartEvent matches incoming
     * history against these.
     */
    private var quote1: Quote? = null
    private var quote2: Quote? = null
    private var quote3: Quote? = null
    private var quote4: Quote? = null

    /**
     * Assigned only when the slot has a quote, so an empty slot keeps the id from an earlier bind.
     */
    private var symbolId1: String? = null
    private var symbolId2: String? = null
    private var symbolId3: String? = null
    private var symbolId4: String? = null

    /**
     * Each holder sends requests through its own manager, but results are read from the eMap on
     * the ChartingManagerOld class.
     */
    private val chartingManagerOld = ChartingManagerOld()

    /**
     * Handler of the current poll, replaced on every bind so that the runs still pending from the
     * previous poll can be removed.
     */
    private var pollHandler: Handler? = null

    init {
        v1 = itemView.findViewById(R.id.v1)
        v2 = itemView.findViewById(R.id.v2)
        v3 = itemView.findViewById(R.id.v3)
        v4 = itemView.findViewById(R.id.v4)

        usIndex1 = itemView.findViewById(R.id.usIndex1)
        usIndex2 = itemView.findViewById(R.id.usIndex2)
        usIndex3 = itemView.findViewById(R.id.usIndex3)
        usIndex4 = itemView.findViewById(R.id.usIndex4)

        change1 = itemView.findViewById(R.id.change1)
        change2 = itemView.findViewById(R.id.change2)
        change3 = itemView.findViewById(R.id.change3)
        change4 = itemView.findViewById(R.id.change4)

        changePercentage1 = itemView.findViewById(R.id.changePercentage1)
        changePercentage2 = itemView.findViewById(R.id.changePercentage2)
        changePercentage3 = itemView.findViewById(R.id.changePercentage3)
        changePercentage4 = itemView.findViewById(R.id.changePercentage4)

        close1 = itemView.findViewById(R.id.close1)
        close2 = itemView.findViewById(R.id.close2)
        close3 = itemView.findViewById(R.id.close3)
        close4 = itemView.findViewById(R.id.close4)

        indexChart1 = itemView.findViewById(R.id.indexChart1)
        indexChart2 = itemView.findViewById(R.id.indexChart2)
        indexChart3 = itemView.findViewById(R.id.indexChart3)
        indexChart4 = itemView.findViewById(R.id.indexChart4)
    }

    /**
     * Ignores unsuccessful events and any period other than five minutes. Slots are tried in
     * order, so if two slots share a symbol only the first is updated.
     */
    internal fun chartEvent(history: EventGetChartingHistory) {
        val fiveMin = ChartResolution.SCP_FIVE_MIN

        val quotes = listOf(quote1, quote2, quote3, quote4)
        val charts = listOf(indexChart1, indexChart2, indexChart3, indexChart4)

        if (history.isSuccess && history.period == fiveMin) {
            val idx = when (history.symbolId) {
                quote1?.getSymbol() -> 0
                quote2?.getSymbol() -> 1
                quote3?.getSymbol() -> 2
                quote4?.getSymbol() -> 3
                else -> -1
            }
            if (idx >= 0) {
                "idx = $idx"
                val quote = quotes[idx]!!
                val chart = charts[idx]

                // The line colour comes from the quote's change through
                // SymbolUtils.getChangeColor, not from the plotted data.
                chart.setColor(SymbolUtils.getChangeColor(quote.getChange()))

                val raw = history.chart
                // A null chart leaves only the colour update applied.
                if (raw != null) {
                    raw.refactor(fiveMin)
                    val pivot = quote.getLastClose()
                    // Float.MIN_VALUE from getLastClose is treated as no previous close, so the
                    // data is set without a pivot.
                    chart.setDataWithPivot(raw.chartData, if (pivot == Float.MIN_VALUE) null else pivot)
                }
            }

        }
    }

    private fun loopIndexUpdate() {
        // The callback consumes plain messages, but posted Runnables such as ChartPollTask run
        // regardless of it.
        val h = Handler(Looper.getMainLooper()) {
            true
        }
        pollHandler?.removeCallbacksAndMessages(null)
        pollHandler = h

        // Reads the quotes set by bindData, so it must run after they are assigned; empty slots
        // are dropped here.
        val ids = listOf(
            quote1?.getSymbol(),
            quote2?.getSymbol(),
            quote3?.getSymbol(),
            quote4?.getSymbol(),
        ).filterNotNull()

        ids.forEach {
            "xx id = $it"
            // Initial request per symbol, sent before the poll task's first run sends its own.
            ChartPollTask.updateChart(this, it)
        }

        // Every bind starts a new poll and cancels the poll of the previous bind.
        h.post(ChartPollTask(ids, this, h))
    }

    // Requests the charts again and re-polls until every symbol's result is cached.
    private class ChartPollTask(
        private val ids: List<String>,
        private val vh: USIndexChartVH,
        private val handler: Handler,
    ) : Runnable {
        companion object {
            /**
             * A null id does nothing. The call's return is not used; run() looks for the result in
             * ChartingManagerOld.eMap instead.
             */
            fun updateChart(vh: USIndexChartVH, symbolId: String?) {
                symbolId?.let {
                    vh.chartingManagerOld.getChartingHistory(
                        it,
                        null,
                        null,
                        ChartResolution.SCP_FIVE_MIN,
                        true,
                        "USQuadStockIndexVH"
                    )
                }
            }
        }

        /**
         * Each run sends another request per id. For example, a poll that needs four runs sends
         * four requests per symbol on top of the one from loopIndexUpdate.
         */
        override fun run() {
            ids.forEach {
                updateChart(vh, it)

                try {
                    "xx id = $it"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            var missing = false
            ids.forEach {
                // A cached event is applied again on every run, even if an earlier run already
                // applied it.
                if (ChartingManagerOld.eMap.containsKey(it)) {
                    try {
                        val eventGetChartingHistory =
                            ChartingManagerOld.eMap[it]!! as EventGetChartingHistory
                        // A failed cast or a chartEvent error is printed and skipped, and that id
                        // still counts as present, so it does not keep the poll going.
                        vh.chartEvent(eventGetChartingHistory)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    missing = true
                }
            }
            // The poll stops once every id has a cached event; with no ids the first run ends it.
            if (missing) {
                // Reposts on the handler captured at creation, so clearing that handler in
                // loopIndexUpdate ends this chain.
                handler.postDelayed(this@ChartPollTask, 300L)
            }
        }
    }


    private fun getChart(symbolId: String) {
    }

    /**
     * Fills one slot's texts from the quote and points its click target at that quote, replacing
     * any listener from an earlier bind.
     */
    private fun updateView(
        quote: Quote,
        clickView: View,
        nameView: AppCompatTextView,
        changePercentView: AppCompatTextView,
        changeView: AppCompatTextView,
        closeView: AppCompatTextView,
    ) {
        clickView.setOnClickListener {
            SymbolDetailLandingActivity.startWithFlags(itemView.context, quote.getSymbol(), quote.symbolName, false, true)
            if (quote.clickEvent != null) {
                // The label joins header, name and symbol with underscores, so header "US", name
                // "Dow" and symbol "DJI" give "US_Dow_DJI"; a null header leaves a leading "_".
                MainApplication.getInstance().logEvent(quote.clickEvent!!, (quote.logLabelHeader ?: "") + "_" + quote.symbolName!! + "_" + quote.getSymbol())
            }
        }

        nameView.text = quote.symbolName
        closeView.text = quote.getClose().toString()
        // Close, change and percent share this colour, while the name keeps its own.
        val color = SymbolUtils.getChangeColor(quote.getChange())
        changePercentView.text = quote.changePercentDisplayString
        changePercentView.setTextColor(color)
        changeView.text = quote.changeDisplayString
        changeView.setTextColor(color)
        closeView.setTextColor(color)
    }

    private fun viewWithNullQuote(
        usIndex: AppCompatTextView,
        changePercent: AppCompatTextView,
        change: AppCompatTextView,
        close: AppCompatTextView,
    ) {
        // An empty slot shows "-" in all four texts. The caller hides its chart and clears its
        // click listener.
        listOf(usIndex, changePercent, change, close).filterNotNull().forEach { it.text = "-" }
    }

    /**
     * A null holder returns at once and leaves the previous quotes, views and poll in place. Only
     * the first four quotes are used, and a shorter list leaves the remaining slots null.
     */
    fun bindData(data: QuoteListHolder?) {
        if (data == null) return

        data.quotes.let {
            quote1 = it.getOrNull(0)
            quote2 = it.getOrNull(1)
            quote3 = it.getOrNull(2)
            quote4 = it.getOrNull(3)
        }

        if (quote1 != null) {
            updateView(quote1!!, v1, usIndex1, changePercentage1, change1, close1)
            symbolId1 = quote1!!.getSymbol()
            getChart(symbolId1!!)
            indexChart1.visibility = View.VISIBLE
        } else {
            viewWithNullQuote(usIndex1, changePercentage1, change1, close1)
            v1.setOnClickListener(null)
            // INVISIBLE rather than GONE keeps the chart's space, so the slot layout does not
            // shift.
            indexChart1.visibility = View.INVISIBLE
        }

        if (quote2 != null) {
            updateView(quote2!!, v2, usIndex2, changePercentage2, change2, close2)
            symbolId2 = quote2!!.getSymbol()
            getChart(symbolId2!!)
            indexChart2.visibility = View.VISIBLE
        } else {
            viewWithNullQuote(usIndex2, changePercentage2, change2, close2)
            v2.setOnClickListener(null)
            indexChart2.visibility = View.INVISIBLE
        }

        if (quote3 != null) {
            updateView(quote3!!, v3, usIndex3, changePercentage3, change3, close3)
            symbolId3 = quote3!!.getSymbol()
            getChart(symbolId3!!)
            indexChart3.visibility = View.VISIBLE
        } else {
            viewWithNullQuote(usIndex3, changePercentage3, change3, close3)
            v3.setOnClickListener(null)
            indexChart3.visibility = View.INVISIBLE
        }

        if (quote4 != null) {
            updateView(quote4!!, v4, usIndex4, changePercentage4, change4, close4)
            symbolId4 = quote4!!.getSymbol()
            getChart(symbolId4!!)
            indexChart4.visibility = View.VISIBLE
        } else {
            viewWithNullQuote(usIndex4, changePercentage4, change4, close4)
            v4.setOnClickListener(null)
            indexChart4.visibility = View.INVISIBLE
        }

        // Runs last so that the poll reads this bind's quotes.
        loopIndexUpdate()
    }

    /**
     * Sets one listener, or clears it with null, on each view the helper references, finding each
     * id from rootView.
     */
    fun ConstraintHelper.setAllOnClickListener(listener: View.OnClickListener?) {
        for (id in referencedIds) {
            rootView.findViewById<View>(id).setOnClickListener(listener)
        }
    }
}
