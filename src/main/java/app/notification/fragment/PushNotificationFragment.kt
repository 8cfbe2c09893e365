/*
 * Shows the push notification history as a vertical list with pull-to-refresh, a Lottie loading
 * animation and an empty-state page. Views are bound in onMainViewCreated. initMainView then
 * attaches a PushNewsAdapter and posts the first load. Each load registers on the manager's event
 * bus and requests a page tagged with TAG. onEvent takes the matching reply, unregisters, fills
 * the adapter and picks between the list and the empty page.
 */
package app.notification.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.listener.Refreshable
import app.notification.PushNewsAdapter
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.network.manager.fenmevia.manager.NotificationManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class PushNotificationFragment : TitleBarFragment(), Refreshable {

    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: LottieAnimationView
    private var emptyView: View? = null
    private var adapter: PushNewsAdapter? = null

    /**
     * Starts at 0 and is set to firstPage when a refresh begins, so the first request asks for
     * page 1.
     */
    private var currentPage = 0
    private val firstPage = 1

    override fun getMainViewLayout(): Int = R.layout.container_notification_push

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    /**
     * Must run before initMainView, which reads the lateinit recyclerView assigned here.
     */
    override fun onMainViewCreated(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.notification_swipe_view)
        swipeRefreshLayout.setOnRefreshListener {
            loadNotifications(isRefresh = true)
        }
        // With load-more off, a pull-to-refresh or the first posted load is the only way a request
        // is sent.
        swipeRefreshLayout.setEnableLoadMore(false)
        recyclerView = view.findViewById(R.id.main_pager)
        loadingView = view.findViewById(R.id.bg_loading)
        loadingView.visibility = View.VISIBLE
        emptyView = view.findViewById(R.id.empty_page)
        emptyView?.let { emptyPage ->
            emptyPage.findViewById<AppCompatImageView>(R.id.empty_icon)?.apply {
                setImageResource(R.drawable.icon_lert_gray)
                visibility = View.VISIBLE
            }
            emptyPage.findViewById<AppCompatTextView>(R.id.empty_title)?.setText(R.string.notification_push_empty_title)
            emptyPage.findViewById<AppCompatTextView>(R.id.empty_message)?.visibility = View.GONE
        }
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        adapter = PushNewsAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        // Posted rather than called directly, so the load runs only after the current main-thread
        // work, including the rest of view setup, finishes.
        loadNotificationsDelayed(isRefresh = true)
    }

    override fun isAttachViewPager(): Boolean = true

    override fun getTitleResId(): Int? = R.string.notification_tab_push

    override fun getScreenName(): String = "notice_push_history"

    private fun finishRefreshing() {
        swipeRefreshLayout.finishLoadMore()
        swipeRefreshLayout.finishRefresh(true)
        if (loadingView.visibility == View.VISIBLE) {
            loadingView.visibility = View.GONE
        }
    }

    private fun showLoading() {
        if (loadingView.visibility != View.VISIBLE) {
            loadingView.visibility = View.VISIBLE
        }
    }

    /**
     * Returns early once the fragment is detached. The empty page shows only when the adapter has
     * no items and no load is pending. For example, a refresh on an empty list keeps the list
     * visible, and a reply with no notifications then swaps in the empty page.
     */
    private fun updateEmptyState(isLoading: Boolean) {
        if (!isAdded) {
            return
        }
        val showEmpty = !hasItems() && !isLoading
        swipeRefreshLayout.setEnableRefresh(true)
        recyclerView.visibility = if (showEmpty) View.GONE else View.VISIBLE
        emptyView?.visibility = if (showEmpty) View.VISIBLE else View.GONE
    }

    private fun loadNotifications(isRefresh: Boolean) {
        if (isRefresh) {
            currentPage = firstPage
        }
        updateEmptyState(isLoading = isRefresh)
        if (isRefresh) {
            showLoading()
        }
        // Registered before the request so the reply can reach onEvent, which unregisters once the
        // tagged reply arrives.
        MainApplication.app.fenmeviaCenter.manager.eventBus.register(this)
        MainApplication.app.fenmeviaCenter.manager.getPushNotifications(currentPage, TAG)
    }

    private fun loadNotificationsDelayed(isRefresh: Boolean) {
        Handler().post {
            loadNotifications(isRefresh)
        }
    }

    private fun hasItems(): Boolean = (adapter?.itemCount ?: 0) > 0

    fun onEvent(event: NotificationManager.EventGetPushNotification) {
        // Runs for every event of this type, even one with another tag, so the refresh indicator
        // and loading animation stop either way.
        finishRefreshing()
        if (event.fromTag == TAG) {
            MainApplication.app.fenmeviaCenter.manager.eventBus.unregister(this)
            if (event.isSuccess) {
                // A first-page reply replaces the list instead of appending to it. A failed reply
                // leaves the current items in place.
                if (event.currentPage == firstPage) {
                    adapter?.clear()
                }
                adapter?.addNotifications(event.notifications)
            }
            updateEmptyState(isLoading = false)
        }
    }

    /**
     * Only scrolls back to the top and does not fetch again.
     */
    override fun onRefresh() {
        recyclerView.scrollToPosition(0)
    }
}
