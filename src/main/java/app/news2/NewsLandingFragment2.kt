/*
 * Hosts a two-tab news pager, for the news list and paid content, under a collapsing app bar whose
 * toolbar swaps between a search field and a tab title bar as it scrolls. onMainViewCreated looks
 * up the views and wires the listeners, and initMainView builds the pager adapter. A delayed call
 * into onPageSelected2 then restores the selected tab: it moves the pager, highlights the matching
 * toolbar tab and stores the position in a companion field shared by every instance. Account
 * events from the member center's event bus update the avatar, or flag the list for a rebuild that
 * runs on the next onResume.
 */
package app.news2

import app.account.UserSession
import analytics.AnalyticsAction
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import appbar.AppBarState
import app.base.TitleBarFragment
import com.ixvito.library.common.PreferenceStore
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.LoginActivity
import com.fenmevia.android.activity.NotificationActivity
import com.fenmevia.android.activity.SearchActivity
import com.fenmevia.android.activity.SettingActivity
import com.fenmevia.android.common.widget.AvatarImageView
import com.fenmevia.android.model.data.UserData
import com.fenmevia.android.network.manager.member.manager.UserManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import app.listener.TabSelectable
import app.news.NewsTabsAdapter
import app.util.ViewPagerHelper

class NewsLandingFragment2 : TitleBarFragment(), TabSelectable {

    private lateinit var appBarLayout: AppBarLayout
    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private lateinit var toolbar: Toolbar
    private lateinit var mainTabTitleBar: LinearLayout
    private lateinit var mainSearchBar: LinearLayout
    private lateinit var newsTabToolbar: LinearLayout
    private lateinit var paidTabToolbar: LinearLayout
    /**
     * Shared right-hand toolbar icon; onAppBarOffsetChanged makes it the notification button when
     * expanded and the search button when collapsed.
     */
    private var titleBarRightImage: AppCompatImageView? = null

    private var avatarImage: AvatarImageView? = null
    private lateinit var newsViewPager: ViewPager2
    private var pagerAdapter: NewsTabsAdapter? = null

    /**
     * Null until the first offset callback, so that first callback always applies one of the
     * layouts in onAppBarOffsetChanged.
     */
    private var appBarState: AppBarState? = null
    /**
     * Set by a successful category update event and consumed once in onResume, so several updates
     * before resuming cause only one rebuild.
     */
    private var needsRefresh = false
    private var pendingPositionRestore = false

    override fun getMainViewLayout(): Int = R.layout.container_news_landing
    override fun getTitleResId(): Int? = R.string.tab_news
    override fun createTitleBar(inflater: LayoutInflater): View? = null
    override fun isViewPagerContainer(): Boolean = true
    override fun isAttachViewPager(): Boolean = true

