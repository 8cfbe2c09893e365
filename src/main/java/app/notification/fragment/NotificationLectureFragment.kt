/*
 * Shows lecture notifications in a RecyclerView with pull-to-refresh. onMainViewCreated binds the
 * views and adapter and starts the first doRefresh. doRefresh fetches lectures dated up to 30 days
 * ahead, fills the adapter, scrolls to the lecture whose id is held in the companion's
 * pendingLectureId, and then stops the loading indicators through updateLoadingState.
 * NotificationLandingFragment sets that id before opening this tab, and a manual pull clears it.
 */
package app.notification.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.listener.Refreshable
import app.notification.LectureNotificationAdapter
import app.util.DateTimeUtil
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationLectureFragment : TitleBarFragment(), Refreshable {

	private var swipeRefreshLayout: SmartRefreshLayout? = null
	private var recyclerView: RecyclerView? = null
	private var loadingView: LottieAnimationView? = null
	private var backgroundLoadingView: LottieAnimationView? = null
	private var notificationAdapter: LectureNotificationAdapter = LectureNotificationAdapter()

	companion object {
		// Shared across instances, so it stays set until cleared and applies to whichever instance
		// refreshes next.
		private var pendingLectureId: String? = null

		fun getLectureId(): String? {
			return pendingLectureId
		}

		fun setLectureId(lectureId: String?) {
			pendingLectureId = lectureId
		}
		fun clearLectureId() {
			setLectureId(null)
		}
	}
	
	override fun getScreenName(): String {
		return "notice_activities"
	}
	//hide titleBar
	override fun createTitleBar(inflater: LayoutInflater): View? {
		return null
	}

	override  fun initMainView(view: View, bundle: Bundle?) {
	
	}

	@SuppressLint("NotifyDataSetChanged")
	private fun doRefresh() {
		
		// A new scope is created on each call and runs on the main dispatcher, so the view updates
		// below happen on the UI thread.
		CoroutineScope(Dispatchers.Main).launch {
			notificationAdapter.notifyDataSetChanged()
			
			val calendar =
				Calendar.getInstance()
			calendar.add(Calendar.DATE, 30) // Add 30 days from today
			// The limit passed to getLectureNotificationList is that date, formatted by
			// DateTimeUtil.formatSystemDate.
			val dateStr = DateTimeUtil.formatSystemDate(calendar.time)

			val lectureList = MainApplication.instance.networkManager.notificationManager
				.getLectureNotificationList(false, dateStr)
			// indexOfFirst gives -1 when no lecture matches, and the check below then skips
			// scrolling.
			val index = lectureList.indexOfFirst { it.id == getLectureId() }
			notificationAdapter.setItems(lectureList.toMutableList())
			index.let {
				if (it >= 0) {
					recyclerView?.scrollToPosition(it)
				}
			}
			// Called after the list is set, so the loading indicators stop only once the data is
			// shown.
			updateLoadingState()
		}
	}

	fun updateLoadingState() {
		// Ends both the load-more and refresh animations; finishRefresh(true) marks the refresh as
		// successful.
		swipeRefreshLayout?.finishLoadMore()
		swipeRefreshLayout?.finishRefresh(true)

		if (loadingView?.visibility == View.VISIBLE) {
			loadingView?.visibility = View.GONE
		}
		if (backgroundLoadingView?.visibility == View.VISIBLE) {
			backgroundLoadingView?.visibility = View.GONE
		}
	}

	override fun getTitleResId() : Int {
		return R.string.notification_tab_lecture
	}

	override fun getMainViewLayout(): Int {
		return R.layout.container_notification_lecture
	}

	override fun onMainViewCreated(view: View) {

		//bind views
		swipeRefreshLayout = view.findViewById(R.id.notification_swipe_view)
		recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
		loadingView = view.findViewById(R.id.loading)
		backgroundLoadingView = view.findViewById(R.id.bg_loading)
		loadingView?.visibility = View.GONE
		backgroundLoadingView?.visibility = View.GONE
		// Replaces the instance created at field initialization, so each new view gets a fresh
		// adapter.
		notificationAdapter = LectureNotificationAdapter()

		//bind events
		val linearLayoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
		recyclerView?.layoutManager = linearLayoutManager
		recyclerView?.adapter = notificationAdapter

		swipeRefreshLayout?.setOnRefreshListener {
			// Clearing the id first keeps a manual refresh from scrolling back to the lecture
			// requested on entry.
			clearLectureId()
			doRefresh()
		}

		doRefresh()
	}

	override fun onRefresh() {
		// Called by the landing fragment when this tab is reselected.
		recyclerView?.scrollToPosition(0)
	}
}
