/*
 * Binds one portfolio row: the row's cached quote fills the name, time, close and change texts and
 * a small trend chart, and the holder listens on the socket event bus for that symbol's packets.
 * Packets on the portfolio channel rebuild a quote and refresh the texts with a price flash.
 * Packets on the minute channel become a candle that is merged into the cached chart before it is
 * redrawn. bindData registers the holder on the bus and onDetach unregisters it, so the two calls
 * must be paired.
 */
package com.fenmevia.android.fragment.portfolio.widget.stock

import analytics.AnalyticsAction
import app.account.PriceFlashAnimator
import app.data.cache.QuoteCache
import app.data.cache.SymbolChartCache
import app.quote.ext.floatField11
import app.quote.ext.floatField200002
import app.quote.ext.floatField200003
import app.quote.ext.floatField200004
import app.quote.ext.floatField200005
import app.quote.ext.floatField56
import app.quote.ext.floatField6
import app.quote.ext.longField200001
import app.quote.ext.longField200006
import app.quote.ext.longField200007
import app.quote.ext.stringField200010
import app.socket.FieldSet
import app.socket.SocketConnectManager
import app.util.Logger2
import app.util.SymbolUtils
import app.util.TextHelper
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import chart.Quote2
import chart.QuoteList
import com.jalvirel.rtframework.pkts.MarketStatusUpdatePacket
import com.jalvirel.rtframework.pkts.QuoteUpdatePacket
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.SymbolDetailLandingActivity
import com.fenmevia.android.common.constant.ChartResolution
import com.fenmevia.android.common.widget.chart.trend.CYSmallRealTimeTrendChart
import com.fenmevia.android.model.data.charting.SymbolChart
import com.fenmevia.android.model.data.member.Portfolio
import com.fenmevia.android.model.data.quote.Quote

