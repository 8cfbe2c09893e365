/*
 * Keeps level figures for two funds compared side by side. updateBiase1 fills firstItem and
 * updateBiase2 fills secondItem, both through fillItem, which changes the item in place. Each item
 * starts with "-" text and a 0 star rating. If the fund data is missing, the item keeps whatever
 * it held before.
 */
package fund.compare

import com.fenmevia.android.model.data.fund.hybrid.FundHybrid
import com.fenmevia.android.model.type.EvveZaHolderType

class EvveZaLevel(viewType: Int) : EvveZaHolder(viewType) {

    private val compareType: EvveZaHolderType = EvveZaHolderType.Level

    override fun getHolderType(): EvveZaHolderType = compareType

    val firstItem = EvveZaLevelDataItem()
    val secondItem = EvveZaLevelDataItem()

    /**
     * Returns early when hybrid or its detail is null, so the item keeps its defaults or the
     * values from an earlier fill.
     */
    private fun fillItem(hybrid: FundHybrid?, item: EvveZaLevelDataItem) {

        if (hybrid == null) return

        val detail = hybrid.detail ?: return

        item.frequency = detail.dividendDistributionFrequency?.label ?: "-"
        item.year = formatReturn(detail.sitcaYield)
        item.star = detail.starRating
        item.performance = formatReturn(detail.return1YearLocal)

        // Null risks counts as an empty list, so standard and sharp stay unchanged. If a label
        // appears twice, the later entry wins, and other labels are ignored.
        val additions = hybrid.risks ?: emptyList()
        for (addition in additions) {
            when (addition.label) {
                "std" -> item.standard = formatReturn(addition.oneYear)
                "sRatio" -> item.sharp = formatReturnValue(addition.threeYear, false)
            }
        }
    }

    fun updateBiase1(hybrid: FundHybrid?) {

        fillItem(hybrid, firstItem)
    }

    fun updateBiase2(hybrid: FundHybrid?) {

        fillItem(hybrid, secondItem)
    }

    data class EvveZaLevelDataItem(
        var frequency: String,
        var year: String,
        var star: Float,
        var performance: String,
        var standard: String,
        var sharp: String
    ) {
        constructor() : this(
            "-",
            "-",
            0F,
            "-",
            "-",
            "-"
        )
    }
}
