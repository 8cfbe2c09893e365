/*
 * Shows paged quote search results for the keyword held by the landing fragment, while subclasses
 * decide what loadPage actually requests. onResume registers on the search and portfolio event
 * buses and starts a first-page search when the keyword is new. Load-more gestures request later
 * pages, and the search result event then fills, extends or empties the list. Rows can add or
 * remove symbols in the portfolio group given in the arguments, and the outcome is shown as a
 * toast or a dialog. The page counter, searchDone and lastQuery together decide when to search
 * again.
 */
package app.quote.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.listener.TrackingListener
import app.search.ui.SearchResultAdapter
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.SecurityType
import com.fenmevia.android.network.manager.ess.manager.SearchManager
import com.fenmevia.android.network.manager.memberservice.manager.PortfolioManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import analytics.AnalyticsAction
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.util.Locale

abstract class SearchQuoteListFragment : TitleBarFragment() {

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: LottieAnimationView
    private lateinit var emptyView: View
    private lateinit var emptyViewTitle: AppCompatTextView
    private lateinit var emptyViewMessage: AppCompatTextView
    /**
     * Null until initMainView succeeds; every use is a safe call, so a failed setup leaves the
     * list inert instead of crashing.
     */
    private var adapter: SearchResultAdapter? = null
    /**
     * Set in onCreate, which must run before initMainView reads it.
     */
    private lateinit var groupId: String
    /**
     * True once a matching successful result has arrived; together with lastQuery it lets onResume
     * skip a repeat search.
     */
    private var searchDone: Boolean = false
    private val firstPage: Int = 1
    /**
     * Last page requested; it is 0 before any search, so a first load-more asks for page 1.
     */
    private var page: Int = 0
    private var lastQuery: String = ""

    /**
     * The failure text shows only when the adapter exists and holds no rows; a null adapter shows
     * nothing.
     */
    private fun showEmptyResultIfNoData() {
        if (adapter?.itemCount == 0)
            showSearchFailed(getSearchQuery())
    }

    private fun showSearchFailed(query: String) {
        emptyView.visibility = View.VISIBLE
        emptyViewTitle.text = String.format(
            Locale.US,
            MainApplication.getString(R.string.lbl_common_search_fail),
            query
        )
    }

    private fun showSearching(query: String) {
        // Cleared so that a later onResume searches again if no result arrives in the meantime.
        searchDone = false
        emptyView.visibility = View.VISIBLE
        emptyViewTitle.text = String.format(
            Locale.US,
            MainApplication.getString(R.string.lbl_common_searching),
            query
        )
    }

    private fun hideEmptyView() {
        emptyView.visibility = View.GONE
    }

    /**
     * Ends only the load-more indicator, since pull-to-refresh is disabled in onMainViewCreated.
     */
    private fun finishRefresh() {
        smartRefreshLayout.finishLoadMore()
    }

    private fun loadNextPage(layout: RefreshLayout) {
        // Pre-increment: with page at 3 this requests page 4 and leaves page at 4; a failed
        // response may roll it back in onEvent.
        loadPage(++page)
    }

