/*
 * Shows a two-column, paged news list for one NewsTab, with data loaded through the shared
 * NewsManager. A request runs on a single-thread executor that calls the manager. The result comes
 * back through onEvent, after the fragment has registered on the manager's event bus, and a
 * matching result unregisters it. Server pages are shown in pairs: an odd page is held back and
 * the next page is fetched at once, so each visible batch holds two pages. While the fragment is
 * resumed, a timer asks for the latest news id and shows the new-news tip when that id differs
 * from the first listed item.
 */
package app.news2

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.news.NewsListAdapter
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.model.type.NewsItemType
import com.fenmevia.android.network.manager.fenmevia.manager.NewsManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import analytics.AnalyticsAction
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 新闻公用 List 画面
 */
class NewsListFragment : TitleBarFragment() {

    companion object {
        /**
         * Refresh sets page to this value and fetchPage does not add to it, so the first batch
         * shown is pages 1 and 2.
         */
        private const val FIRST_PAGE = 1
    }

    private var swipeRefreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null

    private var loading: LottieAnimationView? = null

    /** 最新新闻 */
    private var newNewsContainer: View? = null

    private var emptyView: View? = null
    private var emptyViewTitle: AppCompatTextView? = null
    private var emptyViewMessage: AppCompatTextView? = null

    private var newsAdapter: NewsListAdapter? = null
    private var newsType: NewsTab? = null
    private var timer: Timer? = null

    private var executor: ExecutorService? = null

    private var page = 0
    /**
     * Stays -1 after a refresh until a successful response arrives; updateEmptyState reads it to
     * decide whether the empty page may appear.
     */
    private var lastLoadedPage = -1
    /**
     * True from loadNextPage until a matching EventGetNews arrives, so repeated load-more gestures
     * send only one request; stopPolling also reads it.
     */
    private var loadRequested = false
    private var hasReceivedNews = false
    /**
     * Holds an odd page's items until the following even page arrives.
     */
    private val pendingNews = ArrayList<Any>()

    /**
     * Trace after a refresh: page 1 arrives, so its items are buffered and page 2 is requested;
     * page 2 arrives, the adapter is cleared and pages 1 and 2 are shown together. Load more then
     * buffers page 3 and appends it together with page 4.
     */
    private fun submitNews(news: List<Any>) {
        if (page % 2 == 0) {
            if (page == 2) {
                newsAdapter!!.clearItems()
            }
            pendingNews.addAll(news)
            newsAdapter!!.updateNewsList(pendingNews, context)
            pendingNews.clear()
        } else {
            pendingNews.addAll(news)
            loadNextPage()
        }
    }

    /**
     * A refresh resets paging and hides the tip; in both cases the fragment registers for the
     * response before the fetch is queued.
     */
    private fun requestNews(refresh: Boolean) {
        if (refresh) {
            page = FIRST_PAGE
            lastLoadedPage = -1
            pendingNews.clear()
            if (newNewsContainer != null) {
                newNewsContainer!!.visibility = View.GONE
            }
        }
        updateEmptyState(refresh)

        MainApplication.getInstance().fenmeviaCenter.newsManager.eventBus.register(this)
        val run = Runnable { fetchPage(refresh) }
        val currExecutor = executor
        // Between requests the executor is kept shut down, so a request finds it terminated and
        // runs on a new single-thread executor.
        if (currExecutor!!.isTerminated) {
            executor = Executors.newSingleThreadExecutor()
        }
        executor!!.execute(run)
    }

    private fun fetchPage(refresh: Boolean) {
        if (!refresh) {
            page++
        }
        // The call returns nothing used here; its result reaches onEvent(EventGetNews) on the
        // event bus.
        MainApplication.getInstance().fenmeviaCenter.newsManager.getNewsBySlug(newsType!!, page)
    }

    private fun onSwipeRefresh(event: RefreshLayout?) {
        MainApplication.getInstance().logEvent(AnalyticsAction.NEWS_LIST_SLIDE, "重新載入")
        requestNews(true)
    }

    private fun onSwipeLoadMore(event: RefreshLayout?) {
        loadNextPage()
    }

    // 是否包含新聞資料
    private fun hasNewsItems(): Boolean {
        val count = newsAdapter!!.getNewsCount()
        return count > 0
    }

    // 最新新聞點擊事件，上拉到頂端
    private fun onNewTipsClicked(view: View?) {
        requestNews(true)
        // Posting the scroll lets it run after the refresh request has been queued on the main
        // thread.
        Handler(Looper.getMainLooper()).post { scrollToTopDelayed() }
    }

    private fun scrollToTopDelayed() {
        scrollToTop()
    }

    private fun loadNextPage() {
        // onEvent clears the flag before calling submitNews, so the chained request for an even
        // page is not blocked.
        if (!loadRequested) {
            loadRequested = true
            requestNews(false)
        }
    }

    private fun finishLoading() {
        swipeRefreshLayout!!.finishLoadMore()
        swipeRefreshLayout!!.finishRefresh(true)

        if (loading!!.visibility == View.VISIBLE) {
            loading!!.visibility = View.GONE
        }
    }

    private fun refreshOnResume() {
        requestNews(true)
    }

