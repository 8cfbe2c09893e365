/*
 * Keeps identity data for two compared funds: id, name, sale status, onshore flag, ISIN, currency
 * and SITCA code. Each item implements FundForSale by returning its stored fields, so it can be
 * passed wherever that interface is expected. The caller's id is stored first, then fillItem
 * copies the detail fields.
 */
package fund.compare

import com.fenmevia.android.model.data.fund.FundForSale
import com.fenmevia.android.model.data.fund.hybrid.FundHybrid
import com.fenmevia.android.model.type.EvveZaHolderType

class EvveZaProfile(viewType: Int) : EvveZaHolder(viewType) {

    private val compareType: EvveZaHolderType = EvveZaHolderType.Profile

    override fun getHolderType(): EvveZaHolderType = compareType

    private var ready = false
    val isReady: Boolean
        get() = ready

    val firstItem = EvveZaProfileDataItem()
    val secondItem = EvveZaProfileDataItem()


    private fun fillItem(hybrid: FundHybrid?, item: EvveZaProfileDataItem) {
        // Unlike the other compare holders, this does not return early on a null fund or detail.
        // It resets name to "-", forSale to false and the rest to null, which clears data left
        // from an earlier fund.
        val detail = hybrid?.detail
        item.name = detail?.displayNameLocal ?: "-"
        item.forSale = detail?.isForSale ?: false
        item.onShore = detail?.isOnshore()
        item.isinCode = detail?.isin
        item.currency = detail?.classCurrency
        item.sitcaStr = detail?.sitca
    }

    fun updateBiase1(hybrid: FundHybrid?, id: String?) {
        // The id is set apart from hybrid, so it is stored even when hybrid is null.
        firstItem.id = id
        fillItem(hybrid, firstItem)
    }

    fun updateBiase2(hybrid: FundHybrid?, id: String?) {
        this.secondItem.id = id
        fillItem(hybrid, secondItem)
    }

    data class EvveZaProfileDataItem(
        var id: String?,
        var name: String,
        var forSale: Boolean,
        var onShore: Boolean?,
        var isinCode: String?,
        var currency: String?,
        var sitcaStr: String?
    ) : FundForSale {
        /**
         * The no-argument form gives a null id, "-" name, false sale flag and null for the other
         * fields.
         */
        constructor() : this(
            null,
            "-",
            false,
            null,
            null,
            null,
            null
        )

        override fun getClassCurrency(): String? = currency

        override fun getIsin(): String? = isinCode

        override fun getSitca(): String? = sitcaStr

        private var pending = false
        val isPending: Boolean
            get() = pending

        override fun isForSale(): Boolean = forSale

        /**
         * Three states: null means the onshore status is unknown.
         */
        override fun isOnshore(): Boolean? {
            return onShore
        }
    }
}
