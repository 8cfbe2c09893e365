/*
 * Builds the three fund managers once per holder; fundQuoteManager alone is var, so callers can
 * replace it.
 */
package app.config

import com.fenmevia.android.network.manager.fund.manager.FundManager
import com.fenmevia.android.network.manager.fund.manager.FundQuoteManager
import com.fenmevia.android.network.manager.fund.manager.SearchManager

class FundManagers {

    val fundManager = FundManager()

    var fundQuoteManager = FundQuoteManager()

    val searchManager = SearchManager()
}