    /** 每 10 秒檢查最新新聞 */
    private fun startPolling() {
        // A cancelled Timer cannot schedule again, which is why stopPolling nulls it and a new one
        // is made here.
        if (timer == null) {
            timer = Timer()
        }

        // The first check runs after 1 s and then every 10 s, on the timer's own thread rather
        // than the main thread.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                val newsManager = MainApplication.getInstance().fenmeviaCenter.newsManager

                newsManager.eventBus.register(this@NewsListFragment)
                newsManager.getLatestNewsBySlug(newsType!!)
            }
        }, 1000, 10000)
    }

    private fun stopPolling() {
        // A pending load-more keeps the registration, and its response unregisters the fragment.
        if (!loadRequested) {
            MainApplication.getInstance().fenmeviaCenter.newsManager.eventBus.unregister(this)
        }
        timer?.cancel()
        timer = null
    }

    private fun updateEmptyState(refresh: Boolean) {
        if (!isAdded) {
            return
        }
        // Example: right after a refresh lastLoadedPage is -1, so the list stays visible even with
        // no items; the empty page can appear only once page 2 or later has loaded.
        val pageLoaded = lastLoadedPage >= 2
        val isEmpty = !hasNewsItems() && !refresh && pageLoaded

        swipeRefreshLayout!!.setEnableRefresh(true)
        recyclerView!!.visibility = if (isEmpty) View.GONE else View.VISIBLE
        emptyView!!.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    override fun onMainViewCreated(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.news_swipe_view)
        swipeRefreshLayout!!.setOnRefreshListener { event -> onSwipeRefresh(event) }
        swipeRefreshLayout!!.setOnLoadMoreListener { event -> onSwipeLoadMore(event) }
        recyclerView = view.findViewById<View>(R.id.recycler_view) as RecyclerView
        loading = view.findViewById(R.id.bg_loading)
        loading!!.visibility = View.VISIBLE

        emptyView = view.findViewById(R.id.empty_page)
        emptyViewTitle = emptyView!!.findViewById(R.id.empty_title)
        emptyViewTitle!!.setText(R.string.news_empty_title)
        emptyViewMessage = emptyView!!.findViewById(R.id.empty_message)
        emptyViewMessage!!.setText(R.string.news_empty_message)
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        // 設定 RecyclerView
        newsAdapter = NewsListAdapter(context, newsType)

        val manager = GridLayoutManager(context, 2)
        // The grid has two spans: News_Column items take one span, so two fit per row, and every
        // other type, including an unknown position (-1), takes the full width.
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val adapter = recyclerView!!.adapter
                val itemType = adapter?.getItemViewType(position) ?: -1
                val fullSpan = itemType == NewsItemType.News_Column.ordinal
                return when (fullSpan == true) {
                    true -> 1
                    false -> 2
                }
            }
        })

        recyclerView!!.setItemViewCacheSize(20)
        recyclerView!!.layoutManager = manager
        recyclerView!!.addOnScrollListener(ScrollListener())
        recyclerView!!.adapter = newsAdapter

        // 最新新聞
        newNewsContainer = view.findViewById(R.id.new_news_tips_container)
        newNewsContainer!!.setOnClickListener { v -> onNewTipsClicked(v) }
    }

    /**
     * Adds no behaviour beyond the default listener.
     */
    class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    override fun getTitleResId(): Int? {
        return 0
    }

    override fun getScreenName(): String {
        // Gives "news_" plus the tab's server key, or an empty name when no tab was passed.
        return if (newsType != null) {
            "news_" + newsType!!.serverKeyString
        } else ""
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_news_category
    }

    override fun isAttachViewPager(): Boolean {
        return true
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The executor is shut down at once so that the first requestNews sees it terminated and
        // creates a working one.
        executor = Executors.newSingleThreadExecutor()
        executor!!.shutdown()

        val args = arguments
        if (args != null) {
            // The tab comes only from the arguments; without it, fetching and polling dereference
            // a null newsType.
            newsType = args.getSerializable("extra.key.news.type") as NewsTab?
        }
        hasReceivedNews = false
        loadRequested = false
    }

    fun onEvent(e: NewsManager.EventGetNews) {
        // The event bus is shared by every news tab, so only responses for this tab are handled.
        if (e.type == newsType) {
            MainApplication.getInstance().fenmeviaCenter.newsManager.eventBus.unregister(this)
            hasReceivedNews = true
            loadRequested = false
            // The server's hasNext flag decides whether pull-up loading stays enabled.
            swipeRefreshLayout!!.setEnableLoadMore(e.hasNext)
            if (e.isSuccess) {
                val newsItems = mutableListOf<Any>()
                if (e.news != null) {
                    newsItems.addAll(e.news!!)
                }
                // The page is recorded before submitNews, because submitNews may start the next
                // fetch, which advances page.
                lastLoadedPage = page
                submitNews(newsItems)
            }
            // This step also runs on failure, so the spinners stop even though no items were
            // added.
            finishLoading()
            updateEmptyState(false)
            executor!!.shutdown()
        }
    }

    override fun onPause() {
        stopPolling()
        super.onPause()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // A refresh on resume happens only until the first matching response; after that,
        // returning to the tab keeps the current list.
        if (!hasReceivedNews) {
            Handler(Looper.getMainLooper()).post { refreshOnResume() }
        }
        newsAdapter?.notifyDataSetChanged()
        // Each resume starts a new polling timer, and onPause cancels it.
        startPolling()
    }

    fun scrollToTop() {
        recyclerView?.smoothScrollToPosition(0)
    }

    fun onEvent(e: NewsManager.EventGetLatestNews) {
        if (e.type == newsType && e.isSuccess) {
            // The tip is shown only when the server gives a positive id, the list already has a
            // first item, and that item's id differs from the server's id.
            if (e.newsId != null && e.newsId!! > 0) {
                val news = newsAdapter!!.getFirstNews()
                if (news != null) {
                    val currNewsId = news.newsId
                    val nextNewsId = e.newsId
                    if (nextNewsId == null || currNewsId != nextNewsId) {
                        if (newNewsContainer!!.visibility != View.VISIBLE) {
                            newNewsContainer!!.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }
}
