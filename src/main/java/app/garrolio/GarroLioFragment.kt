/*
 * Shows a crypto symbol's detail screen: a title bar with back and watch-list buttons above a tab
 * strip bound to ViewPager2 pages from TabPagerAdapter. onCreate reads the symbol id and names
 * from the arguments, onMainViewCreated finds the views, and initMainView builds the adapter and
 * tabs. While resumed, the fragment listens on the portfolio and quote event buses. The quote
 * requested in onResume comes back through onEvent(EventQuotes), which renames the title and
 * forwards the quote to overview pages. Add and delete replies refresh the watch button and post a
 * portfolio-update event.
 */
package app.garrolio

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.account.UserSession
import app.base.TitleBarFragment
import app.data.cache.PortfolioRepository
import app.listener.SelectionFilter
import app.listener.TabSelectable
import app.news.related.CryptoNewsTab
import app.news.related.OverviewFragment
import prefs.LocalPreferences
import app.util.BalloonHelper
import app.util.DialogHelper
import app.util.SymbolUtils
import analytics.AnalyticsAction
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.LoginActivity
import com.fenmevia.android.fragment.market.adapter.TabPagerAdapter
import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.network.manager.memberservice.manager.PortfolioManager
import com.fenmevia.android.network.manager.reuter.manager.QuoteManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

open class GarroLioFragment : TitleBarFragment(), TabSelectable {

    companion object {
        /**
         * Held in the companion, so every instance uses one manager; onResume and onPause register
         * and unregister on this same bus.
         */
        private val quoteManager: QuoteManager = MainApplication.app.reuterCenter.quoteManager
    }

    private var viewPager: ViewPager2? = null
    private var tabLayout: TabLayout? = null
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Set in onCreate, so lateinit is safe for view and lifecycle callbacks that run later. It
     * drives the watch button, quote matching and saved state.
     */
    lateinit var symbolId: String
        private set
    private var symbolEngName: String? = null
    /**
     * Starts as the argument value and is replaced by the quote's name once a matching quote
     * arrives. The title and analytics labels read it at the time they are used.
     */
    var symbolFullName: String? = null
        private set

    /**
     * TabLayoutMediator calls this for each position, so pagerAdapter must already be set, as
     * initMainView does before attach.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(pagerAdapter!!.getTabTitle(position))
    }

    /**
     * The label is a fixed prefix, symbolFullName and a tab suffix; a full name of X gives the
     * prefix followed by X_ and then the overview suffix. Tabs other than overview and related
     * news log nothing.
     */
    private fun trackPageClick(action: AnalyticsAction?, position: Int) {
        val tab = pagerAdapter!!.getTab(position)
        val pageType = "虛擬貨幣_" + symbolFullName + "_"

        when (tab) {
            TabPagerAdapter.MarketTab.OVERVIEW -> MainApplication.app.logEvent(action, "${pageType}總覽")
            TabPagerAdapter.MarketTab.RELATED_NEWS -> MainApplication.app.logEvent(action, "${pageType}相關新聞")
            else -> Unit
        }
    }

    /**
     * Runs from a delayed post, so the fragment may be detached by then. Every created page is
     * checked, but only OverviewFragment pages receive the quote.
     */
    private fun dispatchQuote(quote: Quote) {
        if (!isAdded) return

        pagerAdapter?.getFragments()?.forEach { fragment ->
            if (fragment is OverviewFragment) fragment.onQuote(quote)
        }
    }

