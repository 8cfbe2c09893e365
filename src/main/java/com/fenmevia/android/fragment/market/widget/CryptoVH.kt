/*
 * Binds one cryptocurrency quote row: icon, names, close price, colored change percentage and a
 * small trend chart. bindData stores the quote, fills the views and calls getChart, which
 * registers the holder and requests five-minute history. The reply comes back through onEvent to
 * drawChart. drawChart drops replies for other symbols or tags, downsamples the candles and draws
 * them against the previous close. On one list position it also shows a one-time tooltip.
 */
package com.fenmevia.android.fragment.market.widget

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import analytics.AnalyticsAction
import chart.Quote2
import chart.QuoteList
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.SymbolDetailLandingActivity
import com.fenmevia.android.common.constant.ChartResolution
import com.fenmevia.android.common.constant.CryptoSymbol
import com.fenmevia.android.common.widget.chart.trend.CYTrendChart
import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.network.manager.reuter.manager.ChartingManagerOld
import com.fenmevia.android.network.manager.reuter.manager.EventGetChartingHistory
import com.amulyakhare.textdrawable.TextDrawable
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import app.garrolio.DigitalCurrencyFragment
import prefs.LocalPreferences
import app.util.BalloonHelper
import app.util.SymbolUtils
import app.util.TextHelper
import kotlin.math.max
import kotlin.math.min

class CryptoVH(itemView: View) : BaseQuoteVH(itemView) {
    private val dcIcon: SimpleDraweeView = itemView.findViewById(R.id.dc_icon)
    private val dcSymbolName: AppCompatTextView = itemView.findViewById(R.id.dc_symbol_name)
    private val dcFullName: AppCompatTextView = itemView.findViewById(R.id.dc_full_name)
    private val dcClose: AppCompatTextView = itemView.findViewById(R.id.dc_close)
    private val dcChangePercentage: AppCompatTextView = itemView.findViewById(R.id.dc_change_percentage)
    private val dcChart: CYTrendChart = itemView.findViewById(R.id.dc_chart)
    /**
     * Each holder owns its own request manager.
     */
    private val chartingManagerOld = ChartingManagerOld()
    /**
     * Set by bindData; drawChart dereferences it with !!, so a chart reply must not arrive before
     * the first bind.
     */
    private var quote: Quote? = null

    private fun drawChart(history: EventGetChartingHistory) {
        // Ignores failed replies, replies for a different symbol (compared without case), and
        // replies tagged for another requester.
        if (!history.isSuccess || !quote!!.getSymbol().equals(
                history.symbolId,
                true
            ) || history.fromWhom != tag
        ) {
            return
        }

        val color = SymbolUtils.getChangeColor(quote!!.getChange())
        dcChart.setColor(color)
        val chart = history.chart ?: return
        // Normalizes the history to five-minute resolution before its items are read.
        chart.refactor(ChartResolution.SCP_FIVE_MIN)
        val chartingData: QuoteList = chart.chartData
        val dataList: List<Quote2> = chartingData.items
        val quoteList: MutableList<Quote2> = mutableListOf()
        // Downsample: each chunk is replaced by its first candle carrying the chunk's average close
        val chunks = dataList.chunked(max(1, min(10, dataList.size / 10)))
        // Chunk size is dataList.size / 10, capped at 10 and at least 1. For example, 250 candles
        // use chunks of 10, giving 25 points; 50 candles use chunks of 5, giving 10 points; 5
        // candles use chunks of 1 and stay 5. An empty list yields no chunks and an empty chart.
        for (chunk in chunks) {
            // chunked never produces an empty chunk, so this never divides by zero.
            val avg: Float = chunk.map { it.close }.sum() / chunk.size
            // apply changes the first candle object itself rather than a copy.
            val quote2Item = chunk.first().apply {
                close = avg
            }
            quoteList.add(quote2Item)
        }

        // A missing close, or one equal to Float.MIN_VALUE, means no pivot line.
        val pivotPrice: Float? = quote?.lastCloseAccurate?.takeIf { it != Float.MIN_VALUE }
        chartingData.items = quoteList
        dcChart.setDataWithPivot(chartingData, pivotPrice)
    }

