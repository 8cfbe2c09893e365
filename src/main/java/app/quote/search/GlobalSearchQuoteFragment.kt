/*
 * Three-category search screen: each page request sends the keyword, the TW, GLOBAL and FUND
 * categories and the page number to the search manager.
 */
package app.quote.search

import app.base.TitleBarFragment
import com.fenmevia.android.MainApplication
import com.fenmevia.android.common.constant.ProductType

class GlobalSearchQuoteFragment : SearchQuoteListFragment() {

    private val categories = arrayListOf(
        ProductType.TW,
        ProductType.GLOBAL,
        ProductType.FUND
    )

    override fun loadPage(page: Int) {
        MainApplication.cYApp.essServiceCenter.searchManager.searchQuote(getSearchQuery(), categories, page, TitleBarFragment.getEventSource())
    }
}
