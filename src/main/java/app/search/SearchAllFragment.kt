/*
 * Runs a search screen that shows a landing list and, while the user types, an auto-complete
 * overlay above it. On first display it fetches recommended tags, hot quotes and hot drivers
 * concurrently on the IO dispatcher, reads recent keywords from preferences, and puts all of them
 * into one main list. Each text change either reuses a cached result or calls searchAll, whose
 * reply comes back as an EventGetSearchAll on the search manager's event bus. The fragment listens
 * on that bus only between onResume and onPause. Submitting a keyword records it and opens the
 * result activity.
 */
package app.search

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvito.library.common.PreferenceStore
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.SearchAllResultActivity
import com.fenmevia.android.common.constant.AppInfo
import com.fenmevia.android.model.data.Loading
import com.fenmevia.android.model.data.search.DriversPool
import com.fenmevia.android.model.data.search.SearchAllResult
import com.fenmevia.android.model.data.search.SearchSeparator
import com.fenmevia.android.model.data.search.SearchShowMore
import com.fenmevia.android.model.data.search.TagPool
import com.fenmevia.android.network.manager.ess.manager.SearchManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import app.search.ui.SearchAllAdapter
import analytics.AnalyticsAction
import app.base.TitleBarFragment
import app.util.RecentSearchStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchAllFragment : TitleBarFragment(), View.OnClickListener {

    private lateinit var backBtn: AppCompatImageView
    private lateinit var searchContainer: View
    private lateinit var searchButton: AppCompatTextView
    private lateinit var searchInputField: AppCompatEditText
    private lateinit var clearKeyword: AppCompatImageView
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var searchRv: RecyclerView
    private lateinit var loadingView: View

    private var emptyPage: View? = null
    private var emptyTitle: AppCompatTextView? = null
    private var emptyMessage: AppCompatTextView? = null

    /**
     * Two adapters of the same type: this one holds the landing list, and autoCompleteAdapter
     * holds the overlay rows.
     */
    private var searchAdapter: SearchAllAdapter? = null
    private var autoCompleteAdapter: SearchAllAdapter? = null
    private lateinit var autoCompleteRefreshLayout: SmartRefreshLayout
    private lateinit var autoCompleteRv: RecyclerView

    // Auto-complete results already fetched, keyed by query text
    private val resultCache = HashMap<String, SearchAllResult?>()

    // Initial load started in initMainView, cancelled when the view is destroyed
    private var initialLoadJob: Job? = null


    override fun getMainViewLayout(): Int = R.layout.container_search_all

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    override fun getTitleResId(): Int? = R.string.lbl_common_search


    override fun onMainViewCreated(view: View) {
        backBtn = view.findViewById(R.id.title_bar_img_left)
        backBtn.setOnClickListener(this)

        searchContainer = view.findViewById(R.id.search_container)

        searchInputField = view.findViewById(R.id.search_input_field)
        searchInputField.hint = MainApplication.getString(R.string.search_input_field_hint)
        // Returns searchKeyword's flag, so the editor action counts as consumed only when there is
        // a non-empty keyword.
        searchInputField.setOnEditorActionListener { _, _, _ -> searchKeyword() }
        // The watcher reads clearKeyword and autoCompleteRefreshLayout, which are assigned further
        // down in this method, so it depends on no text change happening before onMainViewCreated
        // finishes.
        searchInputField.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val isEmpty = TextUtils.isEmpty(s.toString())
                if (!isEmpty) {
                    clearKeyword.visibility = View.VISIBLE
                    autoCompleteRefreshLayout.visibility = View.VISIBLE
                    s.toString().let {
                        // A cached entry counts only when it is non-null; onEvent stores only
                        // non-null results, and nothing here ever removes them.
                        if (resultCache.containsKey(it) && resultCache[it] != null) {
                            showAutoCompleteResults(resultCache[it]!!, it)
                        } else {
                            // The reply arrives later through onEvent and is tagged with
                            // eventSource(), which onEvent uses to ignore replies to other
                            // requests.
                            MainApplication.app.essServiceCenter.searchManager.searchAll(
                                it,
                                3,
                                TitleBarFragment.eventSource()
                            )
                            // Placeholder while the request is in flight: a loading row, then the
                            // show-more row for the typed text. showAutoCompleteResults replaces
                            // it once a matching reply arrives.
                            ArrayList<Any>().apply {
                                add(Loading())
                                add(SearchShowMore(it))
                                autoCompleteAdapter?.setResults(this)
                            }
                        }
                    }
                } else {
                    // Clearing the text hides the overlay but keeps its rows, so the last results
                    // stay in place until the next keystroke.
                    clearKeyword.visibility = View.GONE
                    autoCompleteRefreshLayout.visibility = View.GONE
                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        clearKeyword = view.findViewById(R.id.search_input_field_search_clear)
        clearKeyword.setOnClickListener(this)
        clearKeyword.visibility = View.GONE

        searchButton = view.findViewById(R.id.search_button)
        searchButton.setOnClickListener(this)

        smartRefreshLayout = view.findViewById(R.id.search_swipe_view)
        smartRefreshLayout.setEnableRefresh(false)
        // Load-more is turned off just below, so this empty listener never gets a chance to run.
        smartRefreshLayout.setOnLoadMoreListener {
        }
        smartRefreshLayout.setEnableLoadMore(false)

        searchRv = view.findViewById(R.id.recycler_view)
        searchRv.layoutManager = LinearLayoutManager(requireContext())

        loadingView = view.findViewById(R.id.bg_loading)

        emptyPage = view.findViewById(R.id.empty_page)
        emptyPage?.let {
            emptyTitle = it.findViewById(R.id.empty_title)
            emptyMessage = it.findViewById(R.id.empty_message)
        }

        autoCompleteRefreshLayout = view.findViewById(R.id.search_auto_complete_container)
        autoCompleteRefreshLayout.setEnableRefresh(false)
        autoCompleteRefreshLayout.setEnableLoadMore(false)

        autoCompleteRv = view.findViewById(R.id.auto_complete_recycler_view)
        autoCompleteRv.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        searchAdapter = SearchAllAdapter()
        searchRv.adapter = searchAdapter

        loadingView.visibility = View.VISIBLE
        // The scope is not tied to the fragment's lifecycle, so the job is kept here for
        // onDestroyView to cancel. The three async blocks run in parallel, and each await only
        // waits for its own result.
        initialLoadJob = CoroutineScope(Dispatchers.IO).launch {
            val getHotQuoteJob = async {
                MainApplication.app.reuterCenter.gaManager.getHotQuoteSync()
            }
            val getRecommendTagJob = async {
                MainApplication.app.fenmeviaCenter.newsManager.getRecommendTagsSync()
            }
            val getDriversJob = async {
                MainApplication.app.driverCenter.driverManager
                    .getHotDriversSync("1y", "desc", 1)
            }

            val hotQuoteList = getHotQuoteJob.await()
            val recommendTags = getRecommendTagJob.await()
            // Recent keywords are read from preferences on the IO thread while the three network
            // calls are still running.
            val recentSearchKeywords = run {
                PreferenceStore.getInstance().getStringList("USER_RECENT_SEARCH_KEYWORDS", AppInfo.packageName, ArrayList<String>())
            }
            val driversResult = getDriversJob.await()

            // Sections are added in this order: tags, hot quotes, recent searches, drivers. A
            // section is left out when its data is null or empty, so a failed fetch removes just
            // that section.
            val originList = ArrayList<Any>()
            recommendTags?.items?.let {
                if (!it.isEmpty()) {
                    val sub = run {
                        // At most five tags are kept. With 8 tags, subList(0, 5) keeps the first
                        // five; with 3 tags, all three are kept.
                        if (it.size <= 5) it.subList(0, it.size)
                        else it.subList(0, 5)
                    }
                    originList.add(TagPool(sub))
                }
            }
            hotQuoteList.result?.let {
                if (!it.isEmpty()) {
                    originList.add(SearchSeparator(MainApplication.getString(R.string.search_hot_quote_title)))
                    originList.addAll(it)
                }
            }
            if (!recentSearchKeywords.isEmpty()) {
                SearchSeparator(MainApplication.getString(R.string.search_recent_search_title)).let { separator ->
                    separator.setAction(MainApplication.getString(R.string.search_recent_search_remove_all)) {
                        PreferenceStore.getInstance().putStringList("USER_RECENT_SEARCH_KEYWORDS", AppInfo.packageName, ArrayList<String>())
                        searchAdapter?.removeSeparator(separator)
                    }
                    originList.add(separator)
                }
                originList.addAll(recentSearchKeywords)
            }
            driversResult?.items?.let {
                if (!it.isEmpty()) {
                    originList.add(SearchSeparator(MainApplication.getString(R.string.search_hot_driver_title)))
                    originList.add(DriversPool(it))
                }
            }

            // Adapter and view changes must happen on the main thread, so the finished list is
            // handed over inside withContext(Main).
            withContext(Dispatchers.Main) {
                searchAdapter?.setResults(originList)

                loadingView.visibility = View.GONE
            }
        }

        // This adapter is created after the load has been launched. Callers reach it with ?., so
        // text changes before this point do nothing.
        autoCompleteAdapter = SearchAllAdapter()
        autoCompleteRv.adapter = autoCompleteAdapter
    }


    /**
     * The search button's label carries the keyboard state, and onClick reads it. With the
     * keyboard hidden the button searches; with it shown the button cancels.
     */
    override fun onKeyboardHidden() {
        super.onKeyboardHidden()
        backBtn.visibility = View.VISIBLE
        searchButton.text = MainApplication.getString(R.string.lbl_common_search)
    }

    override fun onKeyboardShown() {
        super.onKeyboardShown()
        backBtn.visibility = View.GONE
        searchButton.text = MainApplication.getString(R.string.btn_common_cancel)
    }

    /**
     * Clear and search are matched by their views' ids, and back by its layout id. Any other view
     * falls through without doing anything.
     */
    override fun onClick(view: View?) {
        view ?: return
        when (view.id) {
            clearKeyword.id -> searchInputField.setText("")
            searchButton.id -> {
                // The label is compared with the cancel string. If the keyboard is showing, the
                // text is "cancel", so the tap calls clearStack instead of searching.
                if (searchButton.text == MainApplication.getString(R.string.btn_common_cancel)) {
                    MainApplication.clearStack()
                } else {
                    searchKeyword()
                }
            }
            R.id.title_bar_img_left -> {
                activity?.finish()
            }
        }
    }

    /**
     * Returns true only for a non-empty keyword; it then logs the event, stores the keyword as
     * recent and opens the result screen. An empty field returns false and does nothing else.
     */
    private fun searchKeyword(): Boolean {
        val keyword = searchInputField.text?.toString() ?: ""
        return if (!TextUtils.isEmpty(keyword)) {
            MainApplication.app.logEvent(
                AnalyticsAction.NAVIGATION_CLICK,
                "搜尋_${keyword}"
            )
            RecentSearchStore.addRecentKeyword(keyword)
            SearchAllResultActivity.start(requireActivity(), keyword)
            true
        } else {
            false
        }
    }

    /**
     * Replies that arrive while the fragment is paused are neither cached nor shown.
     */
    override fun onPause() {
        MainApplication.app.essServiceCenter.searchManager.eventBus.unregister(this)
        super.onPause()
    }

    /**
     * Registering here pairs with onPause, so onEvent is delivered only while the screen is
     * resumed.
     */
    override fun onResume() {
        super.onResume()
        MainApplication.app.essServiceCenter.searchManager.eventBus.register(this)
    }

    /**
     * Cancels the landing load so its result is not applied to views that no longer exist. The job
     * is cleared so a recreated view can start its own.
     */
    override fun onDestroyView() {
        initialLoadJob?.cancel()
        initialLoadJob = null
        super.onDestroyView()
    }

    /**
     * Every successful reply with a non-null result is cached under its own query, even an
     * outdated one, but it is shown only if it still matches the field. For example, typing "ab"
     * then "abc" sends two requests; if the "ab" reply arrives second, it is cached but not shown.
     */
    fun onEvent(event: SearchManager.EventGetSearchAll) {
        if (event.from == TitleBarFragment.eventSource()) {
            // The loading indicator is stopped for every reply from this source, including failed
            // ones.
            autoCompleteRefreshLayout.finishLoadMore()
            if (event.isSuccess) {
                val keyword = searchInputField.text?.toString() ?: ""
                event.result?.let {
                    event.queryString?.let { query ->
                        resultCache.put(query, it)
                    }
                }
                if (event.queryString == keyword) {
                    event.result?.let {
                        showAutoCompleteResults(it, keyword)
                    }
                }
            }
        }
    }

    /**
     * The overlay shows at most two quote funds and at most two news items, each under its own
     * separator, then all drivers grouped together. The show-more row is always the last entry,
     * even when every section is empty.
     */
    private fun showAutoCompleteResults(result: SearchAllResult, keyword: String) {
        val originList = ArrayList<Any>()
        if (!result.quoteFunds.isEmpty()) {
            originList.add(SearchSeparator(MainApplication.getString(R.string.search_auto_complete_quote_title)))
            originList.addAll(result.quoteFunds.subList(0, result.quoteFunds.size.coerceAtMost(2)))
        }
        if (!result.news.isEmpty()) {
            originList.add(SearchSeparator(MainApplication.getString(R.string.search_auto_complete_news_title)))
            originList.addAll(result.news.subList(0, result.news.size.coerceAtMost(2)))
        }
        if (!result.oldDrivers.isEmpty()) {
            originList.add(SearchSeparator(MainApplication.getString(R.string.search_auto_complete_driver_title)))
            originList.add(DriversPool(result.oldDrivers))
        }
        originList.add(SearchShowMore(keyword))
        // Dispatched to the main thread because showAutoCompleteResults is called both from the
        // text watcher and from onEvent, and the adapter must be updated on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            autoCompleteAdapter?.setResults(originList)
        }
    }

    /**
     * A fixed name; it does not change with the keyword or the state of the overlay.
     */
    override fun getScreenName(): String {
        return "search_result"
    }
}
