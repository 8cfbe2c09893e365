/*
 * Shows news results for a keyword search: searchPage sends the request through the app's search
 * manager, and onEvent takes the reply, ignores it unless its source and query still match the
 * current ones, and then fills or extends the adapter list or shows the empty page.
 */
package app.search

import app.base.TitleBarFragment
import com.fenmevia.android.MainApplication
import com.fenmevia.android.network.manager.ess.manager.SearchManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchNewsFragment : BaseSearchFragment() {

    /**
     * The request carries the current keyword and TitleBarFragment.searchFrom, and onEvent matches each
     * reply against both.
     */
    override fun searchPage(page: Int) {
        MainApplication.app.essServiceCenter.searchManager.searchNews(getKeyword(), page, TitleBarFragment.searchFrom)
    }

    @Suppress("unused")
    fun onEvent(event: SearchManager.EventGetSearchNews) {
        finishRefresh()
        if (event.isSuccess) {
            // A reply for another source or keyword is dropped, so a late answer to an older query
            // cannot overwrite current results; finishRefresh above still runs for it.
            if(TitleBarFragment.searchFrom != event.from || getKeyword() != event.queryString){
                return
            }
            setKeyword(event.queryString)
            setSearching(true)
            val news = event.news
            if (news.isNotEmpty()) {
                hideEmptyPage()
                val newList = arrayListOf<Any>()
                newList.addAll(news)
                CoroutineScope(Dispatchers.Main).launch {
                    // When the reply's page equals pageSize the list is replaced, and any other
                    // page number appends to it.
                    if (event.page == pageSize) {
                        hideEmptyPage()
                        searchAdapter?.setResults(newList)
                    } else {
                        searchAdapter?.addResults(newList)
                    }
                }
            } else {
                showEmptyIfNoResult()
            }
        } else {
            showEmptyIfNoResult()
        }
    }
}
