/*
 * Hosts the notification tabs in a ViewPager2 linked to a TabLayout and reports tab changes to
 * analytics. onMainViewCreated wires the adapter, a page-change callback, the mediator and the
 * custom tab views. initMainView can then jump to the lecture tab, handing a lecture id to
 * NotificationLectureFragment through its companion. Swipes and clicks are reported separately:
 * the callback's userScrolling flag marks drags, while tabSelectionPending, set on tab selection,
 * gates click reports. Reselecting a tab asks the current page, through Refreshable, to scroll to
 * its top.
 */
package app.notification.fragment

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import analytics.AnalyticsAction
import app.base.TitleBarFragment
import app.listener.Refreshable
import app.listener.TabSelectable
import app.notification.NotificationTabAdapter
import app.notification.NotificationTabAdapter.NotificationTab
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class NotificationLandingFragment : TitleBarFragment(), TabSelectable {

	private var tabLayout: TabLayout? = null
	private var viewPager: ViewPager2? = null
	private var pagerAdapter: NotificationTabAdapter? = null
	private var tabSelectionPending = false
	private var goToLectureRequested = false
	private var lectureId: String? = null
	companion object {
		/**
		 * Held in the companion, so the last selected position is shared by every instance and
		 * outlives this fragment.
		 */
		private var lastSelectedPosition = 0
	}

	override fun onTitleBarCreated() {
		super.onTitleBarCreated()
		titleLeftImage.setImageResource(R.drawable.icon_back)
		titleLeftImage.setOnClickListener {
			activity?.finish()
		}
	}

	fun setTabSelectionPending(value: Boolean) {
		tabSelectionPending = value
	}

	override fun onMainViewCreated(view: View) {
		tabLayout = view.findViewById(R.id.mainTab)
		viewPager = view.findViewById(R.id.main_pager)
		try {
			// requireActivity throws IllegalStateException when the fragment is not attached. That
			// exception is caught and pagerAdapter stays null, which is why every later adapter
			// call is null-safe.
			pagerAdapter = NotificationTabAdapter(requireActivity())
		}catch (e: IllegalStateException) {
			e.printStackTrace()
		}
		viewPager?.isUserInputEnabled = true
		viewPager?.registerOnPageChangeCallback(pageChangeListener)
		viewPager?.adapter = pagerAdapter
		
		if (tabLayout != null && viewPager != null) {
			// The mediator creates one tab per adapter page, titled by getTabTitle. It must be
			// attached before the loop below, which replaces those tabs' views with custom ones.
			TabLayoutMediator(tabLayout!!, viewPager!!) { tab, position ->
				tab.text = pagerAdapter?.getTabTitle(position)
			}.attach()
		}

		tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
			override fun onTabSelected(tab: TabLayout.Tab) {
				tab.position.also {
					// The flag is set before switching pages so that reportTabNavigation treats
					// this change as a click.
					setTabSelectionPending(true)
					onPageSelected2(it)
				}
			}

			override fun onTabUnselected(tab: TabLayout.Tab) {
				tab.customView?.isSelected = false
			}

			override fun onTabReselected(tab: TabLayout.Tab) {
				scrollCurrentPageToTop()
			}
		})

		tabLayout?.apply {
			// tabCount only reflects the pages after the mediator attach above.
			for (i in 0 until this.tabCount) {
				val tab = this.getTabAt(i)
				tab?.customView = pagerAdapter?.createTabView(i)
			}
		}
		
	}

	override fun initMainView(view: View, bundle: Bundle?) {
		arguments?.let { bundle ->
			goToLectureRequested = bundle.getBoolean("COMMAND_GO_TO_LECTURE_PAGE", false)
			lectureId = bundle.getString("COMMAND_GO_TO_LECTURE_ID", null)
		}
		
		// Position 3 is the lecture tab here. The id is stored first so that
		// NotificationLectureFragment can scroll to that lecture when it loads.
		if (goToLectureRequested) {
			NotificationLectureFragment.setLectureId(lectureId)
			// lecture tab
			onPageSelected2(3)
		}
	}

	override fun getTitleResId(): Int {
		return R.string.notification_title
	}

	override fun onPageSelected2(position: Int) {
		// The pager is moved and lastSelectedPosition updated only while the fragment is added;
		// the base implementation runs either way.
		if (isAdded) {
			viewPager?.setCurrentItem(position)
			lastSelectedPosition = position
		}
		super.onPageSelected2(position)
	}

	override fun onDestroy() {
		viewPager?.unregisterOnPageChangeCallback(pageChangeListener)
		super.onDestroy()
	}

	override fun getCurrentFragment(): TitleBarFragment? {
		// Returns null when the pager or the adapter is missing.
		viewPager?.let { pagerAdapter?.getFragment(it.currentItem) }.also {
			return it
		}
	}

	override fun getMainViewLayout() = R.layout.container_notification_landing

	override fun isViewPagerContainer() = true

	private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {

		// 紀錄滑動
		private var userScrolling = false

		override fun onPageSelected(position: Int) {
			if (viewPager != null) {
				// A drag always logs NAVIGATION_SCROLL, even when getTabTitle gives an empty
				// string, and then clears the flag. Any other selection goes through
				// reportTabNavigation as a click.
				if (userScrolling) {
					pagerAdapter?.getTabAt(viewPager!!.currentItem).also {
						val tabTitle = getTabTitle(it)
						MainApplication.instance.logEvent(
							AnalyticsAction.NAVIGATION_SCROLL,
							tabTitle
						)
						userScrolling = false
					}
				} else {
					reportTabNavigation(
						AnalyticsAction.NAVIGATION_CLICK,
						viewPager!!.currentItem
					)
				}
			}
		}

		// 滑動瞬間
		override fun onPageScrollStateChanged(state: Int) {
			// DRAGGING is the only state that marks a user swipe, and IDLE resets it, so a page
			// change without a drag is reported as a click.
			if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
				userScrolling = true
			} else if (state == ViewPager2.SCROLL_STATE_IDLE) {
				userScrolling = false
			}
		}
	}

	/**
	 * 取得 tabItem 的 title 名稱
	 */
	private fun getTabTitle(tab: NotificationTab?): String {
		// Maps each tab to its analytics label. Null or any other tab gives an empty string, which
		// reportTabNavigation does not log.
		return when (tab) {
			NotificationTab.Lecture -> {
				"通知_活動講座"
			}
			NotificationTab.Push -> {
				"通知_推播紀錄"
			}
			NotificationTab.System -> {
				"通知_系統通知"
			}
			NotificationTab.PriceAlert -> {
				"通知_到價通知"
			}
			else -> {
				""
			}
		}
	}

	/**
	 * tab Item 切換通報
	 */
	private fun reportTabNavigation(action: AnalyticsAction, position: Int) {

		// Nothing is reported unless a tab selection set the flag. The flag is cleared after a
		// single attempt, whether or not a label was logged.
		if (tabSelectionPending) {
			pagerAdapter?.getTabAt(position).also {
				val tabTitle = getTabTitle(it)
				if (tabTitle.isNotBlank()) {
					MainApplication.instance.logEvent(
						action,
						tabTitle
					)
				}
				tabSelectionPending = false
			}
		}
	}

	/**
	 * 點擊 tab item 可滑到頁面最上方
	 */
	private fun scrollCurrentPageToTop() {
		viewPager?.let {
			// Only Refreshable pages respond. In NotificationLectureFragment and
			// NotificationPriceAlertFragment, onRefresh scrolls the list to position 0.
			pagerAdapter?.getFragment(it.currentItem).also { fragment ->
				if (fragment is Refreshable) {
					fragment.onRefresh()
				}
			}
		}
	}
}