    private fun getChart(symbol: String) {
        // Registers before the request so the reply can reach onEvent.
        DigitalCurrencyFragment.register(this)
        chartingManagerOld.getChartingHistory(
            symbol, null, null, ChartResolution.SCP_FIVE_MIN, tag
        )
    }

    /**
     * Known symbols use their bundled icon. Others get a dark round badge with the name's first
     * character, or no character when the name is null or empty.
     */
    private fun setDcIcon(symbolName: String?) {
        val cryptoSymbol = CryptoSymbol.fromServerSymbolCode(symbolName)
        if (cryptoSymbol != CryptoSymbol.UNKNOWN) {
            val iconDrawable = ContextCompat.getDrawable(itemView.context, cryptoSymbol.iconRes)
            dcIcon.hierarchy.setPlaceholderImage(iconDrawable)
        } else {
            val textBuilder = TextDrawable.builder().beginConfig().fontSize(AppUtils.dpToPx(12f).toInt()).bold()
                .textColor(AppUtils.getColor(R.color.white)).endConfig()
            val letter = symbolName?.takeIf { it.isNotEmpty() }?.substring(0, 1) ?: ""
            val circleDrawable = textBuilder.buildRound(letter, AppUtils.getColor(R.color.common_black_cc))
            dcIcon.hierarchy.setPlaceholderImage(circleDrawable, ScalingUtils.ScaleType.CENTER)
        }
    }

    /**
     * The position is used only to decide whether to show the tooltip.
     */
    fun bindData(quote: Quote, position: Int) {
        this.quote = quote
        setDcIcon(quote.symbolName)
        itemView.setOnClickListener {
            MainApplication.app.logEvent(
                AnalyticsAction.MARKET_CRYPTO_CLICK,
                "虛擬貨幣_" + quote.symbolName + "_" + quote.getSymbol())
            SymbolDetailLandingActivity.startWithFlags(
                itemView.context,
                quote.getSymbol(), quote.symbolName, false, true)
        }
        dcSymbolName.text = quote.chinesName
        dcFullName.text = quote.engName
        // This one symbol uses formatDouble; all others use formatWithOptions.
        dcClose.text = if (quote.getSymbol() == "CC:SHIB:FOREX") {
            TextHelper.formatDouble(quote.getClose().toDouble())
        } else {
            TextHelper.formatWithOptions(quote.getClose(), false, false)
        }
        val color = SymbolUtils.getChangeColor(quote.getChange())
        dcChangePercentage.text = quote.changePercentDisplayString
        dcChangePercentage.setTextColor(color)
        // Throws if the quote has no symbol.
        getChart(quote.getSymbol()!!)

        val context = itemView.context
        val preferenceUtil = LocalPreferences.getInstance(context)
        // The tooltip appears only on the row at position 3, and only until the preference keyed
        // by tag is set.
        if (!preferenceUtil.getBoolean(tag, false) && position == 3) {
            val helper = BalloonHelper()
            val balloon = helper.createBalloonWithSize(
                context,
                R.drawable.tooltipproduct,
                226,
                80
            )
            helper.scheduleAnimation(
                balloon,
                dcSymbolName,
                true,
                250,
                100,
                0
            )
            // Saving the flag right after scheduling keeps the tooltip from showing on later binds
            // or launches.
            preferenceUtil.putBoolean(tag, true)
        }
    }

    fun onEvent(eventGetChartingHistory: EventGetChartingHistory) {
        drawChart(eventGetChartingHistory)
    }

    companion object {
        /**
         * Serves both as the chart request tag checked in drawChart and as the tooltip preference
         * key.
         */
        const val tag = "CryptoVH"
    }
}
