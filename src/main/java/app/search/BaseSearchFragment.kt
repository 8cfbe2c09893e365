/*
 * Runs a paged search for the keyword held by the first SearchFragment in the activity and shows
 * the results in a list with a placeholder panel. Subclasses implement searchPage and handle the
 * result events. While the fragment is resumed it is registered on the search manager's event bus.
 * On resume it starts a new search when no result has been accepted yet, or when the keyword has
 * changed since the last accepted result. search() resets to page 1, and auto load-more asks for
 * the next page. Event handlers use setKeyword, setSearching, hideEmptyPage, showEmptyIfNoResult
 * and finishRefresh to record and show the outcome.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.search.ui.SearchAllAdapter
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Locale

abstract class BaseSearchFragment : TitleBarFragment() {

    protected lateinit var smartRefreshLayout: SmartRefreshLayout

    private lateinit var recyclerView: RecyclerView

    private lateinit var loadingView: LottieAnimationView

    protected var emptyPage: View? = null

    private var emptyTitle: AppCompatTextView? = null

    private var emptyMessage: AppCompatTextView? = null

    var searchAdapter: SearchAllAdapter? = null

    private var searching: Boolean = false

    /**
     * Holds 1 and acts as the first page number, not as an item count: page == pageSize means the
     * first page.
     */
    protected val pageSize: Int = 1

    /**
     * Stays 0 until search() sets it to 1; each load-more adds one.
     */
    private var page: Int = 0

    /**
     * The keyword of the last accepted result, which onResume compares with the current one.
     */
    private var keyword: String = ""


    override fun onResume() {
        super.onResume()

        // Events that arrive between onPause and the next onResume are not received.
        MainApplication.getInstance().essServiceCenter.searchManager.eventBus.register(this)
        // 已經開始搜尋，只有在關鍵字一樣的情況下，不會重新執行 API 搜尋
        // 尚未開始搜尋，就算關鍵字相同，也是會重新執行 API 搜尋，避免沒法開始搜尋的情況
        val currentKeyword = getKeyword()
        // After a result for "abc" is accepted, changing the keyword to "abd" triggers a search;
        // an empty keyword with nothing accepted does not.
        if ((!searching && currentKeyword.isNotEmpty()) || (searching && keyword != currentKeyword)) {
            search()
        }

    }
    override fun onPause() {
        MainApplication.getInstance().essServiceCenter.searchManager.eventBus.unregister(this)
        super.onPause()
    }

    override fun getTitleResId(): Int {
        return R.string.portfolio_search_quote_title
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_search_all_result_list
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    override fun onMainViewCreated(view: View) {

        smartRefreshLayout = view.findViewById(R.id.search_swipe_view)
        // Pull-to-refresh is off; the layout is used only to load more.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableAutoLoadMore(true)
        smartRefreshLayout.setOnLoadMoreListener{
            loadNextPage()
        }

        recyclerView = view.findViewById<View>(R.id.recycler_view) as RecyclerView
        recyclerView.setLayoutManager(LinearLayoutManager(context))

        loadingView = view.findViewById(R.id.bg_loading)

        emptyPage = view.findViewById(R.id.empty_page)
        emptyTitle = emptyPage?.findViewById(R.id.empty_title)
        emptyMessage = emptyPage?.findViewById(R.id.empty_message)
    }

    private fun loadNextPage() {
        // The page is incremented before the call, so on page 1 this asks for page 2.
        searchPage(++page)
    }

    protected fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        try {
            searchAdapter = SearchAllAdapter(true)
            recyclerView.adapter = searchAdapter
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    protected fun getKeyword(): String {
        var keyword = ""
        val fragments = activity?.supportFragmentManager?.fragments
        // Only the activity's first fragment is checked; any other case leaves the keyword empty.
        if (fragments != null && fragments.isNotEmpty()) {
            val fragment = fragments[0]
            if (fragment is SearchFragment) {
                keyword = fragment.keyword
            }
        }
        return keyword
    }

    fun search() {
        // Going back to page 1 lets the handler replace the earlier rows instead of adding to
        // them.
        page = 1
        showSearching(getKeyword())
        searchPage(page)
    }

    protected fun setSearching(isSearching: Boolean) {
        searching = isSearching
    }

    protected fun hideEmptyPage() {
        emptyPage?.visibility = View.GONE
    }

    protected fun showEmptyIfNoResult() {
        // A first page with nothing clears the earlier keyword's rows, so the failure message
        // shows alone; a later page with nothing keeps the rows already shown. With no adapter,
        // null never equals 0 and nothing is shown.
        if (page == pageSize) searchAdapter?.clear()
        if (searchAdapter?.itemCount == 0) {
            showSearchFailed(getKeyword())
        }
    }

    private fun showSearching(queryString: String) {
        // Cleared until a matching result arrives, so a resume in between starts the search again.
        searching = false

        emptyPage?.visibility = View.VISIBLE
        emptyTitle?.let {
            var message = MainApplication.getString(R.string.lbl_common_searching)
            // The query is put into the string's format placeholder; Locale.US fixes how the value
            // is formatted.
            message = String.format(Locale.US, message, queryString)
            it.text = message
        }
    }

    private fun showSearchFailed(queryString: String) {
        emptyPage?.visibility = View.VISIBLE
        emptyTitle?.let {
            var message = MainApplication.getString(R.string.lbl_common_search_fail)
            message = String.format(Locale.US, message, queryString)
            it.setText(message)
        }
    }

    abstract fun searchPage(page: Int)

    protected fun finishRefresh() {
        // Handlers call this on every event, success or not, so the load-more footer stops
        // spinning.
        smartRefreshLayout.finishLoadMore()
    }


}
