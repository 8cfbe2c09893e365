/*
 * Shows the price-alert notification page. Because hasItems returns false, the page ends on an
 * empty "coming soon" state whenever it is not loading. onMainViewCreated binds the lateinit
 * views, shows the loading animation and configures the empty page. initMainView then sets the
 * layout manager and calls showContent(false), which hides the loading view and swaps the list for
 * the empty page.
 */
package app.notification.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.listener.Refreshable
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class NotificationPriceAlertFragment : TitleBarFragment(), Refreshable {

	/**
	 * These lateinit fields throw UninitializedPropertyAccessException if read before
	 * onMainViewCreated binds them, so initMainView depends on that method having run first.
	 */
	private lateinit var swipeRefreshLayout: SmartRefreshLayout
	private lateinit var recyclerView: RecyclerView
	private lateinit var loading: LottieAnimationView
	private var emptyPage: View? = null
	private val pageType = 1

	override fun getScreenName(): String {
		return "notice_price_notice"
	}

	//hide titleBar
	override fun createTitleBar(inflater: LayoutInflater): View? {
		return null
	}

	override  fun initMainView(view: View, bundle: Bundle?) {
		val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
		recyclerView.layoutManager = linearLayoutManager
		showContent(false)
	}

	override fun getTitleResId() : Int {
		return R.string.notification_tab_price_alert
	}

	override fun getMainViewLayout(): Int {
		return R.layout.container_notification_price_alert
	}

	override fun isAttachViewPager(): Boolean {
		return true
	}

	override fun onMainViewCreated(view: View) {
		//bind views
		swipeRefreshLayout = view.findViewById(R.id.notification_swipe_view)
		// Refresh and load-more start disabled; showContent turns refresh back on.
		swipeRefreshLayout.setEnableRefresh(false)
		swipeRefreshLayout.setEnableLoadMore(false)
		recyclerView = view.findViewById<RecyclerView>(R.id.main_pager)
		loading = view.findViewById(R.id.bg_loading)
		// Loading stays visible from binding until showContent hides it.
		loading.visibility = View.VISIBLE
		emptyPage = view.findViewById(R.id.empty_page)
		if (emptyPage != null) {
			// Sets the coming-soon icon and title and hides the message. This happens only when
			// the layout contains an empty_page view.
			emptyPage?.findViewById<AppCompatImageView>(R.id.empty_icon)?.setImageResource(R.drawable.icon_comingsoon_gray)
			emptyPage?.findViewById<AppCompatImageView>(R.id.empty_icon)?.visibility = View.VISIBLE
			emptyPage?.findViewById<AppCompatTextView>(R.id.empty_title)?.setText(R.string.notification_price_alert_empty_title)
			emptyPage?.findViewById<AppCompatTextView>(R.id.empty_message)?.visibility = View.GONE
		}
	}

	override fun onRefresh() {
		recyclerView.scrollToPosition(0)
	}


	private fun showContent(isLoading: Boolean) {
		// Returns early when the fragment is detached, leaving all visibility unchanged.
		if (!isAdded) return

		// Empty page only when there is no data and not loading
		val showEmpty = !hasItems() && !isLoading

		// Update UI visibility
		loading.visibility = if (isLoading) View.VISIBLE else View.GONE
		// Refresh is enabled on every call, whether loading or not.
		swipeRefreshLayout.setEnableRefresh(true)
		// With isLoading false and no items, the list is GONE and the empty page VISIBLE. With
		// isLoading true, the list stays visible beneath the loading view.
		recyclerView.visibility = if (showEmpty) View.GONE else View.VISIBLE
		emptyPage?.visibility = if (showEmpty) View.VISIBLE else View.GONE
	}

	private fun hasItems(): Boolean {
		// Always false, so every call to showContent with isLoading false shows the empty page.
		return false
	}

}
