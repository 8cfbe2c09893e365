/*
 * Shows a pageable list of paid news under its own header instead of a title bar, with a popup for
 * choosing the sort type. Every load goes through loadPage, whether it is the first load, a
 * pull-to-refresh, a load-more or a new sort choice. loadPage registers the fragment on the
 * NewsManager event bus and requests a page. onEvent takes the matching response, unregisters,
 * clears the list for page 1 and hands the articles to the adapter. The page field counts ahead on
 * load-more and is rolled back when that load fails.
 */
package app.news2

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.news.NewsListAdapter2
import app.news.PaidNewsFilterTypeAdapter
import app.util.PopupUtils
import analytics.AnalyticsAction
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.PaidNewsFilter
import com.fenmevia.android.network.manager.fenmevia.manager.NewsManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

class PaidNewsListFragment : TitleBarFragment(), View.OnClickListener {
    private lateinit var headerContainer: RelativeLayout
    private lateinit var sortContainer: LinearLayout
    private lateinit var filterTypeTv: AppCompatTextView

    private var swipeRefresh: SmartRefreshLayout? = null
    private lateinit var recyclerView: RecyclerView
    private var loadingView: View? = null
    private lateinit var emptyView: View
    private lateinit var emptyViewIcon: AppCompatImageView
    private lateinit var emptyViewTitle: AppCompatTextView
    private lateinit var emptyViewMessage: AppCompatTextView

    private var filterPopup: PopupWindow? = null

    private var adapter: NewsListAdapter2? = null
    /**
     * Page last requested: 1 after a refresh, and one higher after each load-more.
     */
    private var page = 1
    private var sortType = PaidNewsFilter.Latest
    /**
     * Sent with every request and compared with fromPage, so only this screen's responses are
     * handled.
     */
    private val pageKey: String = "PaidNewsListFragment"

    override fun getMainViewLayout(): Int {
        return R.layout.container_paid_list_landing
    }

    /**
     * No title bar is built; the layout's own header takes its place.
     */
    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    fun hasCustomHeader(): Boolean {
        return true
    }

    fun isLandingPage(): Boolean {
        return true
    }

    override fun onMainViewCreated(mainView: View) {
        headerContainer = mainView.findViewById(R.id.paid_news_header_container)
        filterTypeTv = mainView.findViewById(R.id.paid_news_selected_filter_type)
        filterTypeTv.setOnClickListener(this)
        filterTypeTv.text = sortType!!.displayName
        sortContainer = mainView.findViewById(R.id.paid_news_sort_container)
        sortContainer.setOnClickListener(this)

        swipeRefresh = mainView.findViewById(R.id.paid_news_swipe_view)
        swipeRefresh?.setOnRefreshListener(this::onRefresh)
        // Pull-to-refresh reloads from page 1; pulling up at the end of the list requests the next
        // page.
        swipeRefresh?.setOnLoadMoreListener(this::onLoadMore);
        
        recyclerView = mainView.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.isNestedScrollingEnabled = false
        loadingView = mainView.findViewById(R.id.bg_loading)
        emptyView = mainView.findViewById(R.id.empty_page)
        // The empty view starts visible and is hidden by updateEmptyState once articles arrive.
        emptyView.visibility = View.VISIBLE
        emptyViewIcon = emptyView.findViewById(R.id.empty_icon)
        emptyViewIcon.setImageResource(R.drawable.icon_lert_gray)
        emptyViewIcon.visibility = View.VISIBLE
        emptyViewTitle = emptyView.findViewById(R.id.empty_title)
        emptyViewTitle.setText(R.string.news_empty_title)
        emptyViewMessage = emptyView.findViewById(R.id.empty_message)
        emptyViewMessage.visibility = View.GONE
    }

    override fun initMainView(mainView: View, savedInstanceState: Bundle?) {
        adapter = NewsListAdapter2()
        recyclerView.adapter = adapter
        loadPage(true)
    }

    override fun getTitleResId(): Int? {
        return R.string.tab_paid
    }

    override fun onClick(v: View?) {
        // Only the filter label opens the popup; clicks on sortContainer also reach this method
        // but match no branch.
        if (v?.id == R.id.paid_news_selected_filter_type) {
            showFilterPopup()
        }
    }

