/*
 * Turns one fund's detail into display strings for two compared funds: inception date, manager,
 * onshore label, category, asset size, currency, risk level and three fees. updateBiase1 and
 * updateBiase2 fill firstItem or secondItem through fillItem. A null fund or detail leaves the
 * item unchanged, so every field starts at "-".
 */
package fund.compare

import app.util.DateTimeUtil
import com.fenmevia.android.model.data.fund.hybrid.FundHybrid
import com.fenmevia.android.model.type.EvveZaHolderType
import java.util.Calendar

class EvveZaProfileDetail(viewType: Int) : EvveZaHolder(viewType) {

    private val compareType: EvveZaHolderType = EvveZaHolderType.ProfileDetail

    override fun getHolderType(): EvveZaHolderType = compareType

    val firstItem = EvveZaProfileDetailDataItem()
    val secondItem = EvveZaProfileDetailDataItem()


    private fun fillItem(hybrid: FundHybrid?, item: EvveZaProfileDetailDataItem) {

        if (hybrid == null) return

        val detail = hybrid.detail ?: return

        // inceptionDate is in seconds
        Calendar.getInstance().let { calendar ->
            detail.inceptionDate.times(1000).let { time ->
                if (time != 0L) {
                    // Seconds are multiplied by 1000 to get milliseconds, for example 1000000000
                    // becomes 1000000000000. A zero value skips this step, so date keeps its
                    // earlier value.
                    calendar.timeInMillis = time
                    DateTimeUtil.formatYearMonthDay(calendar.time).let {
                        item.date = it
                    }
                }
            }
        }

        item.manager = detail.managerDisplayString ?: "-"
        // Maps the nullable onshore flag to "-" when unknown, or to one of two fixed labels for
        // true and false.
        item.onshore = when (detail.isOnshore()) {
            null -> "-"
            true -> "境內"
            false -> "境外"
        }
        item.group = detail.categoryAbbr ?: "-"
        item.scale = detail.netAssetInfo?.displayString ?: "-"
        item.currency = detail.currencyName ?: "-"
        // Assigned directly with no "-" fallback, unlike the fields above.
        item.risk = detail.riskLevelDisplayString

        // The management, custodian and front-load fees go through the same formatReturn as
        // returns.
        item.manage = formatReturn(detail.managementFee)
        item.save = formatReturn(detail.custodianFee)
        item.cost = formatReturn(detail.frontLoadFee)
    }

    fun updateBiase1(hybrid: FundHybrid?) {

        fillItem(hybrid, firstItem)
    }

    fun updateBiase2(hybrid: FundHybrid?) {

        fillItem(hybrid, secondItem)
    }

    data class EvveZaProfileDetailDataItem(
        var date: String,
        var manager: String,
        var onshore: String,
        var group: String,
        var scale: String,
        var currency: String,
        var risk: String,
        var manage: String,
        var save: String,
        var cost: String
    ) {
        /**
         * Every one of the ten text fields starts at "-" until fillItem replaces it.
         */
        constructor() : this(
            "-",
            "-",
            "-",
            "-",
            "-",
            "-",
            "-",
            "-",
            "-",
            "-"
        )
    }
}