class MyStockItemVH(itemView: View)
    : BaseMyStockVH(itemView) {

    private val symbolName: AppCompatTextView = itemView.findViewById(R.id.symbol_name)

    /**
     * Although it is looked up by the symbol_code id, this view shows the quote's trading time
     * text.
     */
    private val tradeTimestamp: AppCompatTextView = itemView.findViewById(R.id.symbol_code)

    private val close: AppCompatTextView = itemView.findViewById(R.id.close)

    private val chartViewMask: View = itemView.findViewById(R.id.chart_view_mask)

    private val chart: CYSmallRealTimeTrendChart = itemView.findViewById(R.id.chart_view)

    private val changePercentage: AppCompatTextView = itemView.findViewById(R.id.change_percentage)

    private val change: AppCompatTextView = itemView.findViewById(R.id.change)

    /**
     * Set again on every Portfolio bind from QuoteCache, and null when the cache has no quote for
     * the product. Incoming packets are matched against its symbol.
     */
    private var quote: Quote? = null

    /**
     * Only Portfolio objects are handled; any other object leaves the row's views as they were.
     */
    override fun bindData(obj: Any, groupId: String, needFlashAnim: Boolean) {
        if (obj is Portfolio) run {
            quote = QuoteCache.getInstance().getQuote(obj.productId)

            quote?.run {
                // Registration happens only when a quote exists, so a row with no quote gets no
                // packets.
                MainApplication.getInstance().socketConnectManager.eventBus.register(this@MyStockItemVH)
                Logger2.logInfo(mTag, "onBind:: ${getSymbol()} -- register socketConnectManager.eventBus")


                // The listener reads the quote field when the row is clicked, not when it is
                // bound, so it opens whatever quote the holder holds at that moment.
                val clickListener = View.OnClickListener {

                    SymbolDetailLandingActivity.startWithFlags(itemView.context, quote!!.getSymbol(),
                            quote!!.symbolName,true,false)

                    MainApplication.getInstance().logEvent(
                            AnalyticsAction.PORTFOLIO_LIST_CLICK,
                            quote!!.symbolName + "_" + quote!!.getSymbol())
                }

                itemView.setOnClickListener(clickListener)
                chartViewMask.setOnClickListener(clickListener)
                chart.visibility = View.VISIBLE
                updateChartView()

            } ?: run {
                // INVISIBLE keeps the chart's layout space. Clearing both listeners stops a
                // recycled row from opening the symbol it showed before.
                chart.visibility = View.INVISIBLE
                itemView.setOnClickListener(null)
                chartViewMask.setOnClickListener(null)
            }

            symbolName.text = quote?.symbolName ?: ""
            // With a null quote, every text is cleared and the change color is taken from
            // Float.MIN_VALUE.
            updateViews(quote, needFlashAnim)
        }
    }

    fun onDetach() {
        Logger2.logInfo(mTag, "onDetach:: ${quote?.getSymbol()} -- unregister socketConnectManager.eventBus")
        MainApplication.getInstance().socketConnectManager.eventBus.unregister(this)
    }


    /**
     * Packets whose symbol differs from the held quote are ignored.
     */
    fun onEventMainThread(event: SocketConnectManager.PacketHolder) {
        val packet = event.packet

        when (packet) {
            is QuoteUpdatePacket -> {
                if (packet.m_RefSymbol == quote?.getSymbol()) {
                    when(packet.m_ch) {
                        FieldSet.PortfolioList.channel -> {
                            // The new quote is only displayed and is not stored in the field, so
                            // the held quote keeps its bound values apart from the trading flag it
                            // passes on.
                            val _quote = Quote(packet.m_RefSymbol,
                                    packet.stringField200010,
                                    packet.floatField6,
                                    packet.floatField11,
                                    packet.floatField56,
                                    packet.longField200007,
                                    quote?.isTrading()
                            )
                            updateViews(_quote, needFlashAnim = true)
                        }
                        FieldSet.Minute.channel -> {

                            // Minute packets without a time field are dropped.
                            packet.longField200001?.let { time ->

                                quote?.run {

                                    val store = SymbolChartCache.getInstance().getChart(getSymbol()!!)
                                    store?.let {

                                        val candle = Quote2()
                                        candle.dateInMillis = time
                                        // Each candle field comes from the packet if present, then
                                        // from the held quote, then zero. For example, a packet
                                        // with no close and a held close of 12.5 gives a candle
                                        // close of 12.5.
                                        candle.close = packet.floatField200005 ?: quote?.getClose() ?: 0f
                                        candle.high = packet.floatField200003 ?: quote?.highPrice ?: 0f
                                        candle.low = packet.floatField200004 ?: quote?.lowPrice ?: 0f
                                        candle.open = packet.floatField200002 ?: quote?.openPrice ?: 0f
                                        candle.value = candle.close
                                        candle.volume = packet.longField200006 ?: quote?.getVolume() ?: 0L

                                        it.updateCandle(candle, ChartResolution.SCP_FIVE_MIN)

                                        // Float.MIN_VALUE marks a missing previous close and
                                        // becomes a null pivot.
                                        val lastClose: Float? = it.lessQuote?.lastCloseAccurate
                                                ?.takeIf { pivot -> pivot != Float.MIN_VALUE }
                                        chart.setDataWithPivot(when(SymbolUtils.isCcSymbol(quote!!.getSymbol()!!)) {
                                            true -> genAvgChartData(it)
                                            false -> it.chartData
                                        }, lastClose)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            is MarketStatusUpdatePacket -> {

            }
        }
    }


    fun recycledVH() {
        "回收 MyStockItemVH, symbol = ${quote?.getSymbol()}"
    }

    /**
     * Defaults to no flash. The flash colours the close text's background with the animator's
     * values.
     */
    private fun updateViews(quote: Quote?, needFlashAnim: Boolean = false) {

        tradeTimestamp.text = quote?.tradingTimeFormat

        close.text = quote?.let {
            // One listed symbol uses formatDouble; every other symbol is shown with two decimals.
            when (it.getSymbol()) {
                "CC:SHIB:FOREX" -> TextHelper.formatDouble(it.getClose().toDouble())
                else -> TextHelper.formatTwoDecimals(it.getClose())
            }
        } ?: ""

        changePercentage.text = quote?.changePercentDisplayString ?: ""

        change.text = quote?.changePortfolioDisplayString ?: ""

        // A missing change is passed on as Float.MIN_VALUE to both the flash animator and the
        // color lookup.
        val changeValue: Float = quote?.getChange() ?: Float.MIN_VALUE

        if (needFlashAnim) {
            PriceFlashAnimator.getInstance()
                    .createPriceAnimator(changeValue).apply {
                        addUpdateListener { animation -> close.setBackgroundColor(animation.animatedValue as Int) }
                    }.start()
        }

        val changeColor = SymbolUtils.getChangeColor(changeValue)

        changePercentage.setTextColor(changeColor)
        change.setTextColor(changeColor)
    }

    /**
     * Shrinks the chart to one point per group of candles, each point being the group's average
     * valid close.
     */
    private fun genAvgChartData(store: SymbolChart): QuoteList {

        this.quote?.getSymbol()?.let {

            val data: MutableList<Quote2> = ArrayList()

            val original = store.chartData.items

            // The group size is the list size divided by ten, kept between 1 and 10. With 250
            // candles it is 10, giving 25 points. With 35 candles it is 3, giving 12 points, and
            // the last group holds 2. With 5 candles it is 1, so the series keeps every candle.
            val groupSize = Math.min(10, original.size / 10).let {
                Math.max(it, 1)
            }

            original.chunked(groupSize).forEach {

                var total = 0f
                var count = 0

                it.forEach {
                    val close = it.close
                    // Candles whose close is Float.MIN_VALUE are left out of the average. If a
                    // whole group is left out, the copy keeps its own close.
                    if (close != Float.MIN_VALUE) {
                        total += close
                        count++
                    }
                }

                // A copy of the group's first candle keeps its time and takes the average close.
                // Its other fields are left unchanged, and the store's candle is not touched.
                val quote = it[0].clone()

                if (count > 0) quote.close = total / count

                data.add(quote)
            }

            // The averaged series is a new list, so the cached chart keeps its own candles.
            return QuoteList().apply { items = data }
        }

        // When the held quote has no symbol, the raw chart data is returned unchanged.
        return store.chartData
    }

    /**
     * Does nothing when there is no quote or no cached chart for the symbol.
     */
    private fun updateChartView() {

        quote?.let {

            val store = SymbolChartCache.getInstance()
                    .getChart(it.getSymbol()!!)

            store?.let { chartSymbol ->

                chart.setColor(SymbolUtils.getChangeColor(it.getChange()))

                // The chart is refactored to five-minute resolution before its data is read.
                // Minute packets later update candles at this same resolution.
                chartSymbol.refactor(ChartResolution.SCP_FIVE_MIN)

                val pivot: Float? = it.lastCloseAccurate.let { pivot ->
                    if (pivot != Float.MIN_VALUE) pivot
                    else null
                }

                // If the chart has no candles, the chart view keeps whatever it was showing
                // before.
                if (chartSymbol.chartData.items.size > 0) {
                    val data = when(SymbolUtils.isCcSymbol(quote!!.getSymbol()!!)) {
                        true -> genAvgChartData(chartSymbol)

                        false -> chartSymbol.chartData
                    }

                    chart.setDataWithPivot(data, pivot)
                }
            }
        }
    }

    companion object {
        /**
         * Used as the log tag for the bind and detach messages.
         */
        private val mTag: String = MyStockItemVH::class.java.simpleName
    }
}
