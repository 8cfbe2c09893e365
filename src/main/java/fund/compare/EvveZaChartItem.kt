package fund.compare

import chart.Quote2
import chart.QuoteList
import com.fenmevia.android.fragment.compare.widget.EvveZaChartHolder
import com.fenmevia.android.model.data.fund.hybrid.FundHybrid
import com.fenmevia.android.model.data.fund.performance.FundHistoryPerformance
import com.fenmevia.android.model.type.EvveZaHolderType

class EvveZaChartItem(viewType: Int) : EvveZaHolder(viewType) {
    private val holderType = EvveZaHolderType.Chart

    var listener: EvveZaChartHolder.OnClickTabListener? = null

    val chartData = QuoteList()

    private var basePerformance: FundHistoryPerformance? = null
    private var comparePerformance: FundHistoryPerformance? = null

    var fundName = ""
        private set
    var fundAltName = ""
        private set

    override fun getHolderType(): EvveZaHolderType {
        return holderType
    }

    // Combines both series into chartData: base values go into close, one candle per date, sorted by date
    private fun mergeChartData() {
        val baseData = basePerformance?.chartData ?: QuoteList()
        val compareData = comparePerformance?.chartData ?: QuoteList()

        chartData.items.clear()
        // Copies, so a base close written below never stays on the compare performance's own
        // candles for a later merge.
        chartData.items.addAll(compareData.items.map { it.clone() })

        // Moving value into close and then setting value to Float.MIN_VALUE marks the candle as
        // done, so later merges keep its close instead of copying again.
        baseData.items.forEach { candle ->
            if (candle.value != Float.MIN_VALUE) {
                candle.close = candle.value
                candle.value = Float.MIN_VALUE
            }
            // A compare candle with the same date gets the base close. Otherwise the base candle
            // object itself is added, so chartData shares candles with the base performance.
            chartData.items.find { it.dateInMillis == candle.dateInMillis }?.let {
                it.close = candle.close
            } ?: kotlin.run {
                chartData.add(candle)
            }
        }

        // The sort is needed because unmatched base candles are appended after all compare
        // candles.
        chartData.items.sortWith(Comparator { a, b -> compareCandles(a, b) })
    }

    private fun compareCandles(a: Quote2, b: Quote2): Int {
        return a.dateInMillis.compareTo(b.dateInMillis)
    }

    /**
     * Pass autoUpdate = false when setting both series, so the merge runs once on the last call.
     */
    fun setBasePerformance(base: FundHistoryPerformance?, autoUpdate: Boolean = true) {
        basePerformance = base
        if (autoUpdate) {
            mergeChartData()
        }
    }

    fun setComparePerformance(compare: FundHistoryPerformance?, autoUpdate: Boolean = true) {
        comparePerformance = compare
        if (autoUpdate) {
            mergeChartData()
        }
    }

    fun updateBiase1(fund: FundHybrid?) {
        fund?.detail?.let {
            fundName = it.displayNameLocal ?: ""
        }
    }

    fun updateBiase2(fund: FundHybrid?) {
        fund?.detail?.let {
            fundAltName = it.displayNameLocal ?: ""
        }
    }
}