    /**
     * requireContext throws IllegalStateException when the fragment is detached; the catch then
     * only prints it and no dialog appears.
     */
    private fun openPortfolioPicker() {

        try {
            DialogHelper.showAddPortfolioDialog(
                requireContext(),
                symbolId,
                object : SelectionFilter {
                    // A non-empty selection sends one add request covering all chosen categories,
                    // with the market type derived from symbolId. It returns true so the dialog
                    // accepts, and the reply arrives as EventAddMultiplePortfolio. An empty
                    // selection returns false.
                    override fun canSelect(view: View, list: ArrayList<String>): Boolean {
                        if (list.isNotEmpty()) {
                            MainApplication.app.memberServiceCenter.portfolioManager.addMultiplePortfolio(
                                list, SymbolUtils.getMarketType(
                                    symbolId
                                ), symbolId
                            )
                            MainApplication.app.logEvent(
                                AnalyticsAction.MARKET_INFO_CLICK,
                                "新增自選_${symbolFullName}"
                            )

                            return true
                        }
                        return false
                    }
                })
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * The selected state mirrors the repository's membership check. It runs at view creation and
     * after each successful add or delete reply.
     */
    private fun updateWatchButton() {
        titleRightImage.setVisibility(View.VISIBLE)
        titleRightImage.isSelected = PortfolioRepository.getInstance().isInPortfolio(symbolId)
    }

    /**
     * Membership is read from the repository at click time. Removal covers every category id the
     * repository lists for the symbol in one request. The button does not change until the delete
     * reply event arrives.
     */
    private fun toggleWatchlist(symbolName: String) {
        val inPortfolio = PortfolioRepository.getInstance().isInPortfolio(symbolName)
        if (inPortfolio) {
            val ids = PortfolioRepository.getInstance().getCategoryIds(symbolName)
            MainApplication.app.memberServiceCenter.portfolioManager.deleteMultiplePortfolio(
                ids,
                symbolName,
                false,
                null
            )
            MainApplication.app.logEvent(
                AnalyticsAction.MARKET_INFO_CLICK,
                "移除自選_$symbolName"
            )
        } else if (!inPortfolio) {
            openPortfolioPicker()
        }
    }

    /**
     * Only a stored session token allows watch-list changes; otherwise the login screen opens
     * instead.
     */
    private fun onWatchClick(v: View) {
        val loggedIn = UserSession.hasToken()
        if (loggedIn) {
            toggleWatchlist(symbolId)
        } else if (!loggedIn) {
            LoginActivity.start(activity)
        }
    }

    private fun onBackClick(v: View) {
        activity?.finish()
    }

    override fun getTitleResId(): Int? = R.string.symbol_detail_title

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        titleRightImage.setImageResource(R.drawable.selector_ic_watch_list_white)
        titleRightImage.setOnClickListener { v -> onWatchClick(v) }
        titleText.setText(symbolFullName)
        titleLeftImage.setImageResource(R.drawable.icon_back)
        titleLeftImage.setOnClickListener { v -> onBackClick(v) }
        titleLeftImage.visibility = View.VISIBLE
    }

    /**
     * Only CryptoNewsTab pages can refresh; for any other current page this does nothing. Tab
     * reselection calls it.
     */
    fun reloadCurrentPage() {
        pagerAdapter?.getFragment(viewPager!!.currentItem)?.let { currentFragment ->
            if (currentFragment is CryptoNewsTab) currentFragment.refresh()
        }
    }

    override fun getMainViewLayout(): Int = R.layout.container_crypto_detail_landing

    /**
     * updateWatchButton needs symbolId, which onCreate has set before the view exists.
     */
    override fun onMainViewCreated(rootView: View) {
        tabLayout = rootView.findViewById(R.id.mainTab)
        viewPager = rootView.findViewById(R.id.main_pager)
        updateWatchButton()
    }

    override fun isViewPagerContainer(): Boolean = true

    /**
     * Returns null until initMainView has created the adapter.
     */
    override fun getCurrentFragment(): TitleBarFragment? =
        if (pagerAdapter != null) pagerAdapter!!.getFragment(viewPager!!.currentItem) else null

    override fun initMainView(rootView: View, savedInstanceState: Bundle?) {
        pagerAdapter = TabPagerAdapter(activity, arguments)
        viewPager!!.adapter = pagerAdapter
        // With itemCount minus one offscreen pages, every page stays created; with three tabs the
        // limit is 2. That lets dispatchQuote reach an overview page that is not visible.
        viewPager!!.offscreenPageLimit = pagerAdapter!!.itemCount - 1

        // attach creates the tabs, so the custom-view loop below must run after it.
        TabLayoutMediator(tabLayout!!, viewPager!!, { tab, position ->
            configureTab(tab, position)
        }).attach()

        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Selection moves the pager and marks the tab's custom view through onPageSelected2,
            // then logs the click.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                onPageSelected2(position)
                trackPageClick(AnalyticsAction.MARKET_INFO_CLICK, position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView != null) tab.customView!!.isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                reloadCurrentPage()
            }
        })


        // tabCount is known only after attach; each tab gets its custom view from the adapter at
        // the same position.
        for (i in 0 until tabLayout!!.tabCount) {
            val tab = tabLayout!!.getTabAt(i)
            if (tab != null) tab.setCustomView(pagerAdapter!!.createTabView(i))
        }
    }

    override fun onPageSelected2(position: Int) {
        // Without the isAdded guard, a late tab callback could touch a detached fragment.
        if (!isAdded) return

        if (viewPager != null) {
            viewPager!!.currentItem = position

            val t = tabLayout!!.getTabAt(position)
            if (t != null && t.customView != null) t.customView!!.isSelected = true

            // super runs only when the pager exists, after the item and tab state are updated.
            super.onPageSelected2(position)
        }
    }

    /**
     * Arguments provide the id and names. After recreation, the saved id replaces the argument id
     * when one was already read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            symbolId = java.lang.String.valueOf(args.getString("extra.symbol.id"))
            symbolEngName = args.getString("extra.symbol.eng.name")
            symbolFullName = args.getString("extra.symbol.full.name")
        }
        if (savedInstanceState != null && !TextUtils.isEmpty(symbolId)) {
            symbolId = java.lang.String.valueOf(savedInstanceState.getString("extra.symbol.id"))
        }
    }

    /**
     * On success it shows a toast, refreshes the button and broadcasts EventPortfolioUpdate. On
     * failure, status 4009 opens a dialog with the limit message and an OK button; any other
     * status shows a toast.
     */
    fun onEvent(event: PortfolioManager.EventAddMultiplePortfolio) {
        val success = event.isSuccess
        when {
            success -> {
                showToastRes(R.string.add_stock_portfolio_successfully)
                updateWatchButton()
                MainApplication.app.memberServiceCenter.portfolioManager.eventBus.post(
                    PortfolioManager.EventPortfolioUpdate(true)
                )
            }
            !success -> when (event.errorStatusCode) {
                4009 -> showTitleBarAction(
                    -1,
                    "",
                    MainApplication.getString(R.string.portfolio_reach_to_limit_message),
                    R.string.sys_ok,
                    null,
                    -1,
                    null
                )
                else -> showToastRes(R.string.portfolio_add_fail_title)
            }
        }
    }

    /**
     * Success behaves as for adding, while any failure opens a dialog with a fail title and
     * message.
     */
    fun onEvent(event: PortfolioManager.EventDeleteMultiplePortfolio) {
        val success = event.isSuccess
        when {
            success -> {
                showToastRes(R.string.remove_stock_portfolio_successfully)
                updateWatchButton()
                MainApplication.app.memberServiceCenter.portfolioManager.eventBus.post(
                    PortfolioManager.EventPortfolioUpdate(true)
                )
            }
            !success -> showTitleBarAction(
                -1,
                MainApplication.getString(R.string.portfolio_remove_fail_title),
                MainApplication.getString(R.string.portfolio_common_fail_message),
                R.string.sys_ok,
                null,
                -1,
                null
            )
        }
    }

    /**
     * The bus is shared, so only the first quote is checked. A reply for another symbol fails the
     * case-insensitive comparison and is ignored.
     */
    fun onEvent(event: QuoteManager.EventQuotes) {
        if (event.isSuccess) {
            if (!event.quote.isEmpty()) {
                val quote = event.quote[0]
                if (quote.getSymbol().equals(symbolId, ignoreCase = true)) {
                    symbolFullName = quote.symbolName
                    titleText.setText(symbolFullName)
                    // Handed to the pages 100 ms later, once the pager has made them (as in
                    // SymbolDetailFragment); a page made after the reply would miss it.
                    Handler(Looper.getMainLooper()).postDelayed({ dispatchQuote(quote) }, 100)
                }
            }
        }
    }

    override fun onPause() {
        // Unregistering before super stops bus events once the fragment is paused, balancing the
        // registration in onResume.
        MainApplication.app.memberServiceCenter.portfolioManager.eventBus.unregister(this)
        quoteManager.eventBus.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        MainApplication.app.memberServiceCenter.portfolioManager.eventBus.register(this)
        // Registering comes before getQuotes so the reply cannot arrive before this fragment is
        // listening.
        quoteManager.eventBus.register(this)
        quoteManager.getQuotes(symbolId)

        // Show the watch-list tooltip only once
        requireContext().let { context ->
            val prefs = LocalPreferences.getInstance(context)
            // The flag is written right after the balloon is scheduled, so later resumes skip this
            // block.
            if (!prefs.getBoolean("GarroLioLanding", false)) {
                val balloonHelper = BalloonHelper()
                val balloon = balloonHelper.createBalloonWithSize(
                        context,
                        R.drawable.tooltipchooseme,
                        145,
                        75
                )
                balloonHelper.scheduleAnimation(balloon, titleRightImage, false, -375, -75, 0)
                prefs.putBoolean("GarroLioLanding", true)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the id under the key that onCreate reads back on recreation.
        outState.putString("extra.symbol.id", symbolId)
    }
}