    // Tracks page changes that were not started by a user drag
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        // Set when a drag starts and cleared on idle or by the first selection after it, so only
        // the selection that ends a drag is skipped.
        private var userDragging = false
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) userDragging = true
            else if (state == ViewPager2.SCROLL_STATE_IDLE) userDragging = false
        }
        override fun onPageSelected(position: Int) {
            if (userDragging) { userDragging = false; return }
            trackPageSelected(AnalyticsAction.NEWS_LIST_CLICK, newsViewPager.currentItem)
        }
    }

    private val newsTabClickListener = View.OnClickListener { onNewsTabClick(it) }
    private val paidTabClickListener = View.OnClickListener { onPaidTabClick(it) }
    private val searchClickListener = View.OnClickListener { onSearchClick(it) }
    private val notificationClickListener = View.OnClickListener { onNotificationClick(it) }

    override fun onMainViewCreated(view: View) {
        appBarLayout = view.findViewById(R.id.news_landing_app_bar)
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, offset ->
            onAppBarOffsetChanged(layout, offset)
        })

        collapsingToolbar = view.findViewById(R.id.news_landing_collapsing_toolbar)

        toolbar = view.findViewById(R.id.news_landing_toolbar)
        mainTabTitleBar = toolbar.findViewById(R.id.secondary_title_bar_inner)
        mainTabTitleBar.visibility = View.GONE

        mainSearchBar = toolbar.findViewById(R.id.search_input_field_container)
        mainSearchBar.setOnClickListener(searchClickListener)
        mainSearchBar.visibility = View.VISIBLE

        newsTabToolbar = toolbar.findViewById(R.id.news_category_container)
        newsTabToolbar.setOnClickListener(newsTabClickListener)

        paidTabToolbar = toolbar.findViewById(R.id.paid_category_container)
        paidTabToolbar.setOnClickListener(paidTabClickListener)

        avatarImage = toolbar.findViewById(R.id.title_bar_img_left)
        avatarImage?.setOnClickListener { onAvatarClick(it) }

        titleBarRightImage = toolbar.findViewById(R.id.title_bar_img_right)

        newsViewPager = view.findViewById(R.id.main_pager)
        newsViewPager.apply {
            // The pager does not restore its own page; the tab comes back through
            // restoreSelectedTab and lastTabPosition instead.
            isSaveEnabled = false
            // With swiping disabled, pages change only through onPageSelected2, called from the
            // toolbar tabs or the restore step.
            isUserInputEnabled = false
            registerOnPageChangeCallback(pageChangeListener)
        }

        // Delayed so the adapter set in initMainView is in place before the pager is moved to the
        // restored position.
        Handler(Looper.getMainLooper()).postDelayed({ restoreSelectedTab() }, 100L)

        with(ViewPagerHelper()) { newsViewPager.scaleTouchSlop(4) }
    }

    override fun initMainView(view: View, bundle: Bundle?) {
        updateAvatar()
        setupPagerAdapter()
    }

    /**
     * Guarded by isAdded because the delayed restore or a click can arrive after the fragment is
     * detached; the superclass is still called either way. Positions other than the two tab
     * ordinals move the pager but leave both toolbar highlights unchanged.
     */
    override fun onPageSelected2(position: Int) {
        if (isAdded) {
            newsViewPager.currentItem = position
            // Stored in the companion so a recreated fragment reopens on the same tab.
            lastTabPosition = position

            when (position) {
                NewsTabsAdapter.TabType.NewsList.ordinal -> {
                    newsTabToolbar.isSelected = true
                    paidTabToolbar.isSelected = false
                }
                NewsTabsAdapter.TabType.PaidContent.ordinal -> {
                    newsTabToolbar.isSelected = false
                    paidTabToolbar.isSelected = true
                    MainApplication.getInstance().logEvent(AnalyticsAction.PAID_NEWS_LIST_CLICK, "付費專區")
                }
            }
        }
        super.onPageSelected2(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with the unregistration in onDestroy, so the event handlers below run only while
        // this instance is alive.
        MainApplication.getInstance().memberCenter.getManager().eventBus.register(this)
    }

    override fun onDestroy() {
        MainApplication.getInstance().memberCenter.getManager().eventBus.unregister(this)
        newsViewPager.unregisterOnPageChangeCallback(pageChangeListener)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Hidden on every resume, so the paid tab stays unreachable from the toolbar even though
        // onPageSelected2 still handles it.
        paidTabToolbar.visibility = View.GONE

        if (needsRefresh) {
            needsRefresh = false
            // The rebuild waits 150 ms after resuming and replaces the whole adapter.
            Handler(Looper.getMainLooper()).postDelayed({ refreshNewsList() }, 150L)
        }
        // Re-read on each resume because the flag can change while another activity is in front.
        refreshSearchIconState()
    }

    /**
     * Null before setupPagerAdapter has produced an adapter.
     */
    override fun getCurrentFragment(): TitleBarFragment? =
        pagerAdapter?.getFragment(newsViewPager.currentItem)

    /**
     * Only records that a refresh is needed; the rebuild itself waits for onResume.
     */
    fun onEvent(event: UserManager.EventNewsCategoryUpdated) {
        if (event.isSuccess) needsRefresh = true
    }

    fun onEvent(eventLogin: UserManager.EventLogin) {
        if (eventLogin.isSuccess) updateAvatar()
    }

    fun onEventMainThread(eventLogOut: UserManager.EventLogOut) {
        if (eventLogOut.isSuccess) {
            updateAvatar()
            // The red dot marks a logout caused by a failed token refresh and stays until the
            // avatar is tapped.
            if (eventLogOut.isRefreshTokenFail) {
                avatarImage?.setRedDot(true)
            }
        }
    }

    private fun refreshNewsList() { setupPagerAdapter() }

    /**
     * Does nothing while detached from an activity; otherwise each call builds a fresh adapter,
     * dropping the old one along with its pages.
     */
    private fun setupPagerAdapter() {
        val activity = activity ?: return
        pagerAdapter = NewsTabsAdapter(activity).also {
            newsViewPager.adapter = it
        }
    }

    /**
     * Clears the avatar when no user is stored in the session.
     */
    private fun updateAvatar() {
        val userData: UserData? = UserSession.userData
        if (userData != null) avatarImage?.setUserData(userData)
        else avatarImage?.clearAvatar()
    }

    private fun refreshSearchIconState() {
        // The right icon's selected look mirrors this stored flag, which onNotificationClick
        // resets to false.
        val isSelected = PreferenceStore.getInstance().getBoolean("USER_RECENT_SEARCH_KEYWORDS", "configFile", false)
        titleBarRightImage?.isSelected = isSelected
    }

    private fun trackPageSelected(action: AnalyticsAction, position: Int) { }

    /**
     * offset is 0 when fully expanded and reaches minus totalScrollRange when collapsed. For
     * example, with a range of 200, offset -200 gives COLLAPSED and -80 gives INTERMEDIATE. Views
     * change only on a state change, so repeated callbacks in the same state do no work.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        when {
            offset == 0 -> {
                if (appBarState != AppBarState.EXPANDED) {
                    appBarState = AppBarState.EXPANDED
                    mainTabTitleBar.visibility = View.GONE
                    mainSearchBar.visibility = View.VISIBLE
                    titleBarRightImage?.setImageResource(R.drawable.selector_ic_notification)
                    titleBarRightImage?.setOnClickListener(notificationClickListener)
                }
            }
            Math.abs(offset) >= appBarLayout.totalScrollRange -> {
                if (appBarState != AppBarState.COLLAPSED) {
                    mainTabTitleBar.visibility = View.VISIBLE
                    mainSearchBar.visibility = View.GONE
                    titleBarRightImage?.setImageResource(R.drawable.icon_search)
                    titleBarRightImage?.setOnClickListener(searchClickListener)
                    appBarState = AppBarState.COLLAPSED
                }
            }
            else -> {
                // The intermediate state keeps whichever layout was last shown. Coming from
                // collapsed, it re-applies the collapsed layout; coming from expanded, it changes
                // nothing visible.
                if (appBarState != AppBarState.INTERMEDIATE) {
                    if (appBarState == AppBarState.COLLAPSED) {
                        mainTabTitleBar.visibility = View.VISIBLE
                        mainSearchBar.visibility = View.GONE
                        titleBarRightImage?.setImageResource(R.drawable.icon_search)
                        titleBarRightImage?.setOnClickListener(searchClickListener)
                    }
                    appBarState = AppBarState.INTERMEDIATE
                }
            }
        }
    }

    private fun onAvatarClick(view: View) {
        SettingActivity.start(activity)
        MainApplication.getInstance().logEvent(AnalyticsAction.NAVIGATION_CLICK, "設定")
        // Tapping the avatar also clears the red dot set after a failed token refresh.
        avatarImage?.setRedDot(false)
    }

    private fun restoreSelectedTab() {
        pendingPositionRestore = false
        // Routed through onPageSelected2 so the restored tab gets the same highlighting and
        // bookkeeping as a click.
        onPageSelected2(getInitialTabPosition())
    }

    private fun getInitialTabPosition(): Int {
        // On a first launch with no arguments this gives the news list ordinal. After the user has
        // picked paid content, a later instance defaults to that ordinal instead. A value passed
        // under the argument key below overrides both.
        val defaultPos = lastTabPosition.takeIf { it != -1 } ?: NewsTabsAdapter.TabType.NewsList.ordinal
        return arguments?.getInt("extra.target.news.fragment.position", defaultPos) ?: defaultPos
    }

    private fun onNewsTabClick(view: View) {
        onPageSelected2(NewsTabsAdapter.TabType.NewsList.ordinal)
    }

    private fun onNotificationClick(view: View) {
        // Without a token the user is sent to login instead, and the stored flag is left as it
        // was.
        if (UserSession.hasToken()) {
            PreferenceStore.getInstance().putBoolean("USER_RECENT_SEARCH_KEYWORDS", "configFile", false)
            NotificationActivity.start(activity)
            MainApplication.getInstance().logEvent(AnalyticsAction.NAVIGATION_CLICK, "通知")
        } else {
            LoginActivity.start(activity)
        }
    }

    private fun onPaidTabClick(view: View) {
        onPageSelected2(NewsTabsAdapter.TabType.PaidContent.ordinal)
    }

    private fun onSearchClick(view: View) {
        SearchActivity.start(activity, 1006, null)
        MainApplication.getInstance().logEvent(AnalyticsAction.NAVIGATION_CLICK, "搜尋")
    }

    companion object {
        /**
         * -1 means no tab has been chosen yet in this process; because it sits in the companion,
         * it outlives any single fragment instance.
         */
        private var lastTabPosition: Int = -1
    }
}
