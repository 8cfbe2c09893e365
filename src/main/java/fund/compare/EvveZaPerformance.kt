/*
 * Keeps period and cumulative return strings for two compared funds in PerformanceReturns objects.
 * updateBiase1 and updateBiase2 choose firstItem or secondItem and pass it to fillItem. fillItem
 * does nothing for a null fund.
 */
package fund.compare

import com.fenmevia.android.model.data.fund.hybrid.FundHybrid
import com.fenmevia.android.model.data.fund.hybrid.FundHybridPerformanceReturns
import com.fenmevia.android.model.type.EvveZaHolderType

class EvveZaPerformance(viewType: Int) : EvveZaHolder(viewType) {

    private val compareType: EvveZaHolderType = EvveZaHolderType.SinglePerformance

    override fun getHolderType(): EvveZaHolderType = compareType

    val firstItem = PerformanceReturns()
    val secondItem = PerformanceReturns()

    private fun fillItem(hybrid: FundHybrid?, item: PerformanceReturns) {

        if (hybrid == null) return

        // A missing performance or returns block is replaced by a default-constructed
        // FundHybridPerformanceReturns. Every field is still rewritten through formatReturn, so
        // values from an earlier fund do not carry over.
        val returns =
            hybrid.performance?.returns ?: FundHybridPerformanceReturns()
        item.return1Month = formatReturn(returns.return1Month)
        item.return3Month = formatReturn(returns.return3Month)
        item.return6Month = formatReturn(returns.return6Month)
        item.returnYTD = formatReturn(returns.returnYTD)
        item.return1Year = formatReturn(returns.return1Year)
        item.accReturn3Year = formatReturn(returns.accReturn3Year)
        item.accReturn5Year = formatReturn(returns.accReturn5Year)
        item.accReturn10Year = formatReturn(returns.accReturn10Year)
        item.accReturnInception = formatReturn(returns.accReturnInception)
    }

    fun updateBiase1(hybrid: FundHybrid?) {

        fillItem(hybrid, firstItem)
    }

    fun updateBiase2(hybrid: FundHybrid?) {

        fillItem(hybrid, secondItem)
    }
}
