package app.quote.search

import app.base.TitleBarFragment
import com.fenmevia.android.MainApplication
import com.fenmevia.android.common.constant.ProductType

class GlobalSearchFragment : SearchQuoteListFragment() {
    /**
     * Limits results to ProductType.GLOBAL; page is passed through as given.
     */
    private val marketTypes = arrayListOf(ProductType.GLOBAL)
    override fun loadPage(page: Int) {
        MainApplication.Companion.getInstance()
            .getEssServiceCenter().getSearchManager()
            .searchQuote(
                searchQuery, marketTypes, page,
                TitleBarFragment.requestInfo.create()
            )
    }
}
