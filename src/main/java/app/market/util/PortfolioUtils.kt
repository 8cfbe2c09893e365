/*
 * Maps market categories to portfolio group keys and title strings, and builds the quote list
 * stored for a group. A group is identified by the first category of a list. getTypeGroupKey tests
 * that category against twelve category lists taken from the market tabs, each with AMMR removed.
 * The key it returns names the stored quotes in PortfolioSettings. geneSavedQuotes reads that
 * stored list and, only when nothing is stored, builds a default list from the market quote
 * manager and saves it under the same key.
 */
package app.market.util

import app.market.futures.ForexProductFragment
import app.market.futures.InterbankLoanFragment
import app.market.futures.PreciousMetalFragment
import app.market.futures.TabAgricultureFragment
import app.market.futures.TabBasicMetalFragment
import app.market.futures.TabCommodityFuturesFragment
import app.market.futures.TabFuturesIndexFragment
import app.market.futures.TabGlobalFragment
import app.market.futures.TabGovernmentBondFragment
import app.market.futures.TabInternationalEnergyFragment
import app.market.futures.TabPortfolioFragment
import app.market.futures.TabRiskIndicatorFragment
import app.market.futures.TabTaiForexFragment
import app.portfolio2.PortfolioSettings
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.MarketCategory
import com.fenmevia.android.model.data.quote.Quote

object PortfolioUtils {
    // 全球市场
    private val globalTypes = TabGlobalFragment.types.filter { it != MarketCategory.AMMR }
    // 期指
    private val futuresIndexTypes = TabFuturesIndexFragment.productTypes.filter { it != MarketCategory.AMMR }
    // 主流外汇
    private val mainForexTypes = ForexProductFragment.productTypes.filter { it != MarketCategory.AMMR }
    // 台湾外汇
    private val taiForexTypes = TabTaiForexFragment.types.filter { it != MarketCategory.AMMR }
    // 商品期货
    private val commodityFuturesTypes = TabCommodityFuturesFragment.futureTypes.filter { it != MarketCategory.AMMR }
    // 政府公债
    private val governmentBondTypes = TabGovernmentBondFragment.bondTypes.filter { it != MarketCategory.AMMR }
    // 风险指标
    private val riskIndicatorTypes = TabRiskIndicatorFragment.riskTypes.filter { it != MarketCategory.AMMR }
    // 银行同业
    private val interbankLoanTypes = InterbankLoanFragment.defaultTypes.filter { it != MarketCategory.AMMR }
    // 国际能源
    private val internationalEnergyTypes = TabInternationalEnergyFragment.supportedTypes.filter { it != MarketCategory.AMMR }
    // 贵金属
    private val preciousMetalTypes = PreciousMetalFragment.types.filter { it != MarketCategory.AMMR }
    // 基本金属
    private val basicMetalTypes = TabBasicMetalFragment.defaultTypes.filter { it != MarketCategory.AMMR }
    // 农产品
    private val agricultureTypes = TabAgricultureFragment.productTypes.filter { it != MarketCategory.AMMR }