    private fun onPopupDismissed() {
    }

    fun onEvent(event: NewsManager.EventGetPaidNews) {
        // Responses requested by other screens are ignored.
        if (event.fromPage == pageKey) {
            loadingView?.visibility = View.GONE
            swipeRefresh?.finishRefresh()
            swipeRefresh?.finishLoadMore()
            val app = MainApplication.getApp()
            // The listener is removed after each matching response and registered again by the
            // next loadPage.
            app.fenmeviaCenter.newsManager.eventBus.unregister(this)
            if (event.isSuccess) {
                // A page-1 result replaces the list; later pages reach the adapter without
                // clearing it first.
                if (event.currentPage == 1) {
                    adapter?.clearNews()
                }
                adapter?.setNews(event.news)
                // Load-more stays available only while the response reports hasNext.
                swipeRefresh?.setEnableLoadMore(event.hasNext)
                updateEmptyState()
            } else if (page > 1) {
                page -= 1
            }
        }
    }

    private fun updateEmptyState() {
        val count = (if (adapter != null) adapter!!.getItemCount() else 0)
        if (count > 0) {
            recyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * Show a popup window for the user to select the filter type of the paid news.
     */
    private fun showFilterPopup() {
        val app = MainApplication.getApp()
        app.logEvent(
            AnalyticsAction.PAID_NEWS_LIST_CLICK, "排序"
        )

        val inflater = LayoutInflater.from(requireContext())

        val popupView = inflater.inflate(
            R.layout.widget_choose_paid_news_filter_type_popup_window,
            null
        )

        val recyclerView = popupView.findViewById<RecyclerView>(R.id.drop_down_popup_window)
        recyclerView.layoutManager = LinearLayoutManager(popupView.context)
        // The popup gets its own adapter, marked with the current sort type.
        val adapter = PaidNewsFilterTypeAdapter()
        adapter.setListener { view, o -> onFilterItemSelected(view, o) }
        adapter.setSelectedType(sortType)
        recyclerView.adapter = adapter
        // headerContainer serves as the initial content but is replaced by popupView below.
        // Passing true makes the popup focusable, so it takes touches and closes on back.
        filterPopup = PopupWindow(
            headerContainer,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        filterPopup?.contentView = popupView

        // Set adaptable height
        popupView.measure(0, 0)
        filterPopup?.height = popupView.measuredHeight

        filterPopup?.isOutsideTouchable = true
        filterPopup?.setOnDismissListener(PopupWindow.OnDismissListener {
            this.onPopupDismissed()
        })
        // Drops the popup just below the header.
        filterPopup?.showAsDropDown(headerContainer, 0, 0, Gravity.CENTER)
        PopupUtils.setupPopup(filterPopup)
    }

    private fun onFilterItemSelected(view: View?, o: Any?) {
        // Non-filter selections are ignored. A valid choice reloads from page 1 before the label
        // and analytics change, then closes the popup.
        if (o is PaidNewsFilter) {
            sortType = o
            this.loadPage(true)
            filterTypeTv.text = sortType!!.displayName
            val app = MainApplication.getApp()
            app.logEvent(
                AnalyticsAction.PAID_NEWS_LIST_CLICK, "排序_"+ sortType!!.displayName
            )
            filterPopup?.dismiss()
        }
    }

    private fun loadPage(refresh: Boolean) {
        // Refresh restarts at page 1. Otherwise the next page is requested, and onEvent steps page
        // back if that load fails.
        if (refresh) {
            page = 1
        } else {
            page += 1
        }
        val app = MainApplication.getApp()
        // Registers before requesting so the response event can be delivered here; the request
        // carries only the page number and pageKey.
        app.fenmeviaCenter.newsManager.eventBus.register(this)
        app.fenmeviaCenter.newsManager.getPaidNews(page, pageKey)
    }

    private fun onRefresh(refreshEvent: RefreshLayout) {
        loadPage(true)
    }

    private fun onLoadMore(refreshEvent: RefreshLayout) {
        loadPage(false)
    }

    companion object {
    }
}
