/*
 * Shows system notifications with pull-to-refresh, a loading animation and an empty-state page.
 * The flow matches the push tab: onMainViewCreated binds views, and initMainView attaches a
 * SystemNotificationAdapter and posts a refresh on the main looper. Each load registers on the
 * manager's event bus and requests notifications tagged with TAG. The matching reply in onEvent
 * unregisters the fragment, fills the adapter and picks between the list and the empty page. The
 * list and loading views are nullable here, so every use goes through a safe call.
 */
package app.notification.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.listener.Refreshable
import app.notification.SystemNotificationAdapter
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.network.manager.fenmevia.manager.NotificationManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SystemNotificationFragment : TitleBarFragment(), Refreshable {

    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private var recyclerView: RecyclerView? = null
    private var loadingView: LottieAnimationView? = null
    private var emptyView: View? = null
    private var adapter: SystemNotificationAdapter? = null

    /**
     * Starts at firstPage and is reset to it on each refresh, though the request below passes a
     * literal 1 instead of this value.
     */
    private var currentPage = 1
    private val firstPage = 1

    override fun getMainViewLayout(): Int = R.layout.container_notification_system

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    override fun onMainViewCreated(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.notification_swipe_view)
        swipeRefreshLayout.setOnRefreshListener {
            loadNotifications(isRefresh = true)
        }
        // With load-more off, pull-to-refresh and the first posted load are the only triggers for
        // a request.
        swipeRefreshLayout.setEnableLoadMore(false)
        recyclerView = view.findViewById(R.id.main_pager)
        loadingView = view.findViewById(R.id.bg_loading)
        // Stays visible from view creation until the first reply reaches finishRefreshing.
        loadingView?.visibility = View.VISIBLE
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
        adapter = SystemNotificationAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = adapter
        // Deferred so the first load runs after the view setup finishes.
        loadNotificationsDelayed(isRefresh = true)
    }

    override fun isAttachViewPager(): Boolean = true

    override fun getTitleResId(): Int? = R.string.notification_tab_system

    override fun getScreenName(): String = "notice_system_notice"

    private fun finishRefreshing() {
        swipeRefreshLayout.finishLoadMore()
        swipeRefreshLayout.finishRefresh(true)
        if (loadingView?.visibility == View.VISIBLE) {
            loadingView?.visibility = View.GONE
        }
    }

    private fun showLoading() {
        if (loadingView?.visibility != View.VISIBLE) {
            loadingView?.visibility = View.VISIBLE
        }
    }

    /**
     * Returns early when the fragment is detached. The list hides only when the adapter is empty
     * and no load is pending. For example, a refresh with zero items keeps the list shown while
     * loading, then a reply with no notifications shows the empty page.
     */
    private fun updateEmptyState(isLoading: Boolean) {
        if (!isAdded) {
            return
        }
        val showEmpty = !hasItems() && !isLoading
        swipeRefreshLayout.setEnableRefresh(true)
        recyclerView?.visibility = if (showEmpty) View.GONE else View.VISIBLE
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
        // Registered before the request so the reply reaches onEvent, where it is unregistered
        // once the tagged reply arrives.
        MainApplication.app.fenmeviaCenter.manager.eventBus.register(this)
        // Always asks for page 1, so a successful reply that reports firstPage clears the adapter
        // before adding.
        MainApplication.app.fenmeviaCenter.manager.getSystemNotifications(1, TAG)
    }

    private fun loadNotificationsDelayed(isRefresh: Boolean) {
        // Uses the main looper explicitly, so the load runs on the UI thread after the current
        // message, whichever thread calls this.
        Handler(Looper.getMainLooper()).post {
            loadNotifications(isRefresh)
        }
    }

    private fun hasItems(): Boolean = (adapter?.itemCount ?: 0) > 0

    fun onEvent(event: NotificationManager.EventGetSystemNotification) {
        // Called for every event of this type, so indicators stop even when the tag belongs to
        // another requester.
        finishRefreshing()
        if (event.fromTag == TAG) {
            MainApplication.app.fenmeviaCenter.manager.eventBus.unregister(this)
            if (event.isSuccess) {
                // A first-page result replaces the list, while a failure keeps the current items
                // and only recomputes the empty state.
                if (event.currentPage == firstPage) {
                    adapter?.clear()
                }
                adapter?.addNotifications(event.notifications)
            }
            updateEmptyState(isLoading = false)
        }
    }

    /**
     * Scrolls to the top without reloading.
     */
    override fun onRefresh() {
        recyclerView?.scrollToPosition(0)
    }
}
