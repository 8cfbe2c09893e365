/*
 * Shows a paged list of video news that can be pulled to refresh, with a loading animation and an
 * empty-state view. Pull-to-refresh forces a reload of the first page and load-more asks for the
 * next page; both only send a request to the video manager. Results arrive later through onEvent,
 * which is delivered by the event bus registered in onCreate. onEvent clears the list for a
 * first-page result, appends the items, sets load-more from hasNext, and steps the page counter
 * back when a later page fails.
 */
package app.news2

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.news.MixedNewsAdapter
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.network.manager.video.manager.VideoManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class VideoNewsFragment : TitleBarFragment() {

    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private lateinit var loadingView: LottieAnimationView
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var emptyViewTitle: AppCompatTextView
    private lateinit var emptyViewMessage: AppCompatTextView
    private lateinit var adapter: MixedNewsAdapter

    /**
     * Stays 0 until the first forced load sets it to firstPage, so page numbers start at 1.
     */
    private var currentPage = 0
    private var isLoading = false

    override fun getScreenName(): String = "news_anue_video"

    private val firstPage = 1

    private fun hasItems(): Boolean = adapter.itemCount > 0

    private fun loadNextPage() {
        // isLoading stays true until onEvent clears it, so repeated load-more triggers before a
        // response cannot skip pages.
        if (!isLoading) {
            isLoading = true
            currentPage++
            loadVideoNews()
        }
    }

    private fun hideLoadingState() {
        swipeRefreshLayout.finishLoadMore()
        swipeRefreshLayout.finishRefresh(true)
        if (loadingView.visibility == View.VISIBLE) {
            loadingView.visibility = View.GONE
        }
    }

    /**
     * With no items and isForceRefresh true the list stays visible while the first page loads;
     * once onEvent passes false, an empty adapter shows the empty view instead.
     */
    private fun updateEmptyState(isForceRefresh: Boolean) {
        if (!isAdded) {
            return
        }

        // Determine the correct state based on whether the adapter has items.
        val showEmptyView = !hasItems() && !isForceRefresh

        swipeRefreshLayout.setEnableRefresh(true)

        // Show either the list or the empty view.
        recyclerView.setVisibility(if (showEmptyView) View.GONE else View.VISIBLE)
        emptyView.setVisibility(if (showEmptyView) View.VISIBLE else View.GONE)
    }

    /**
     * After pages 1 to 3 are shown, a pull-to-refresh requests page 1 again, and the matching
     * onEvent clears the adapter before adding the new items.
     */
    private fun loadVideoNews(isForceRefresh: Boolean = false) {
        if (isForceRefresh) {
            currentPage = firstPage
        }

        updateEmptyState(isForceRefresh)
        MainApplication.getInstance().videoCenter.videoManager.getVideoNews(currentPage)
    }

    private fun postInitialLoad() {
        // Posting defers the first request until the current main-thread work, including
        // initMainView, has finished.
        Handler(Looper.getMainLooper()).post {
            loadVideoNews(true)
        }
    }

    override fun onMainViewCreated(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.video_news_swipe_view)
        swipeRefreshLayout.setOnRefreshListener { loadVideoNews(isForceRefresh = true) }
        swipeRefreshLayout.setOnLoadMoreListener { loadNextPage() }

        recyclerView = view.findViewById(R.id.recycler_view)
        loadingView = view.findViewById(R.id.bg_loading)
        loadingView.visibility = View.VISIBLE

        emptyView = view.findViewById(R.id.empty_page)
        emptyViewTitle = emptyView.findViewById(R.id.empty_title)
        emptyViewTitle.setText(R.string.news_empty_title)
        emptyViewMessage = emptyView.findViewById(R.id.empty_message)
        emptyViewMessage.setText(R.string.news_empty_message)
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        adapter = MixedNewsAdapter(requireContext())
        recyclerView.setItemViewCacheSize(20)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        postInitialLoad()
    }

    override fun getTitleResId(): Int? = 0

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    override fun getMainViewLayout(): Int = R.layout.container_video_news_category

    override fun isAttachViewPager(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps onEvent deliveries within the
        // fragment's lifetime.
        MainApplication.getInstance().videoCenter.videoManager.eventBus.register(this)
        isLoading = false
    }

    override fun onDestroy() {
        MainApplication.getInstance().videoCenter.videoManager.eventBus.unregister(this)
        super.onDestroy()
    }

    fun onEvent(event: VideoManager.EventGetVideoNews) {
        hideLoadingState()
        isLoading = false
        if (event.isSuccess) {
            // When the server reports no further page, load-more is turned off until a later
            // response sets hasNext again.
            swipeRefreshLayout.setEnableLoadMore(event.hasNext)
            val news = ArrayList<Any>()
            news.addAll(event.news)

            // A response for the first page replaces the current items.
            if (event.currentPage == firstPage) {
                adapter.clearItems()
            }
            adapter.addItems(news)
        } else if (event.currentPage == currentPage && currentPage > firstPage) {
            currentPage--
        }
        updateEmptyState(isForceRefresh = false)
    }
}