    override fun onMainViewCreated(view: View) {
        smartRefreshLayout = view.findViewById(R.id.search_swipe_view)
        // Only load-more at the bottom is enabled; new searches start from onResume instead.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableAutoLoadMore(true)
        smartRefreshLayout.setOnLoadMoreListener { loadNextPage(it) }
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        loadingView = view.findViewById(R.id.bg_loading)
        emptyView = view.findViewById(R.id.empty_page)
        emptyViewTitle = emptyView.findViewById(R.id.empty_title)
        emptyViewMessage = emptyView.findViewById(R.id.empty_message)
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    override fun initMainView(view: View, saveInstanceState: Bundle?) {
        // requireContext throws IllegalStateException when the fragment is not attached, and the
        // catch then leaves adapter null.
        try {
            adapter = SearchResultAdapter(requireContext(), groupId)
            adapter?.setUpdatePortfolioListener(PortfolioActionListener())
            recyclerView.adapter = adapter
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    class PortfolioActionListener : TrackingListener {
        override fun onTrackStart(
            groupId: String,
            symbolId: String,
            symbolName: String,
            productType: SecurityType
        ) {
            // Logs the click with the symbol name and id before asking the portfolio manager to
            // add the symbol to the group.
            MainApplication.cYApp.logEvent(
                AnalyticsAction.PORTFOLIO_LIST_CLICK,
                "新增自選_${symbolName}_$symbolId"
            )
            val manager: PortfolioManager =
                MainApplication.cYApp.memberServiceCenter.portfolioManager
            manager.addPortfolio(groupId, productType, symbolId)
        }

        override fun onTrackEnd(
            groupId: String,
            symbolId: String,
            symbolName: String,
            productType: SecurityType
        ) {
            // Logs the click, then asks the portfolio manager to remove the symbol from the group.
            MainApplication.cYApp.logEvent(
                AnalyticsAction.PORTFOLIO_LIST_CLICK,
                "移除自選_${symbolName}_$symbolId"
            )
            val manager: PortfolioManager =
                MainApplication.cYApp.memberServiceCenter.portfolioManager
            manager.deletePortfolio(groupId, symbolId)
        }
    }

    override fun getTitleResId(): Int? {
        return R.string.portfolio_search_quote_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to "1" both when the key is missing and when there is no arguments bundle at
        // all.
        groupId =
            arguments?.getString("extra.key.group.id", "1")
                ?: "1"
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_search_quote_list
    }

    abstract fun loadPage(page: Int)

    fun onEvent(event: SearchManager.EventGetSearchQuote) {
        // Stops the load-more spinner first, so it ends even when the event is ignored below.
        finishRefresh()
        if (event.isSuccess) {
            // Only handle results requested by this screen for the current keyword
            if (TitleBarFragment.getEventSource() == event.from && getSearchQuery() == event.queryString) {
                // Recording the query and searchDone here means onResume will not repeat this
                // search unless the keyword changes.
                lastQuery = event.queryString
                searchDone = true
                if (event.quoteResult.isNotEmpty()) {
                    // Page 1 replaces the list and hides the empty view; any later page is
                    // appended.
                    if (event.page == firstPage) {
                        hideEmptyView()
                        adapter?.setResults(event.quoteResult)
                    } else {
                        adapter?.addResults(event.quoteResult)
                    }
                } else {
                    // An empty first page clears stale rows so the failure text can show; an empty
                    // later page keeps the existing rows, so nothing new is shown.
                    if (event.page == firstPage)
                        adapter?.clearResults(true)
                    showEmptyResultIfNoData()
                }
            }
        } else {
            // A failed page is requested again by the next load-more.
            if (TitleBarFragment.getEventSource() == event.from && event.page == page)
                // Example: load-more asked for page 3 and failed, so page drops to 2 and the next
                // load-more asks for 3 again; a failure for some other page leaves page alone.
                page--
            showEmptyResultIfNoData()
        }
    }

    override fun onPause() {
        // While unregistered this fragment receives no events, so a result arriving in the
        // background is missed, and onResume relies on searchDone to search again.
        MainApplication.cYApp.essServiceCenter.searchManager.eventBus.unregister(this)
        MainApplication.cYApp.memberServiceCenter.portfolioManager.eventBus.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        MainApplication.cYApp.memberServiceCenter.portfolioManager.eventBus.register(this)
        MainApplication.cYApp.essServiceCenter.searchManager.eventBus.register(this)
        val query: String = getSearchQuery()
        // Searches when no result has arrived yet for a non-empty keyword, or when a finished
        // search used a different keyword; for example, lastQuery "gold" with keyword "golf"
        // reloads, while "gold" again keeps the shown rows.
        if ((!searchDone && query.isNotEmpty()) || (searchDone && lastQuery != query)) {
            // reloadFirstPage runs before showSearching, which then resets searchDone and shows
            // the searching text.
            reloadFirstPage()
            showSearching(query)
        }
    }

    // Keyword entered in the landing fragment hosted by the activity
    protected fun getSearchQuery(): String {
        // Only the first fragment of the activity is checked; with no activity, no fragments, or a
        // different first fragment, the query is empty.
        val pageList = activity?.supportFragmentManager?.fragments
        return if (pageList != null && pageList.isNotEmpty()) {
            val fragmentPage = pageList[0]
            if (fragmentPage is SearchQuoteLandingFragment)
                fragmentPage.getKeyword()
            else
                ""
        } else
            ""
    }

    fun reloadFirstPage() {
        // Resets the counter so that later load-mores continue from page 2.
        page = 1
        loadPage(page)
    }

    fun onEvent(event: PortfolioManager.EventDeletePortfolio) {
        if (event.isSuccess) {
            showToastRes(R.string.remove_stock_portfolio_successfully)
            // Redraws the rows so that they pick up the change, then posts a portfolio update
            // event on the same bus.
            adapter?.notifyDataSetChanged()
            MainApplication.cYApp.memberServiceCenter
                .portfolioManager.eventBus
                .post(PortfolioManager.EventPortfolioUpdate(true))
        } else {
            showTitleBarAction(
                -1,
                MainApplication.getString(R.string.portfolio_remove_fail_title),
                MainApplication.getString(R.string.portfolio_common_fail_message),
                R.string.sys_ok, null,
                -1, null
            )
        }
    }

    fun onEvent(event: PortfolioManager.EventAddPortfolio) {
        if (event.isSuccess) {
            showToastRes(R.string.add_stock_portfolio_successfully)
            adapter?.notifyDataSetChanged()
            MainApplication.cYApp.memberServiceCenter
                .portfolioManager.eventBus
                .post(PortfolioManager.EventPortfolioUpdate(true))
        } else {
            // Status code 4009 gets a dialog with an empty title and its own message; every other
            // failure gets the generic add-failure dialog.
            if (event.errorStatusCode == 4009) {
                showTitleBarAction(
                    -1,
                    "",
                    MainApplication.getString(R.string.portfolio_reach_to_limit_message),
                    R.string.sys_ok, null,
                    -1, null
                )
            } else {
                showTitleBarAction(
                    -1,
                    MainApplication.getString(R.string.portfolio_add_fail_title),
                    MainApplication.getString(R.string.portfolio_common_fail_message),
                    R.string.sys_ok, null,
                    -1, null
                )
            }
        }
    }
}
