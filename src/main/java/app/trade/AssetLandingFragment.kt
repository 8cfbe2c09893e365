/*
 * Shows a two-page asset pager under a collapsing app bar, whose title area switches between a
 * search field and a tab strip as the bar collapses and expands. onMainViewCreated binds the views
 * and click listeners, then posts restoreSavedTab; initMainView loads the avatar and builds the
 * pager. Every page change goes through onPageSelected2, which moves the pager, marks the matching
 * tab containers as selected and, once restoring is done, stores the position in a companion field
 * shared by all instances. Account events arrive through the user manager's event bus, registered
 * in onCreate and unregistered in onDestroy; they refresh the avatar or flag the pager for a
 * rebuild on the next onResume.
 */
package app.trade

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import analytics.AnalyticsAction
import app.account.UserSession
import app.adapter.AssetPagerAdapter
import app.base.TitleBarFragment
import app.listener.TabSelectable
import app.news.NewsTabsAdapter
import appbar.AppBarState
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

class AssetLandingFragment : TitleBarFragment(),
    TabSelectable {

    private lateinit var appBarLayout: AppBarLayout
    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private lateinit var toolbar: Toolbar
    private lateinit var mainTabTitleBar: LinearLayout
    private lateinit var mainSearchBar: LinearLayout
    private lateinit var myAssetTabCollapse: LinearLayout
    private lateinit var tradeTabCollapse: LinearLayout
    private lateinit var myAssetTabToolbar: LinearLayout
    private lateinit var tradeTabToolbar: LinearLayout
    private var titleBarRightIcon: AppCompatImageView? = null
    private var avatarImage: AvatarImageView? = null
    private lateinit var assetViewPager: ViewPager2
    private var pagerAdapter: AssetPagerAdapter? = null
    /**
     * Last look applied by onAppBarOffsetChanged; null means no look applied yet, so the next
     * offset callback always acts.
     */
    private var appBarState: AppBarState? = null
    /**
     * Set by a successful category-update event and consumed in onResume, so the pager is rebuilt
     * only when the fragment is next shown.
     */
    private var newsCategoryDirty = false
    /**
     * True from view creation until restoreSavedTab runs; while true, onPageSelected2 does not
     * overwrite savedTabPosition.
     */
    private var tabRestorePending = false

    private val tradeTabClickListener = View.OnClickListener { view ->
        onTradeTabClicked(view)
    }
    private val myAssetTabClickListener =
        View.OnClickListener { view ->
            onMyAssetTabClicked(view)
        }

    private val searchClickListener = View.OnClickListener { view ->
        onSearchClicked(view)
    }

    private val notificationClickListener = View.OnClickListener { view ->
        onNotificationClicked(view)
    }

    // Page selections that follow a user drag are not reported
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        private var userDragging = false

        override fun onPageSelected(position: Int) {
            if (userDragging) {
                userDragging = false
            } else {
                val currentPosition = assetViewPager.currentItem
                reportPageSelected(AnalyticsAction.NEWS_LIST_CLICK, currentPosition)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                userDragging = true
            } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                userDragging = false
            }
        }
    }

    /**
     * Maps the offset to three states and changes views only when the state changes. The tab strip
     * replaces the search field only at full collapse, and the search field returns only at full
     * expansion. For example, with a scroll range of 200, an offset of -200 collapses, -120 keeps
     * the collapsed look, and 0 expands.
     */
    private fun onAppBarOffsetChanged(
        appBarLayout: AppBarLayout,
        offset: Int
    ) {
        when {
            offset == 0 -> {
                if (this.appBarState != AppBarState.EXPANDED) {
                    this.appBarState = AppBarState.EXPANDED
                    mainTabTitleBar.visibility = View.GONE
                    mainSearchBar.visibility = View.VISIBLE
                    titleBarRightIcon?.setImageResource(R.drawable.selector_ic_notification)
                    titleBarRightIcon?.setOnClickListener(notificationClickListener)
                }
            }

            Math.abs(offset) >= appBarLayout.totalScrollRange -> {
                if (this.appBarState != AppBarState.COLLAPSED) {
                    mainTabTitleBar.visibility = View.VISIBLE
                    mainSearchBar.visibility = View.GONE
                    titleBarRightIcon?.setImageResource(R.drawable.icon_search)
                    titleBarRightIcon?.setOnClickListener(searchClickListener)
                    this.appBarState = AppBarState.COLLAPSED
                }
            }

            else -> {
                // Coming from COLLAPSED, the collapsed look is applied again. Coming from EXPANDED
                // or null, the views are left as they are, so a partial scroll never brings in the
                // tab strip.
                if (this.appBarState != AppBarState.INTERMEDIATE) {
                    if (this.appBarState == AppBarState.COLLAPSED) {
                        mainTabTitleBar.visibility = View.VISIBLE
                        mainSearchBar.visibility = View.GONE
                        titleBarRightIcon?.setImageResource(R.drawable.icon_search)
                        titleBarRightIcon?.setOnClickListener(searchClickListener)
                    }
                    this.appBarState = AppBarState.INTERMEDIATE
                }
            }
        }
    }

    private fun onSettingsClicked(view: View?) {
        SettingActivity.start(activity)
        MainApplication.getInstance().logEvent(AnalyticsAction.NAVIGATION_CLICK, "設定")
        // Clears the red dot that a logout with a failed token refresh sets in onEventMainThread.
        avatarImage?.setRedDot(false)
    }

    /**
     * The fragment argument wins. Without it, the last recorded position is used, and failing that
     * the NewsList ordinal. For example, with savedTabPosition at -1 and no argument, the result
     * is TabType.NewsList.ordinal.
     */
    private fun getTargetTabPosition(): Int {
        val defaultPosition = if (savedTabPosition != -1) {
            savedTabPosition
        } else {
            NewsTabsAdapter.TabType.NewsList.ordinal
        }
        return arguments?.getInt("extra.target.news.fragment.position", defaultPosition) ?: defaultPosition
    }

    private fun onMyAssetTabClicked(view: View?) {
        onPageSelected2(NewsTabsAdapter.TabType.PaidContent.ordinal)
        MainApplication.getInstance().logEvent(AnalyticsAction.PROPERTY_LIST_CLICK, "投組頁籤")
    }

    private fun onNotificationClicked(view: View?) {
        if (UserSession.hasToken()) {
            // Clears the stored flag that refreshSearchIconState reads, so the right icon is
            // unselected after the next resume.
            PreferenceStore.getInstance().putBoolean(
                "USER_RECENT_SEARCH_KEYWORDS",
                "configFile",
                false
            )
            NotificationActivity.start(activity)
            MainApplication.getInstance().logEvent(AnalyticsAction.NAVIGATION_CLICK, "通知")
        } else {
            // Without a token, notifications are not opened and the login screen is shown instead.
            LoginActivity.start(activity)
        }
    }

    /**
     * Null until setupPager has created an adapter.
     */
    override fun getCurrentFragment(): TitleBarFragment? =
        pagerAdapter?.getFragment(assetViewPager.currentItem)

    /**
     * Rebuilds the adapter, so any pages it held are replaced and the pager returns to the
     * NewsList ordinal.
     */
    private fun reloadAfterLogin() {
        setupPager()
    }

    private fun onTradeTabClicked(view: View?) {
        onPageSelected2(NewsTabsAdapter.TabType.NewsList.ordinal)
        MainApplication.getInstance().logEvent(AnalyticsAction.PROPERTY_LIST_CLICK, "下單頁籤")
    }

    /**
     * A new adapter is created on every call. If the fragment has no activity, the old adapter
     * stays but the selection below still runs.
     */
    private fun setupPager() {
        activity?.let {
            with(assetViewPager) {
                pagerAdapter = AssetPagerAdapter(it)
                adapter = this@AssetLandingFragment.pagerAdapter
            }
        }
        onPageSelected2(NewsTabsAdapter.TabType.NewsList.ordinal)
    }

    private fun onSearchClicked(view: View?) {
        SearchActivity.start(activity, 1006, null)
        MainApplication.getInstance().logEvent(AnalyticsAction.NAVIGATION_CLICK, "搜尋")
    }

    private fun reportPageSelected(
        action: AnalyticsAction,
        page: Int
    ) {
    }

    override fun getMainViewLayout(): Int = R.layout.container_asset_landing

    override fun onMainViewCreated(view: View) {
        // Reset for each new view so the first offset callback applies a look even if the last
        // view ended in the same state.
        appBarState = null
        appBarLayout = view.findViewById<AppBarLayout>(R.id.asset_landing_app_bar)
            .apply {
                addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
                    onAppBarOffsetChanged(appBarLayout, i)
                })
            }

        collapsingToolbar =
            view.findViewById(R.id.asset_landing_collapsing_toolbar)

        (collapsingToolbar.findViewById<View?>(R.id.secondary_title_bar) as LinearLayout).run {
            tradeTabCollapse =
                findViewById(R.id.paid_category_container)
            myAssetTabCollapse =
                findViewById(R.id.news_category_container)
        }.also {
            tradeTabCollapse.setOnClickListener(tradeTabClickListener)
            myAssetTabCollapse.setOnClickListener(myAssetTabClickListener)
        }

        toolbar = view.findViewById<Toolbar>(R.id.asset_landing_toolbar).apply {
            (findViewById<View>(R.id.secondary_title_bar_inner) as LinearLayout).also {
                mainTabTitleBar = it
                // The tab strip starts hidden and the search field visible, matching the expanded
                // bar that onAppBarOffsetChanged expects at offset 0.
                mainTabTitleBar.visibility = View.GONE
                with(mainTabTitleBar) {
                    findViewById<AppCompatTextView>(R.id.news_title).setText(R.string.tab_trade)
                    findViewById<AppCompatTextView>(R.id.paid_news_title).setText(R.string.tab_my_asset)
                    findViewById<AppCompatImageView>(R.id.paid_news_badge).visibility = View.GONE
                }
            }

            (findViewById<View>(R.id.search_input_field_container) as LinearLayout).also {
                mainSearchBar = it
                mainSearchBar.setOnClickListener(searchClickListener)
                mainSearchBar.visibility = View.VISIBLE
            }

            myAssetTabToolbar =
                findViewById(R.id.news_category_container)
            tradeTabToolbar =
                findViewById(R.id.paid_category_container)
            // In this toolbar strip, the container stored as myAssetTabToolbar carries the trade
            // title set above and opens the trade page; tradeTabToolbar carries the my-asset title
            // and opens that page.
            myAssetTabToolbar.setOnClickListener(tradeTabClickListener)
            tradeTabToolbar.setOnClickListener(myAssetTabClickListener)

            avatarImage = findViewById(R.id.title_bar_img_left)
            avatarImage?.setOnClickListener { v -> onSettingsClicked(v) }

            titleBarRightIcon = findViewById(R.id.title_bar_img_right)
        }

        assetViewPager = view.findViewById(R.id.main_pager)
        // The pager does not restore its own position; the shown page comes from restoreSavedTab
        // instead.
        assetViewPager.setSaveEnabled(false)
        // Swiping is off, so pages change only through setCurrentItem calls in onPageSelected2.
        assetViewPager.setUserInputEnabled(false)
        assetViewPager.registerOnPageChangeCallback(pageChangeCallback)
        tabRestorePending = true
        // The restore runs 100 ms later. Selections made before then, such as the one from
        // setupPager, are not recorded as the saved tab.
        Handler(Looper.getMainLooper()).postDelayed({
            restoreSavedTab()
        }, 100L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainApplication.getInstance().getMemberCenter().userManager.getEventBus().register(this)
    }

    override fun onDestroy() {
        MainApplication.getInstance().getMemberCenter().userManager.getEventBus().unregister(this)
        // assetViewPager is lateinit, so this assumes onMainViewCreated has run for this instance.
        assetViewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        refreshAvatar()
        setupPager()
    }

    private fun refreshAvatar() {
        val userData: UserData? = UserSession.userData
        if (userData != null) {
            avatarImage?.setUserData(userData)
        } else {
            avatarImage?.clearAvatar()
        }
    }

    /**
     * Only marks the pager as stale; onResume performs the rebuild.
     */
    fun onEvent(event: UserManager.EventNewsCategoryUpdated) {
        if (event.isSuccess()) {
            newsCategoryDirty = true
        }
    }

    fun onEvent(event: UserManager.EventLogin) {
        if (event.isSuccess()) {
            refreshAvatar()
        }
    }

    fun onEventMainThread(eventLogOut: UserManager.EventLogOut) {
        if (eventLogOut.isSuccess()) {
            refreshAvatar()
            // Adds the red dot when the logout came from a failed token refresh; onSettingsClicked
            // removes it.
            if (eventLogOut.isRefreshTokenFail) {
                avatarImage?.setRedDot(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (newsCategoryDirty) {
            // The flag is cleared before posting, so repeated resumes queue at most one rebuild
            // per update event.
            newsCategoryDirty = false
            Handler(Looper.getMainLooper()).postDelayed({
                reloadAfterLogin()
            }, 150L)
        }
        refreshSearchIconState()
    }

    private fun restoreSavedTab() {
        tabRestorePending = false
        onPageSelected2(getTargetTabPosition())
    }

    private fun refreshSearchIconState() {
        // The right icon's selected state follows a stored boolean that defaults to false and is
        // cleared when notifications are opened.
        titleBarRightIcon?.isSelected = PreferenceStore.getInstance().getBoolean("USER_RECENT_SEARCH_KEYWORDS", "configFile", false)
    }

    override fun getTitleResId(): Int? = R.string.tab_asset

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    override fun isViewPagerContainer(): Boolean = true

    override fun getScreenName(): String = ""

    override fun isAttachViewPager(): Boolean = true

    override fun onPageSelected2(position: Int) {
        // Before the fragment is attached, only the superclass is notified; the pager, the saved
        // position and the tab states are left unchanged.
        if (isAdded) {
            assetViewPager.setCurrentItem(position)
            // Recorded on every selection made after the saved tab is restored, so it also
            // becomes the tab that later instances restore.
            if (!tabRestorePending) {
                savedTabPosition = position
            }
            // The two strips use opposite containers for the same page: for Trade, the toolbar's
            // myAssetTabToolbar and the collapsing area's tradeTabCollapse are selected. Positions
            // that match neither tab change no selection state.
            if (position == AssetPagerAdapter.AssetTab.Trade.ordinal) {
                myAssetTabCollapse.isSelected = false
                tradeTabToolbar.isSelected = false
                myAssetTabToolbar.isSelected = true
                tradeTabCollapse.isSelected = true
            } else if (position == AssetPagerAdapter.AssetTab.MyAsset.ordinal) {
                myAssetTabCollapse.isSelected = true
                tradeTabToolbar.isSelected = true
                myAssetTabToolbar.isSelected = false
                tradeTabCollapse.isSelected = false
            }
        }
        super.onPageSelected2(position)
    }

    companion object {
        /**
         * Lives in the companion, so every instance in the process shares it; -1 means no tab has
         * been recorded yet.
         */
        private var savedTabPosition = -1
    }
}
