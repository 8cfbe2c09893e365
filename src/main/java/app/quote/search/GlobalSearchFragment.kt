/*
 * Loads search results for the GLOBAL market only, passing the current query, a one-element market
 * list, the page number and fresh request info to the search manager.
 */
package app.quote.search

import app.base.TitleBarFragment
import com.fenmevia.android.MainApplication
import com.fenmevia.android.common.constant.ProductType

class GlobalSearchFragment : SearchQuoteListFragment() {
    private val marketTypes = arrayListOf(ProductType.GLOBAL)
    override fun loadPage(page: Int) {
        MainApplication.cYApp.essServiceCenter.searchManager
            .searchQuote(
                getSearchQuery(), marketTypes, page,
                TitleBarFragment.requestInfo.create()
            )
    }
}
