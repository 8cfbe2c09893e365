/*
 * Searches drivers. searchPage sends the keyword, page and searchFrom to the search manager, and
 * onEvent shows the result that comes back over the event bus. A result from another source, or
 * for a keyword that is no longer current, is dropped. An empty or failed result shows the
 * no-result panel instead.
 */
package app.search

import com.fenmevia.android.MainApplication
import com.fenmevia.android.network.manager.ess.manager.SearchManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchAllResultDriverFragment : BaseSearchFragment() {

    override fun searchPage(page: Int) {
        MainApplication.getInstance().essServiceCenter.searchManager.searchDriver(getKeyword(), page, searchFrom)
    }

    fun onEvent(event: SearchManager.EventGetSearchDriver) {
        finishRefresh()

        if (event.isSuccess) {
            // A late result for "ab" that arrives after the keyword became "abc" is ignored, as is
            // one whose source differs.
            if (searchFrom != event.from || getKeyword() != event.queryString) {
                return
            }
            setKeyword(event.queryString)

            setSearching(true)
            if (event.drivers.isNotEmpty()) {
                hideEmptyPage()
                val list = ArrayList<Any>()
                list.addAll(event.drivers)
                CoroutineScope(Dispatchers.Main).launch {
                    // Page 1 replaces the list and any later page appends to it.
                    when (event.page) {
                        pageSize -> {
                            searchAdapter?.setResults(list)
                        }
                        else -> {
                            searchAdapter?.addResults(list)
                        }
                    } }

            } else {
                showEmptyIfNoResult()
            }

        } else {
            showEmptyIfNoResult()
        }
    }
}
