package app.data.cache

import app.account.UserSession
import com.fenmevia.android.common.constant.SecurityType
import com.fenmevia.android.model.data.member.PortfolioList

/**
 * The user's watch-list groups as the server last gave them: group id to its name and entries.
 * PortfolioManager fills it; screens ask it whether a symbol is watched and in which groups.
 */
class PortfolioRepository private constructor() {

    /** Group id to list, in the order the groups came. */
    private val served = LinkedHashMap<String, PortfolioList>()

    /**
     * The served groups. With no member signed in, the level's groups stand empty and unnamed, so
     * each group's page is made and asks for a sign-in.
     */
    val groups: LinkedHashMap<String, PortfolioList>
        get() = if (UserSession.hasToken()) served
        else (1..UserSession.userLevel.portfolioGroupCount).associateTo(LinkedHashMap()) { "$it" to PortfolioList() }

    val count: Int
        get() = groups.values.sumOf { it.data.size }

    fun savePortfolio(groupId: String, list: PortfolioList) {
        // a list without a name keeps the name the group had
        if (list.name == null) list.name = served[groupId]?.name
        served[groupId] = list
    }

    fun loadPortfolio(groupId: String): PortfolioList = groups[groupId] ?: PortfolioList()

    fun renamePortfolio(groupId: String, name: String) {
        loadPortfolio(groupId).also { it.name = name; served[groupId] = it }
    }

    fun clear() = served.clear()

    fun getPortfolios(): List<PortfolioList> = groups.values.toList()

    fun getPortfolioGroups(): List<String> = groups.keys.toList()

    fun getPortfolioList(groupId: String): PortfolioList = loadPortfolio(groupId)

    fun getGroupName(groupId: String): String = groups[groupId]?.name ?: ""

    fun getPortfolioName(groupId: String): String = getGroupName(groupId)

    fun getPortfolioIds(groupId: String): ArrayList<String> =
        ArrayList(loadPortfolio(groupId).data.map { it.productId })

    fun getFundIds(groupId: String): ArrayList<String> =
        ArrayList(loadPortfolio(groupId).data.filter { it.getProductType() == SecurityType.FUND }.map { it.productId })

    fun isSymbolInGroup(groupId: String, symbolId: String): Boolean = getPortfolioIds(groupId).contains(symbolId)

    fun isInPortfolio(symbolId: String): Boolean = portfolioIdsOf(symbolId).isNotEmpty()

    fun isContains(symbolId: String): Boolean = isInPortfolio(symbolId)

    /** The ids of the groups that hold the symbol. */
    fun portfolioIdsOf(symbolId: String): ArrayList<String> =
        ArrayList(groups.keys.filter { isSymbolInGroup(it, symbolId) })

    fun getCategoryIds(symbolId: String): ArrayList<String> = portfolioIdsOf(symbolId)

    companion object {
        @JvmField
        val instance = PortfolioRepository()

        @JvmField
        val store = instance

        @JvmStatic
        fun getInstance(): PortfolioRepository = instance

        fun get(): PortfolioRepository = instance
    }
}