    /**
     * Builds the default quote list for a group and saves it, so a later geneSavedQuotes call
     * finds it. types must be non-empty, since only types[0] decides the group. The group key
     * picks one category, whose quotes are fetched; the first five are enabled and stored.
     * Example: a fetch of 8 quotes stores and returns 5, a fetch of 3 keeps all 3, and a missing
     * map entry saves and returns an empty list.
     */
    suspend fun createAndReturnInitStoreQuotesByTypeGroup(types: List<MarketCategory>): List<Quote> {
        val defaultQuotesList = mutableListOf<Quote>()
        for (type in types) {
            TabPortfolioFragment.getProductTypeMap()[type]?.let {
                it.forEach {
                    defaultQuotesList.add(it)
                }
            }
        }
        // 按著产品分类填写
        val symbols = when (getTypeGroupKey(types[0])) {
            "keyGlobal" -> {
                arrayListOf(MarketCategory.aiwmMD)
            }
            "keyFuturesIndex" -> {
                arrayListOf(MarketCategory.afwmMD)
            }
            "keyMainForex" -> {
                arrayListOf(MarketCategory.mainfxMD)
            }
            "keyTaiForex" -> {
                arrayListOf(MarketCategory.acwqMD)
            }
            "keyCommodityFutures" -> {
                arrayListOf(MarketCategory.afwqMD)
            }
            "keyGovernmentBond" -> {
                arrayListOf(MarketCategory.asbqMD)
            }
            "keyRiskIndicator" -> {
                arrayListOf(MarketCategory.aiwqMD)
            }
            "keyInterbankLoan" -> {
                arrayListOf(MarketCategory.alwqMD)
            }
            "KeyPreciousMetal" -> {
                arrayListOf(MarketCategory.afwpmqMD)
            }
            "KeyBasicMetal" -> {
                arrayListOf(MarketCategory.afwbmqMD)
            }
            "KeyAgriculture" -> {
                arrayListOf(MarketCategory.afaaqMD)
            }
            "keyInternationalEnergy" -> {
                arrayListOf(MarketCategory.afweqMD)
            }
            else -> {
                arrayListOf(MarketCategory.aiwmMD)
            }
        }
        // Only one category is requested, and its quotes are then looked up in the returned map
        // under that same category.
        val quoteMap = MainApplication.getApp().reuterCenter.zaldeRixManager
            .getMarketQuoteListForTypes(
                listOf(symbols[0]),
                null,
                null
            )
        val defaultQuotes2: MutableList<Quote> =
            quoteMap.quoteMap[symbols[0]]?.toMutableList() ?: ArrayList()
        StringBuilder().apply {
            append("defaultQuotes2 size = ").append(defaultQuotes2.size)
        }
        // take(5) keeps at most the first five quotes, in the order the manager returned them.
        val defaultQuotes: MutableList<Quote> =
            defaultQuotes2.take(5).toMutableList()
        StringBuilder().apply {
            append("defaultQuotes size = ").append(defaultQuotes.size)
        }

        // Marks every kept quote as enabled before saving; the range is empty when nothing was
        // found.
        for (i in 0..defaultQuotes.size - 1) {
            defaultQuotes[i].isEnable = true
        }
        // Saved under the same key that geneSavedQuotes loads with, so its next call for this
        // group returns the stored list instead of building a new one.
        PortfolioSettings.instance
            .saveQuotes(getTypeGroupKey(types[0]), defaultQuotes)

        return defaultQuotes
    }

    /**
     * Only a null result from loadQuotes triggers building the default, so a stored empty list is
     * returned as it is.
     */
    suspend fun geneSavedQuotes(types: List<MarketCategory>): List<Quote> {
        return PortfolioSettings.instance.loadQuotes(getTypeGroupKey(types[0]))
            ?: createAndReturnInitStoreQuotesByTypeGroup(types)
    }

    /**
     * Tests the groups in a fixed order and returns the first match, so a category present in two
     * lists takes the earlier group's key. Example: a category found only in the precious metal
     * list yields "KeyPreciousMetal", and one found in no list yields "Undefined".
     */
    fun getTypeGroupKey(firstType: MarketCategory): String {
        return when {
            globalTypes.contains(firstType) -> "keyGlobal"
            futuresIndexTypes.contains(firstType) -> "keyFuturesIndex"
            mainForexTypes.contains(firstType) -> "keyMainForex"
            taiForexTypes.contains(firstType) -> "keyTaiForex"
            commodityFuturesTypes.contains(firstType) -> "keyCommodityFutures"
            governmentBondTypes.contains(firstType) -> "keyGovernmentBond"
            riskIndicatorTypes.contains(firstType) -> "keyRiskIndicator"
            interbankLoanTypes.contains(firstType) -> "keyInterbankLoan"
            internationalEnergyTypes.contains(firstType) -> "keyInternationalEnergy"
            preciousMetalTypes.contains(firstType) -> "KeyPreciousMetal"
            basicMetalTypes.contains(firstType) -> "KeyBasicMetal"
            agricultureTypes.contains(firstType) -> "KeyAgriculture"
            else -> "Undefined"
        }
    }

    /**
     * Uses the same order of tests as getTypeGroupKey, so key and title agree for grouped
     * categories; an ungrouped category gets the global title while its key is "Undefined".
     */
    fun getTypeGroupTitleRes(firstType: MarketCategory): Int {
        return when {
            globalTypes.contains(firstType) -> R.string.title_global
            futuresIndexTypes.contains(firstType) -> R.string.title_futures_index
            mainForexTypes.contains(firstType) -> R.string.title_main_forex
            taiForexTypes.contains(firstType) -> R.string.title_tai_forex
            commodityFuturesTypes.contains(firstType) -> R.string.title_commodity_futures
            governmentBondTypes.contains(firstType) -> R.string.title_government_bond
            riskIndicatorTypes.contains(firstType) -> R.string.title_risk_indicator
            interbankLoanTypes.contains(firstType) -> R.string.title_interbank_loan
            internationalEnergyTypes.contains(firstType) -> R.string.title_international_energy
            preciousMetalTypes.contains(firstType) -> R.string.title_precious_metal
            basicMetalTypes.contains(firstType) -> R.string.title_basic_metal
            agricultureTypes.contains(firstType) -> R.string.title_agriculture
            else -> R.string.title_global
        }
    }
}
