/*
 * Builds the combined "all results" page of the search screen. searchPage sends one searchAll
 * request with the current keyword and search source. onEvent takes the EventGetSearchAll reply
 * and drops it unless that source and keyword still match the screen. It then flattens quotes,
 * news and drivers into one list, placing a SearchSeparator header before each group that has
 * items. Each header's "show more" action logs an analytics event and switches the enclosing
 * SearchFragment's pager to the matching tab.
 */
package app.search

import android.view.View
import app.base.TitleBarFragment
import app.search.ui.SearchQuoteTabAdapter
import analytics.AnalyticsAction
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.model.data.search.SearchSeparator
import com.fenmevia.android.network.manager.ess.manager.SearchManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 所有列表
 */
class SearchAllResultFragment : BaseSearchFragment() {

    /**
     * Returns the first SearchFragment among the fragments of the manager this fragment belongs
     * to, or null if there is no manager or no such fragment.
     */
    private fun findSearchFragment(): SearchFragment? {
        return fragmentManager?.fragments?.filterIsInstance<SearchFragment>()?.firstOrNull()
    }

    private fun onShowMoreQuotes(v: View) {
        MainApplication.app.logEvent(
            AnalyticsAction.NAVIGATION_CLICK,
            "搜尋_看更多行情"
        )
        // SearchFragment's trackCategoryClick logs only while navigationPending is true, so
        // clearing it keeps this page switch from also being logged as a category click.
        findSearchFragment()?.navigationPending = false
        // The Tab2 ordinal is used directly as the pager position, so the enum order must match
        // the adapter's page order.
        findSearchFragment()?.onPageSelected2(SearchQuoteTabAdapter.Tab2.SEARCH_QUOTE.ordinal)
    }

    private fun onShowMoreNews(v: View) {
        MainApplication.app.logEvent(
            AnalyticsAction.NAVIGATION_CLICK,
            "搜尋_看更多新聞"
        )
        findSearchFragment()?.navigationPending = false
        // Same flow as onShowMoreQuotes, targeting the news tab.
        findSearchFragment()?.onPageSelected2(SearchQuoteTabAdapter.Tab2.SEARCH_NEWS.ordinal)
    }

    private fun onShowMoreDrivers(v: View) {
        MainApplication.app.logEvent(
            AnalyticsAction.NAVIGATION_CLICK,
            "搜尋_看更多老司機"
        )
        findSearchFragment()?.navigationPending = false
        // Same flow as onShowMoreQuotes, targeting the drivers tab.
        findSearchFragment()?.onPageSelected2(SearchQuoteTabAdapter.Tab2.SEARCH_DRIVER.ordinal)
    }

    /**
     * The page number p is ignored, so every call requests the whole combined result again; the
     * reply reaches onEvent as EventGetSearchAll.
     */
    override fun searchPage(p: Int) {
        MainApplication.app.essServiceCenter.searchManager.searchAll(
            getKeyword(),
            5,
            TitleBarFragment.searchFrom
        )
    }

    fun onEvent(event: SearchManager.EventGetSearchAll) {
        // The refresh indicator is stopped for every reply, before any filtering, so a stale or
        // failed reply still ends the spinner.
        finishRefresh()
        if (event.isSuccess) {
            // Ignores stale replies. For example, if a request went out for "a" and the field now
            // holds "ab", the "a" reply is discarded and nothing is shown or cleared.
            if (TitleBarFragment.searchFrom == event.from && getKeyword() == event.queryString) {
                setKeyword(event.queryString)
                setSearching(true)
                if (event.result != null) {
                    hideEmptyPage()
                    event.result!!.let { result ->
                        val list = ArrayList<Any>()
                        // A group is added only when it has items, so empty groups get no header.
                        // Groups always appear in the order quotes, news, drivers.
                        if (result.quoteFunds.isNotEmpty()) {
                            val header = SearchSeparator(
                                MainApplication.getString(R.string.search_auto_complete_quote_title)
                            )
                            header.setAction(
                                MainApplication.getString(R.string.search_all_result_show_more),
                                ::onShowMoreQuotes
                            )
                            header.setActionTextColor(R.color.sys_anue_red)
                            list.add(header)
                            list.addAll(result.quoteFunds)
                        }
                        if (result.news.isNotEmpty()) {
                            val header = SearchSeparator(
                                MainApplication.getString(R.string.search_auto_complete_news_title)
                            )
                            header.setAction(
                                MainApplication.getString(R.string.search_all_result_show_more),
                                ::onShowMoreNews
                            )
                            header.setActionTextColor(R.color.sys_anue_red)
                            list.add(header)
                            list.addAll(result.news)
                        }
                        if (result.oldDrivers.isNotEmpty()) {
                            val header = SearchSeparator(
                                MainApplication.getString(R.string.search_auto_complete_driver_title)
                            )
                            header.setAction(
                                MainApplication.getString(R.string.search_all_result_show_more),
                                ::onShowMoreDrivers
                            )
                            header.setActionTextColor(R.color.sys_anue_red)
                            list.add(header)
                            list.addAll(result.oldDrivers)
                        }
                        // The list is empty only when all three groups were empty, and then the
                        // empty page is shown.
                        if (list.isNotEmpty()) {
                            // The adapter update runs on the main dispatcher whatever thread
                            // delivered the event.
                            CoroutineScope(Dispatchers.Main).launch {
                                searchAdapter?.setResults(list)
                            }
                        } else {
                            showEmptyIfNoResult()
                        }
                    }
                } else {
                    showEmptyIfNoResult()
                }
            }
        } else {
            showEmptyIfNoResult()
        }
    }

    override fun onResume() {
        super.onResume()
        // Load-more is turned off on each resume because one request returns the whole combined
        // result.
        smartRefreshLayout.setEnableLoadMore(false)
    }

}
