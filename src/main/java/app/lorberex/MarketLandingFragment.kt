/*
 * Shows a four-tab market pager under a collapsing app bar, with two rows of tab selectors, one in
 * the collapsing area and one inside the toolbar. Clicks on either row go to onPageSelected2,
 * which moves the pager and sets the selected state on all eight selector containers. An app bar
 * offset listener switches the toolbar between a search field and the tab row, and points the
 * right icon at notifications or search. onMainViewCreated binds the views and posts a delayed
 * selection of tab 0, initMainView builds the adapter, and event bus registration refreshes the
 * avatar on login and logout.
 */
package app.lorberex

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import analytics.AnalyticsAction
import app.account.UserSession
import appbar.AppBarState
import app.base.TitleBarFragment
import app.listener.TabSelectable
import app.market.util.TypeSelectListener
import com.ixvito.library.common.PreferenceStore
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.LoginActivity
import com.fenmevia.android.activity.NotificationActivity
import com.fenmevia.android.activity.SearchActivity
import com.fenmevia.android.activity.SettingActivity
import com.fenmevia.android.common.widget.AvatarImageView
import com.fenmevia.android.fragment.market.adapter.MarketTabPagerAdapter
import com.fenmevia.android.network.manager.member.manager.UserManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlin.math.abs

/**
 * onPageSelected2, onIndexChanged and getCurrentFragment come from the base class and the two
 * listener interfaces, so other code can drive tab and sub-tab selection here.
 */
class MarketLandingFragment : TitleBarFragment(), TabSelectable, TypeSelectListener {
    
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private lateinit var toolbar: Toolbar
    private lateinit var stockQLL: LinearLayout
    private lateinit var marketViewPager: ViewPager2
    private var marketAdapter: MarketTabPagerAdapter? = null
    /**
     * Null until the first offset callback; because null differs from every state, that first
     * callback always runs one of the transition branches.
     */
    private var titleBarState: AppBarState? = null
    private lateinit var mainTabTitleBar: LinearLayout
    private lateinit var mainSearchBar: LinearLayout
    private lateinit var zaldeRixCategoryContainer: LinearLayout
    private lateinit var usStockContainer: LinearLayout
    private lateinit var digitalCurrencyContainer: LinearLayout
    private lateinit var fundCategoryContainer: LinearLayout
    private lateinit var marketLL: LinearLayout
    private lateinit var usStockLL: LinearLayout
    private lateinit var digitalCurrencyLL: LinearLayout
    private lateinit var fundLL: LinearLayout
    private var titleBarRightImage: AppCompatImageView? = null
    private var avatarImage: AvatarImageView? = null
    
    /**
     * Kept as one field so the same instance registered in onMainViewCreated can be unregistered
     * in onDestroy.
     */
    private val pageChangeListener = TabPageChangeListener()
    
    companion object {
        // Lives in the companion object, so every instance of this fragment shares it; -1 until
        // onPageSelected2 first runs.
        private var selectedPosition = -1
    }
    
    override fun getMainViewLayout(): Int {
        return R.layout.container_market1_1_landing
    }
    
    override fun createTitleBar(inflater: LayoutInflater): View? {
        // Returning null leaves the title bar to the toolbar defined inside the main layout.
        return null
    }
    
