/*
 * Shows a two-tab pager for one fund theme, whose name and symbol id come from the fragment
 * arguments, and keeps a title-bar watchlist toggle and a compare panel in step with it.
 * onMainViewCreated builds the adapter and tabs, then posts a delayed selection of the starting
 * tab. Each tab selection goes through onPageSelected, which moves the pager, marks the tab view,
 * stores the index and refreshes the compare panel. Watchlist taps call the portfolio manager, and
 * its add and delete results come back as onEvent calls that toast, redraw the toggle and post a
 * portfolio update. The fund and portfolio event buses are registered on resume and unregistered
 * on pause, and the fund bus is also registered and unregistered as the fragment is shown or
 * hidden.
 */
package app.lorberex

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import app.account.EvveZaManager
import app.account.UserSession
import app.data.cache.PortfolioRepository
import app.base.TitleBarFragment
import app.garrolio.FundSearchFragment
import app.listener.SelectionFilter
import app.listener.TabSelectable
import app.market.adapter.LorbeRexTabAdapter
import app.util.DialogHelper
import app.util.SymbolUtils
import analytics.AnalyticsAction
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.LoginActivity
import com.fenmevia.android.network.manager.fund.manager.FundManager
import com.fenmevia.android.network.manager.memberservice.manager.PortfolioManager
import com.google.android.material.tabs.TabLayout

/**
 * Fragment that hosts the fund theme tabs (overview/related funds).
 * It sorts out title bar actions, watchlist state, the fund compare panel and the portfolio events.
 */
class LorbeRexDetailFragment : TitleBarFragment(), TabSelectable {

    /* Views */
    private lateinit var themeDetailTab: TabLayout
    private lateinit var viewPager: ViewPager
    private var comparePanel: RelativeLayout? = null

    /* States */
    private var pagerAdapter: LorbeRexTabAdapter? = null
    /**
     * Empty until onMainViewCreated reads it from the arguments; the watchlist check, the add and
     * delete calls and the market type lookup all use it.
     */
    private var themeSymbolId: String = ""
    /**
     * -1 means no tab has been selected yet; onPageSelected stores each index here, and
     * getInitialTabPosition prefers it over the overview default.
     */
    private var selectedTab = -1

    override fun getScreenName(): String {
        return when (themeSymbolId) {
            "GI:SP500BDT:INDEX" -> "fund_topic"
            "GI:NQG10LM:INDEX" -> "fund_topic"
            "GI:NQG20LM:INDEX" -> "fund_topic"
            "GI:NQG35LM:INDEX" -> "fund_topic"
            "GI:NQGI:INDEX" -> "fund_topic"
            "GI:NQEM:INDEX" -> "fund_topic"
            else -> "fund_topic"
        }
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_fund_theme_detail_landing
    }

    override fun getTitleResId(): Int? {
        return R.string.fund_theme_tab_overview
    }

