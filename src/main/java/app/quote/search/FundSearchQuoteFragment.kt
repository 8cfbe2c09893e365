/*
 * Fund-only search screen: each page request sends the shared keyword, a single fund category and
 * the page number to the search manager, tagged with the event source.
 */
package app.quote.search

import app.base.TitleBarFragment
import com.fenmevia.android.MainApplication
import com.fenmevia.android.common.constant.ProductType

class FundSearchQuoteFragment: SearchQuoteListFragment() {

    private val categories = arrayListOf(ProductType.FUND)

    override fun loadPage(page: Int) {
        MainApplication.cYApp.essServiceCenter.searchManager.searchQuote(getSearchQuery(), categories, page, TitleBarFragment.getEventSource())
    }
}
