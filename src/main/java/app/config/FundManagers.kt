package app.config

import com.fenmevia.android.network.manager.fund.manager.FundManager
import com.fenmevia.android.network.manager.fund.manager.FundQuoteManager
import com.fenmevia.android.network.manager.fund.manager.SearchManager

/**
 * One instance per manager, built with the holder; getters always return it.
 */
class FundManagers {

    private val fundManager = FundManager()

    private var fundQuoteManager = FundQuoteManager()

    private val searchManager = SearchManager()

    fun getFundManager(): FundManager {
        return fundManager
    }

    fun getFundQuoteManager(): FundQuoteManager {
        return fundQuoteManager
    }

    fun getSearchManager(): SearchManager {
        return searchManager
    }
}