    override fun onMainViewCreated(v: View?) {
        v?.let { view ->
            themeDetailTab = view.findViewById(R.id.mainTab)
            viewPager = view.findViewById(R.id.main_pager)

            // Stays empty when arguments are null or the key is missing, and the title then shows
            // empty text.
            var name = ""

            arguments?.let {
                name = it.getString("extra.key.fund.theme.name", "")
                this.themeSymbolId = it.getString("extra.key.fund.theme.symbol.Id", "")
            }

            titleText.text = name

            // Runs before the adapter exists, so the toggle shows the cached portfolio state as
            // soon as the view is built.
            updateWatchListState()
            pagerAdapter = LorbeRexTabAdapter(childFragmentManager, arguments)
            viewPager.adapter = pagerAdapter

            themeDetailTab.setupWithViewPager(viewPager)
            themeDetailTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val index = tab.position
                    onPageSelected(index)
                    trackTabClick(index)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // Clears the selected flag that onPageSelected set on this tab's custom view,
                    // so only the newly chosen tab is marked.
                    tab.customView?.isSelected = false
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    refreshCurrentPage()
                }
            })
            // setupWithViewPager has already made one tab per adapter page, so tabCount matches
            // the pages and each tab gets the view made for its own index.
            for (i in 0 until themeDetailTab.tabCount) {
                val tab = themeDetailTab.getTabAt(i)
                tab?.customView = pagerAdapter?.createTabView(i)
            }

            comparePanel = view.findViewById(R.id.compare_panel)
            updateComparePanel()

            // The starting tab is chosen 100 ms later on the main looper rather than now;
            // onPageSelected still checks isAdded because the fragment may be gone by then.
            Handler(Looper.getMainLooper()).postDelayed({ onPageSelected(getInitialTabPosition()) }, 100)
        }
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        // Views are set up in onMainViewCreated.
    }

    /**
     * Steps run in order: overview ordinal as the default, a stored selectedTab overrides it, an
     * argument position overrides both, and the adapter's positionOf maps the result. For example,
     * selectedTab 1 with no argument key keeps 1, since getInt returns the passed default, and
     * then yields positionOf(1).
     */
    private fun getInitialTabPosition(): Int {
        var position = LorbeRexTabAdapter.LorbeRexTab.FUND_THEME_OVERVIEW.ordinal
        if (selectedTab != -1) {
            position = selectedTab
        }

        arguments?.also { safeArgs ->
            position = safeArgs.getInt("extra.target.fund.theme.detail.landing.fragment.position", position)
            pagerAdapter?.also { adapter ->
                position = adapter.positionOf(position)
            }
        }

        return position
    }

    private fun trackTabClick(index: Int) {
        // Index 0 gets the first prefix and any other index the second, followed by the theme
        // name; if arguments is null, the template appends the text null.
        MainApplication.cYApp.logEvent(
            AnalyticsAction.FUND_TOPIC_CLICK,
            "${if (index == 0) "基金_指數總覽_" else "基金_相關基金_"}${arguments?.getString("extra.key.fund.theme.name", "")}"
        )
    }

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        titleLeftImage.setImageResource(R.drawable.icon_back)
        // Back finishes the whole host activity rather than popping this fragment.
        titleLeftImage.setOnClickListener { activity?.finish() }
        titleLeftImage.visibility = View.VISIBLE

        titleRightImage.setImageResource(R.drawable.selector_ic_watch_list_white)
        // Without a session token the tap opens login instead of changing the watchlist.
        titleRightImage.setOnClickListener {
            if (UserSession.hasToken()) {
                toggleWatchList(themeSymbolId)
            } else {
                LoginActivity.start(activity)
            }
        }
    }

    private fun refreshCurrentPage() {
        pagerAdapter?.getFragment(viewPager.currentItem)
    }

    override fun getCurrentFragment(): TitleBarFragment? {
        return pagerAdapter?.getFragment(viewPager.currentItem)
    }

    /**
     * The pager and tab view are touched only while added, but updateComparePanel runs either way
     * and reads the pager's current item, so it sees the new tab when the guard passed.
     */
    override fun onPageSelected(index: Int) {
        if (isAdded) {
            viewPager.currentItem = index
            themeDetailTab.getTabAt(index)?.customView?.isSelected = true
            selectedTab = index
        }
        updateComparePanel()
        super.onPageSelected(index)
    }

    override fun isViewPagerContainer(): Boolean {
        return true
    }

    override fun isAttachViewPager(): Boolean {
        return true
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            MainApplication.cYApp.fundCenter.fundManager.eventBus.register(this)

            // getBoolean gives false when the key is missing, and the key is removed after use, so
            // one filter change refreshes the children only once.
            arguments?.takeIf {
                it.getBoolean("extra.key.filter.option.result.has.changed")
            }?.also {
                it.remove("extra.key.filter.option.result.has.changed")
                refreshChildFilters()
            }

            updateComparePanel()
        } else {
            MainApplication.cYApp.fundCenter.fundManager.eventBus.unregister(this)
        }
    }

    /**
     * Both buses are unregistered here so no events reach the fragment while paused; onResume
     * registers them again.
     */
    override fun onPause() {
        MainApplication.cYApp.fundCenter.fundManager.eventBus.unregister(this)
        MainApplication.cYApp.memberServiceCenter.portfolioManager.eventBus.unregister(this)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        MainApplication.cYApp.fundCenter.fundManager.eventBus.register(this)
        MainApplication.cYApp.memberServiceCenter.portfolioManager.eventBus.register(this)

        updateComparePanel()
    }

    /**
     * Only FundSearchFragment children are refreshed, and updateWatchListState runs once for each
     * of them.
     */
    private fun refreshChildFilters() {
        if (isAdded) {
            childFragmentManager.fragments.forEach { fragment ->
                if (fragment is FundSearchFragment) {
                    fragment.refresh()
                    updateWatchListState()
                }
            }
        }
    }

    /**
     * The dialog calls canSelect with the chosen groups; only a non-empty list sends an add
     * request and returns true. The result comes back through onEvent(EventAddMultiplePortfolio).
     */
    private fun addToPortfolio() {
        try {
            // requireContext() throws IllegalStateException when the fragment is not attached
            DialogHelper.showAddPortfolioDialog(requireContext(), themeSymbolId, object : SelectionFilter {
                override fun canSelect(anchor: View, groupArray: ArrayList<String>): Boolean {
                    if (groupArray.isNotEmpty()) {
                        MainApplication.cYApp.memberServiceCenter.portfolioManager.addMultiplePortfolio(
                            groupArray,
                            SymbolUtils.getMarketType(themeSymbolId),
                            themeSymbolId
                        )
                        return true
                    }
                    return false
                }
            })
        } catch (exception: IllegalStateException) {
            // A detached fragment makes requireContext throw; the exception is printed and no
            // dialog is shown.
            exception.printStackTrace()
        }
    }

    private fun toggleWatchList(symbolId: String) {
        val wasInWatchList = UserSession.hasToken()
        if (wasInWatchList) {
            // Check if the symbol exists in watch list
            val hasIt = PortfolioRepository.getInstance().isInPortfolio(symbolId)
            if (hasIt) {
                // Already in watch list, so remove it.
                val groupArray = PortfolioRepository.getInstance().portfolioIdsOf(symbolId)
                val portfolioManager = MainApplication.cYApp.memberServiceCenter.portfolioManager
                portfolioManager.deleteMultiplePortfolio(groupArray, symbolId)
            } else {
                addToPortfolio()
            }
        } else {
            LoginActivity.start(activity)
        }
    }

    private fun updateWatchListState() {
        titleRightImage.visibility = View.VISIBLE
        // The selector drawable reflects isSelected, so the icon shows whether themeSymbolId is
        // currently in any cached portfolio.
        titleRightImage.isSelected = PortfolioRepository.getInstance().isInPortfolio(themeSymbolId)
    }

    // ================= PortfolioManager Event =================
    fun onEvent(event: PortfolioManager.EventAddMultiplePortfolio) {
        // On success the toggle is redrawn and EventPortfolioUpdate is posted on the same bus so
        // that other listeners can reload.
        if (event.isSuccess) {
            showToastRes(R.string.add_stock_portfolio_successfully)
            updateWatchListState()
            MainApplication.cYApp.memberServiceCenter.portfolioManager.eventBus.post(PortfolioManager.EventPortfolioUpdate(true))
        } else {
            // Status 4009 opens a title-bar dialog with the portfolio_reach_to_limit_message text
            // and one OK button; any other failure shows a short toast.
            if (event.errorStatusCode == 4009) {
                showTitleBarAction(
                    -1,
                    "",
                    MainApplication.getString(R.string.portfolio_reach_to_limit_message),
                    R.string.sys_ok, null, -1, null
                )
            } else {
                showToastRes(R.string.portfolio_add_fail_title)
            }
        }
    }

    fun onEvent(event: PortfolioManager.EventDeleteMultiplePortfolio) {
        if (event.isSuccess) {
            showToastRes(R.string.remove_stock_portfolio_successfully)
            updateWatchListState()
            MainApplication.cYApp.memberServiceCenter.portfolioManager.eventBus.post(PortfolioManager.EventPortfolioUpdate(true))
        } else {
            // A failed delete always opens a dialog, whatever the status code, and leaves the
            // toggle as it was.
            showTitleBarAction(
                -1,
                MainApplication.getString(R.string.portfolio_remove_fail_title),
                MainApplication.getString(R.string.portfolio_common_fail_message),
                R.string.sys_ok, null, -1, null
            )
        }
    }

    // ================= Fund Compare Panel =================
    private fun updateComparePanel() {
        // The panel appears only when EvveZaManager has funds and the pager shows the related-fund
        // tab. A zero child count guards addView, so repeated calls never stack panels; for
        // example, switching back to the overview clears the panel, and returning to the
        // related-fund tab adds it once.
        if (EvveZaManager.getInstance().hasFunds() && viewPager.currentItem == LorbeRexTabAdapter.LorbeRexTab.FUND_THEME_RELATE_FUND.ordinal) {
            if (comparePanel?.childCount == 0) {
                comparePanel?.addView(
                    EvveZaManager.getInstance().obtainPanel(),
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        } else {
            comparePanel?.removeAllViews()
        }
    }

    /**
     * Any compare-list change from the fund manager rechecks whether the panel should show.
     */
    fun onEvent(event: FundManager.EventEvveZaUpdated) {
        updateComparePanel()
    }
}