    override fun onMainViewCreated(view: View) {
        appBarLayout = view.findViewById(R.id.asset_landing_app_bar)
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val appBarState = when {
                verticalOffset == 0 -> AppBarState.EXPANDED
                abs(verticalOffset) >= appBarLayout.totalScrollRange -> AppBarState.COLLAPSED
                else -> AppBarState.INTERMEDIATE
            }
            // Each branch runs only when the state changes, so the many callbacks during one
            // scroll don't reapply the same views and listeners.
            if (appBarState == AppBarState.EXPANDED && titleBarState != appBarState) {
                TitleBarFragment.onAppBarStateChanged()
                titleBarState = AppBarState.EXPANDED
                mainTabTitleBar.visibility = View.GONE
                mainSearchBar.visibility = View.VISIBLE
                titleBarRightImage?.setImageResource(R.drawable.selector_ic_notification)
                titleBarRightImage?.setOnClickListener(notificationClickListener)
            } else if (appBarState == AppBarState.COLLAPSED && titleBarState != appBarState) {
                TitleBarFragment.onAppBarStateChanged()
                mainTabTitleBar.visibility = View.VISIBLE
                mainSearchBar.visibility = View.GONE
                titleBarRightImage?.setImageResource(R.drawable.icon_search)
                titleBarRightImage?.setOnClickListener(searchClickListener)
                titleBarState = AppBarState.COLLAPSED
            } else if (appBarState == AppBarState.INTERMEDIATE && titleBarState != appBarState) {
                // Coming from COLLAPSED, the toolbar keeps its tab row and search icon while
                // partly expanded; coming from EXPANDED nothing changes, so the toolbar only
                // switches back to the search bar once it is fully expanded.
                if (titleBarState == AppBarState.COLLAPSED) {
                    mainTabTitleBar.visibility = View.VISIBLE
                    mainSearchBar.visibility = View.GONE
                    titleBarRightImage?.setImageResource(R.drawable.icon_search)
                    titleBarRightImage?.setOnClickListener(searchClickListener)
                }
                titleBarState = AppBarState.INTERMEDIATE
            }
        })
        marketViewPager = view.findViewById(R.id.marketViewPager)
        collapsingToolbar = view.findViewById(R.id.zalderix_landing_collapsing_toolbar)
        // This is the same view that is looked up again as secondaryTitleBar below. A tap outside
        // its four child containers selects the ZaldeRix tab.
        stockQLL = collapsingToolbar.findViewById(R.id.secondary_title_bar)
        stockQLL.setOnClickListener(zaldeRixClickListener)
        // The same secondary_title_bar view as stockQLL; its four category containers get their
        // own click listeners, which take the click ahead of the parent.
        val secondaryTitleBar: LinearLayout = collapsingToolbar.findViewById(R.id.secondary_title_bar)
        zaldeRixCategoryContainer = secondaryTitleBar.findViewById(R.id.zalderix_category_container)
        usStockContainer = secondaryTitleBar.findViewById(R.id.us_stock_container)
        digitalCurrencyContainer = secondaryTitleBar.findViewById(R.id.digital_currency_container)
        fundCategoryContainer = secondaryTitleBar.findViewById(R.id.fund_category_container)
        zaldeRixCategoryContainer.setOnClickListener(zaldeRixClickListener)
        usStockContainer.setOnClickListener(usStockClickListener)
        digitalCurrencyContainer.setOnClickListener(digitalCurrencyClickListener)
        fundCategoryContainer.setOnClickListener(fundClickListener)

        toolbar = view.findViewById(R.id.zalderix_landing_toolbar)
        // The toolbar's copy of the tab row stays hidden until the app bar collapses; the search
        // field shows in its place.
        mainTabTitleBar = toolbar.findViewById(R.id.secondary_title_bar_inner)
        mainTabTitleBar.visibility = View.GONE
        mainSearchBar = toolbar.findViewById(R.id.search_input_field_container)
        mainSearchBar.setOnClickListener(searchClickListener)
        mainSearchBar.visibility = View.VISIBLE
        // These toolbar containers use the same ids as the ones in the secondary title bar and
        // share their listeners, so either row selects the same page.
        marketLL = toolbar.findViewById(R.id.zalderix_category_container)
        fundLL = toolbar.findViewById(R.id.fund_category_container)
        usStockLL = toolbar.findViewById(R.id.us_stock_container)
        digitalCurrencyLL = toolbar.findViewById(R.id.digital_currency_container)
        marketLL.setOnClickListener(zaldeRixClickListener)
        fundLL.setOnClickListener(fundClickListener)
        usStockLL.setOnClickListener(usStockClickListener)
        digitalCurrencyLL.setOnClickListener(digitalCurrencyClickListener)
        avatarImage = toolbar.findViewById(R.id.title_bar_img_left)
        avatarImage?.setOnClickListener { onSettingClick(it) }
        titleBarRightImage = toolbar.findViewById(R.id.title_bar_img_right)
        // With saving off, ViewPager2 restores no page on recreation; the delayed scrollToFirstTab
        // chooses the page instead.
        marketViewPager.isSaveEnabled = false
        // Swiping is off, so only onPageSelected2 changes pages.
        marketViewPager.setUserInputEnabled(false)
        marketViewPager.registerOnPageChangeCallback(pageChangeListener)
        // Posted on the main looper 100 ms later, so the first-tab selection runs after the
        // current setup work is done; if the fragment is no longer added by then, onPageSelected2
        // skips the view updates.
        Handler(Looper.getMainLooper()).postDelayed({
            scrollToFirstTab()
        }, 100)
    }
    
    private fun onSettingClick(view: View) {
        // Opening settings also clears the red dot that onEventMainThread sets when a token
        // refresh fails.
        SettingActivity.start(activity)
        MainApplication.getInstance()
            .logEvent(
                AnalyticsAction.NAVIGATION_CLICK,
                "設定"
            )
        avatarImage?.setRedDot(false)
    }
    
    /**
     * Kept as fields so one listener instance can be set on several views, and so the offset
     * listener can swap titleBarRightImage between search and notification.
     */
    private val zaldeRixClickListener = View.OnClickListener { onZaldeRixClick(it) }
    private val usStockClickListener = View.OnClickListener { onUsStockClick(it) }
    private val digitalCurrencyClickListener = View.OnClickListener { onDigitalCurrencyClick(it) }
    private val fundClickListener = View.OnClickListener { onFundClick(it) }
    private val searchClickListener = View.OnClickListener { onSearchClick(it) }
    private val notificationClickListener = View.OnClickListener { onNotificationClick(it) }
    
    private fun scrollToFirstTab() {
        onPageSelected2(0)
    }
    
    /**
     * The avatar is filled from the current session before the pager gets its adapter.
     */
    override fun initMainView(view: View?, extras: Bundle?) {
        updateAvatar()
        setupAdapter()
    }
    
    override fun getTitleResId(): Int {
        return R.string.tab_market
    }
    
    override fun onPageSelected2(index: Int) {
        // The lateinit views are only touched while the fragment is added; otherwise only the
        // super call runs.
        if (isAdded) {
            marketViewPager.currentItem = index
            selectedPosition = index
            
            // The tab's enum ordinal serves as the pager page index. For the UsStock ordinal,
            // usStockContainer and usStockLL become selected and the other six are cleared. An
            // index that matches no tab changes only the page and selectedPosition.
            if (index == MarketTabPagerAdapter.MarketTab.ZaldeRix.ordinal) {
                zaldeRixCategoryContainer.isSelected = true
                fundCategoryContainer.isSelected = false
                usStockContainer.isSelected = false
                digitalCurrencyContainer.isSelected = false
                marketLL.isSelected = true
                fundLL.isSelected = false
                usStockLL.isSelected = false
                digitalCurrencyLL.isSelected = false
            } else if (index == MarketTabPagerAdapter.MarketTab.UsStock.ordinal) {
                zaldeRixCategoryContainer.isSelected = false
                fundCategoryContainer.isSelected = false
                usStockContainer.isSelected = true
                digitalCurrencyContainer.isSelected = false
                marketLL.isSelected = false
                fundLL.isSelected = false
                usStockLL.isSelected = true
                digitalCurrencyLL.isSelected = false
            } else if (index == MarketTabPagerAdapter.MarketTab.DigitalCurrency.ordinal) {
                zaldeRixCategoryContainer.isSelected = false
                fundCategoryContainer.isSelected = false
                usStockContainer.isSelected = false
                digitalCurrencyContainer.isSelected = true
                marketLL.isSelected = false
                fundLL.isSelected = false
                usStockLL.isSelected = false
                digitalCurrencyLL.isSelected = true
            } else if (index == MarketTabPagerAdapter.MarketTab.Fund.ordinal) {
                // Only the Fund tab records a screen view here, and it does so on every selection,
                // including repeats.
                MainApplication.getInstance().trackScreenView(activity, "fund")
                zaldeRixCategoryContainer.isSelected = false
                fundCategoryContainer.isSelected = true
                usStockContainer.isSelected = false
                digitalCurrencyContainer.isSelected = false
                marketLL.isSelected = false
                fundLL.isSelected = true
                usStockLL.isSelected = false
                digitalCurrencyLL.isSelected = false
            }
        }
        // The base class gets the index whether or not the fragment is added.
        super.onPageSelected2(index)
    }
    
    override fun onIndexChanged(subIndex: Int) {
        // Negative sub-indexes are ignored; a valid one goes only to a current page that
        // implements TypeSelectListener and is resumed, so hidden or paused pages are not changed.
        if (subIndex > -1) {
            val currentFragment = getCurrentFragment()
            if (currentFragment is TypeSelectListener && currentFragment.isResumed) {
                (currentFragment as TypeSelectListener).onIndexChanged(subIndex)
            }
        }
    }
    
    private fun onZaldeRixClick(view: View) {
        // Each category click logs an analytics event with its label, then selects the matching
        // tab.
        MainApplication.getInstance()
            .logEvent(
                AnalyticsAction.MARKET_V20_CLICK,
                "ZaldeRix"
            )
        onPageSelected2(MarketTabPagerAdapter.MarketTab.ZaldeRix.ordinal)
    }
    
    private fun onUsStockClick(view: View) {
        MainApplication.getInstance()
            .logEvent(
                AnalyticsAction.MARKET_V20_CLICK,
                "美股"
            )
        onPageSelected2(MarketTabPagerAdapter.MarketTab.UsStock.ordinal)
    }
    
    private fun onDigitalCurrencyClick(view: View) {
        MainApplication.getInstance()
            .logEvent(
                AnalyticsAction.MARKET_V20_CLICK,
                "虛擬貨幣"
            )
        onPageSelected2(MarketTabPagerAdapter.MarketTab.DigitalCurrency.ordinal)
    }
    
    private fun onFundClick(view: View) {
        MainApplication.getInstance()
            .logEvent(
                AnalyticsAction.MARKET_V20_CLICK,
                "基金"
            )
        onPageSelected2(MarketTabPagerAdapter.MarketTab.Fund.ordinal)
    }
    
    private fun onNotificationClick(v: View) {
        // Without a token the user goes to login instead; with one, a preference flag is written
        // before notifications open.
        val hasToken = UserSession.hasToken()
        if (hasToken) {
            PreferenceStore.getInstance().putBoolean("USER_RECENT_SEARCH_KEYWORDS", "configFile", false)
            NotificationActivity.start(activity)
            MainApplication.getInstance()
                .logEvent(
                    AnalyticsAction.NAVIGATION_CLICK,
                    "通知"
                )
        } else if (!hasToken) {
            LoginActivity.start(activity)
        }
    }
    
    private fun onSearchClick(v: View) {
        MainApplication.getInstance()
            .logEvent(
                AnalyticsAction.NAVIGATION_CLICK,
                "搜尋"
            )
        // The request code 1006 and the null third argument are passed through to
        // SearchActivity.start unchanged.
        SearchActivity.start(activity, 1006, null)
    }
    
    private fun setupAdapter() {
        // With no activity no adapter is created, so getCurrentFragment returns null and
        // onIndexChanged forwards nothing.
        if (activity != null) {
            marketAdapter = MarketTabPagerAdapter(activity)
            marketViewPager.adapter = marketAdapter
        }
    }
    
    private fun updateAvatar() {
        val userData = UserSession.userData
        // When the session has no user data, the avatar is cleared instead of left showing the
        // previous user.
        if (userData != null) {
            avatarImage?.setUserData(userData)
        } else {
            avatarImage?.clearAvatar()
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole lifetime, so events can arrive before the views
        // exist; the null-safe avatarImage calls then do nothing.
        MainApplication.getInstance().memberCenter.userManager.eventBus.register(this)
    }
    
    override fun onDestroy() {
        MainApplication.getInstance().memberCenter.userManager.eventBus.unregister(this)
        // Relies on onMainViewCreated having set marketViewPager before the fragment is destroyed.
        marketViewPager.unregisterOnPageChangeCallback(pageChangeListener)
        super.onDestroy()
    }
    
    fun onEvent(eventLogin: UserManager.EventLogin) {
        // Only a successful login refreshes the avatar; failed attempts leave it alone.
        if (eventLogin.isSuccess) {
            updateAvatar()
        }
    }
    
    fun onEventMainThread(eventLogOut: UserManager.EventLogOut) {
        // After a successful logout the avatar is cleared through updateAvatar; if the logout came
        // from a failed token refresh, a red dot is added, and onSettingClick removes it.
        if (eventLogOut.isSuccess) {
            updateAvatar()
            val isRefreshTokenFail: Boolean = eventLogOut.isRefreshTokenFail
            if (isRefreshTokenFail) {
                avatarImage?.setRedDot(true)
            }
        }
    }
    
    override fun getCurrentFragment(): TitleBarFragment? {
        // Looks up the page fragment at the pager's current item; null when no adapter was set up.
        return marketAdapter?.getFragment(marketViewPager.currentItem)
    }
    
    override fun getScreenName(): String {
        return ""
    }
    
    /**
     * Tells the base class that this fragment hosts child pages, which getCurrentFragment exposes.
     */
    override fun isViewPagerContainer(): Boolean {
        return true
    }
    
    class TabPageChangeListener : ViewPager2.OnPageChangeCallback() {
        /**
         * Set when a drag starts and reset on the next page selection.
         */
        private var isDragging = false

        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                isDragging = true
            }
        }
        override fun onPageSelected(position: Int) {
            if (isDragging) {
                isDragging = false
            }
        }
    }
}
