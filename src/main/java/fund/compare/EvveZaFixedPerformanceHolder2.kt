/*
 * Holds the fixed-period returns of two compared funds for a FixedPerformance comparison row.
 * updateBiase1 fills firstPerformance and updateBiase2 fills secondPerformance, both through
 * fillPerformance, which turns each regular-performance return into text with formatReturn from
 * EvveZaHolder.
 */
package fund.compare

import com.fenmevia.android.model.data.fund.hybrid.FundHybrid
import com.fenmevia.android.model.type.EvveZaHolderType

class EvveZaFixedPerformanceHolder2(viewType: Int) : EvveZaHolder(viewType) {
    private val holderType = EvveZaHolderType.FixedPerformance

    val firstPerformance = FixedPerformanceDataItem()
    val secondPerformance = FixedPerformanceDataItem()

    override fun getHolderType(): EvveZaHolderType {
        return holderType
    }

    fun updateBiase1(fund: FundHybrid?) {
        fillPerformance(fund, firstPerformance)
    }

    fun updateBiase2(fund: FundHybrid?) {
        fillPerformance(fund, secondPerformance)
    }

    private fun fillPerformance(fund: FundHybrid?, item: FixedPerformanceDataItem) {
        if (fund == null) {
            return
        }
        // A null fund or a fund with no regular performance leaves the item unchanged, so it keeps
        // its earlier values or the starting dashes.
        fund.performance?.regular?.let {
            item.season = formatReturn(it.return3Month)
            item.halfYear = formatReturn(it.return6Month)
            item.thisYear = formatReturn(it.returnYTD)
            item.oneYear = formatReturn(it.return1Year)
            item.threeYear = formatReturn(it.accReturn3Year)
            item.fiveYear = formatReturn(it.accReturn5Year)
            item.tenYear = formatReturn(it.accReturn10Year)
        }
    }

    data class FixedPerformanceDataItem(
        var season: String,
        var halfYear: String,
        var thisYear: String,
        var oneYear: String,
        var threeYear: String,
        var fiveYear: String,
        var tenYear: String,
    ) {
        /**
         * Every field starts as "-", the same text formatReturn gives for -100, so a column shows
         * dashes until a fund fills it.
         */
        constructor() : this("-", "-", "-", "-", "-", "-", "-")

        override fun toString(): String {
            return "EvveZaFixedPerformanceDataItem(season=$season, halfYear=$halfYear, thisYear=$thisYear" +
                ", oneYear=$oneYear, threeYear=$threeYear, fiveYear=$fiveYear, tenYear=$tenYear)"
        }
    }
}
