/*
 * Shows the detail screen for one market symbol. It reads the symbol id, name and forex name from
 * arguments or saved state, and builds the tabbed pager only when the first successful quote for
 * that symbol arrives as a QuoteManager event. Quote, reaction and portfolio results reach the
 * onEvent handlers, which are registered in onResume and unregistered in onPause. Watchlist adds
 * and removals go through PortfolioManager, and the result events refresh the title-bar icon and
 * the post bar. Most user actions also log analytics whose label depends on fromMarket,
 * fromPortfolio and isTaiwanStock.
 */
package app.news.related

import analytics.AnalyticsAction
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.account.UserSession
import app.base.TitleBarFragment
import app.data.cache.PortfolioRepository
import app.listener.TabSelectable
import app.util.BalloonHelper
import app.util.DialogHelper
import app.util.SymbolUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.LoginActivity
import com.fenmevia.android.activity.PostEditorActivity
import com.fenmevia.android.activity.TradeActivity
import com.fenmevia.android.common.constant.SecurityType
import com.fenmevia.android.common.widget.post.PostBar
import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.network.manager.memberservice.manager.PortfolioManager
import com.fenmevia.android.network.manager.reuter.manager.QuoteManager
import com.fenmevia.android.network.manager.stp.manager.ReactionManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.skydoves.balloon.Balloon
import prefs.LocalPreferences
import symbol.detail.SymbolPagerAdapter
import java.util.Locale

class SymbolDetailFragment : TitleBarFragment(), TabSelectable {
    /**
     * Key for every quote, reaction and portfolio call. onCreate expects non-null arguments: the
     * saved-state branch reads these lateinit strings before it assigns them, so they must already
     * hold values.
     */
    lateinit var symbolId: String
        private set
    lateinit var symbolName: String
        private set
    lateinit var forexName: String
        private set
    /**
     * Analytics origin flags. Every logging branch checks fromMarket first, so when both flags are
     * true the market label wins.
     */
    var fromPortfolio: Boolean = false
        private set
    var fromMarket: Boolean = false
        private set
    /**
     * Picks the "台股" prefix over "國際股" in tab logs for screens opened from the portfolio.
     */
    private var isTaiwanStock = false
    private lateinit var symbolDetailTab: TabLayout
    private lateinit var symbolDetailViewPager: ViewPager2
    private var postBar: PostBar? = null
    private var mainTabDivider: View? = null
    private var pagerAdapter: SymbolPagerAdapter? = null
    /**
     * Drives updateActionVisibility only. A matching reaction event makes the post bar visible
     * whatever this flag holds.
     */
    private var showActionBar: Boolean = false
    /**
     * When true, the next tab selection is not logged. The first onTabSelected sets it to false,
     * so only later selections are logged. It is public, so other code can set it to true to skip
     * one log.
     */
    var tabSelectEnabled = true

    override fun getTitleResId(): Int? = R.string.symbol_detail_title

    override fun isViewPagerContainer(): Boolean = true

    override fun getMainViewLayout(): Int = R.layout.container_symbol_detail_landing

    /**
     * Returns null until the first matching quote creates pagerAdapter.
     */
    override fun getCurrentFragment(): TitleBarFragment? = pagerAdapter?.getItem(symbolDetailViewPager.currentItem)

    /**
     * Logs even when openTradePage only redirected to login, because the log call does not depend
     * on the login state.
     */
    private val tradeClickAction: () -> Unit = {
        openTradePage()
        MainApplication.cYApp.eventLog(
            if (fromPortfolio) AnalyticsAction.PORTFOLIO_INFO_CLICK else AnalyticsAction.OTHER_INFO_CLICK,
            String.format(
                Locale.US,
                "下單_右上角_%1\$s_%2\$s_%3\$s",
                symbolName,
                symbolId,
                UserSession.identityId
            )
        )
    }

    /**
     * Request code 1002 matches openCommentEditor. After a successful post, the overview pages are
     * refreshed and the reaction is requested again so the post count updates.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1002) {
                refreshSubPages()
                MainApplication.cYApp.stpCenter.reactionManager.getProductReaction(symbolId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Values from arguments are read first. The saved-state block below fills only strings
        // that are still empty, but its booleans always overwrite the argument values. For
        // example, an argument with fromMarket=true followed by a bundle that lacks the key resets
        // fromMarket to false.
        arguments?.let {
            forexName = it.getString("extra.forex.name", "")
            symbolId = it.getString("extra.symbol.id", "")
            symbolName = it.getString("extra.symbol.name", "")
            fromPortfolio =
                it.getBoolean("extra.symbol.from.portfolio", false)
            fromMarket = it.getBoolean("extra.symbol.from.market", false)
        }
        savedInstanceState?.let {
            if (TextUtils.isEmpty(forexName)) {
                forexName = it.getString("extra.forex.name", "")
            }
            if (TextUtils.isEmpty(symbolId)) {
                symbolId = it.getString("extra.symbol.id", "")
            }
            if (TextUtils.isEmpty(symbolName)) {
                symbolName = it.getString("extra.symbol.name", "")
            }
            fromPortfolio =
                it.getBoolean("extra.symbol.from.portfolio", false)
            fromMarket =
                it.getBoolean("extra.symbol.from.market", false)
        }

        // Computed after both sources have been read, so a restored id is the one that gets
        // classified.
        isTaiwanStock = SymbolUtils.isTaiwanStockSymbol(symbolId)
        showActionBar = SymbolUtils.isTaiwanStockType(symbolId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys mirror the ones onCreate reads, so the saved state round-trips through the
        // same fallback path.
        outState.putString("extra.forex.name", forexName)
        outState.putString("extra.symbol.id", symbolId)
        outState.putString("extra.symbol.name", symbolName)
        outState.putBoolean("extra.symbol.from.portfolio", fromPortfolio)
        outState.putBoolean("extra.symbol.from.market", fromMarket)
    }

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        // The title starts as the passed name. The first matching quote replaces it with "name
        // code".
        titleText.text = symbolName
        leftImage.setImageResource(R.drawable.icon_back)
        leftImage.setOnClickListener { activity?.finish() }
        leftImage.visibility = View.VISIBLE
        rightImage.setImageResource(R.drawable.selector_ic_watch_list_white)
        rightImage.setOnClickListener {
            if (UserSession.isLoggedIn) {
                toggleWatchlist()
            } else {
                LoginActivity.start(activity)
            }
        }
    }


    /**
     * The views must be bound before bindPostBar and updateWatchState, because both touch postBar
     * and rightImage.
     */
    override fun onMainViewCreated(rootView: View) {
        symbolDetailTab = rootView.findViewById(R.id.mainTab)
        symbolDetailViewPager = rootView.findViewById(R.id.main_pager)
        postBar = rootView.findViewById(R.id.post_bar)
        mainTabDivider = rootView.findViewById(R.id.main_tab_divider)
        bindPostBar()
        updateWatchState()
        updateActionVisibility()
    }

    override fun initMainView(rootView: View, savedInstanceState: Bundle?) {

        // Tab clicks funnel into onPageSelected, which moves the pager and marks the tab's custom
        // view as selected.
        symbolDetailTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val index = tab.position
                onPageSelected(index)
                if (tabSelectEnabled) {
                    tabSelectEnabled = false
                } else {
                    // Market-origin label example: name "X" on the RELATED_NEWS tab gives
                    // "全球指數_X_相關新聞". Revenue, EPS and company tabs fall to the empty suffix here.
                    if (fromMarket) {
                        MainApplication.cYApp.eventLog(
                            AnalyticsAction.MARKET_INFO_CLICK, "全球指數_" + symbolName + "_" + when (pagerAdapter?.getTab(
                                index
                            )) {
                                SymbolPagerAdapter.TabType.OVERVIEW -> "總覽"
                                SymbolPagerAdapter.TabType.RELATED_NEWS -> "相關新聞"
                                SymbolPagerAdapter.TabType.THREE_INSTITUTIONAL_INVESTORS -> "三大法人"
                                SymbolPagerAdapter.TabType.MARGIN -> "資券餘額"
                                else -> ""
                            }
                        )
                    } else {
                        // Example: fromPortfolio is true, the symbol is a Taiwan stock with name X
                        // and id Y, and the tab is OVERVIEW, which gives PORTFOLIO_INFO_CLICK with
                        // "台股_X_Y_總覽". With fromPortfolio false, the label becomes "行情_X_Y_總覽"
                        // under OTHER_INFO_CLICK.
                        MainApplication.cYApp.eventLog(
                            if (fromPortfolio) AnalyticsAction.PORTFOLIO_INFO_CLICK else AnalyticsAction.OTHER_INFO_CLICK,
                            (if (fromPortfolio) {
                                if (isTaiwanStock)
                                    "台股_" + symbolName + "_" + symbolId + "_"
                                else
                                    "國際股_" + symbolName + "_"
                            } else
                                "行情_" + symbolName + "_" + symbolId + "_") +
                                    when (pagerAdapter?.getTab(index)) {
                                        SymbolPagerAdapter.TabType.OVERVIEW -> "總覽"
                                        SymbolPagerAdapter.TabType.RELATED_NEWS -> "相關新聞"
                                        SymbolPagerAdapter.TabType.THREE_INSTITUTIONAL_INVESTORS -> "三大法人"
                                        SymbolPagerAdapter.TabType.MARGIN -> "資券餘額"
                                        SymbolPagerAdapter.TabType.REVENUE -> "營業收入"
                                        SymbolPagerAdapter.TabType.EPS -> "每股盈餘"
                                        SymbolPagerAdapter.TabType.COMPANY_INFORMATION -> "公司資料"
                                        else -> ""
                                    }
                        )
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Tabs without a custom view are left as they are.
                val tabView: View = tab.customView ?: return
                tabView.isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Reselecting a tab scrolls the related-news page to the top. Other page types
                // ignore it.
                refreshCurrentTabState()
            }
        })

        // The pager is not built here. It is created in onEvent(EventQuotes) once the result of
        // this request arrives.
        MainApplication.cYApp.reuterCenter.quoteManager.eventBus.register(this)
        MainApplication.cYApp.reuterCenter.quoteManager.getQuotes(symbolId)
    }

    override fun onResume() {
        super.onResume()
        // Every resume re-requests the reaction count. The portfolio fetch runs only for logged-in
        // users and is tagged with requestFrom, so onEvent(EventGetPortfolio) ignores fetches made
        // elsewhere.
        MainApplication.cYApp.reuterCenter.quoteManager.eventBus.register(this)
        MainApplication.cYApp.stpCenter.reactionManager.eventBus.register(this)
        MainApplication.cYApp.memberServiceCenter.portfolioManager.eventBus.register(this)
        MainApplication.cYApp.stpCenter.reactionManager.getProductReaction(symbolId)
        if (UserSession.isLoggedIn) {
            MainApplication.cYApp.memberServiceCenter.portfolioManager.getPortfolio(
                null,
                SecurityType.ALL,
                TitleBarFragment.requestFrom
            )
        }

        // 顯示提示動畫
        val context = requireContext()
        val preferenceStore: LocalPreferences =
            LocalPreferences.getInstance(context)
        // A non-blank forex name takes priority over the "USS:" id prefix. Any other symbol keeps
        // a blank key, so no tooltip is shown.
        var key = ""
        if (forexName.isNotBlank()) {
            key = "SymbolForex"
        } else if (symbolId.startsWith("USS:")) {
            key = "SymbolUsStock"
        }


        // The tooltip is shown at most once per key. The flag is stored right after the animation
        // is scheduled, so the tooltip will not return even if the user leaves before it plays.
        if (key.isNotBlank() &&
            !preferenceStore.getBoolean(key, false)
        ) {
            val helper = BalloonHelper()
            // Builds the tooltip with the size passed here and anchors it on the watchlist icon
            // with the given offsets.
            val balloon: Balloon = helper.createBalloonWithSize(
                context,
                R.drawable.tooltipchooseme,
                145,
                75
            )
            helper.scheduleAnimation(
                balloon,
                rightImage,
                false,
                -375,
                -75,
                0
            )
            preferenceStore.putBoolean(key, true)
        }
    }

    override fun onPause() {
        // Unregisters from the same three buses that onResume registers, so no events reach this
        // fragment while it is paused.
        MainApplication.cYApp.memberServiceCenter.portfolioManager.eventBus.unregister(this)
        MainApplication.cYApp.stpCenter.reactionManager.eventBus.unregister(this)
        MainApplication.cYApp.reuterCenter.quoteManager.eventBus.unregister(this)
        super.onPause()
    }

    fun onEvent(event: QuoteManager.EventQuotes) {
        // Runs for every quote event, including events for other symbols and failures.
        updateActionVisibility()
        // The event applies only if it succeeded, carries at least one quote and its id matches
        // symbolId ignoring case. Only the first quote is used.
        if (event.isSuccess && !event.quote.isEmpty()
            && event.symbolIds.equals(symbolId, true)
        ) {
            val quote = event.quote[0]

            // The pager is built once. Later matching quotes skip straight to the delayed
            // dispatch. The symbolName!! throws if the quote carries no name.
            if (pagerAdapter == null || pagerAdapter!!.itemCount == 0) {
                symbolName = quote.symbolName!!
                titleText.text = "${quote.symbolName} ${quote.symbolCode}"
                pagerAdapter = SymbolPagerAdapter(activity, quote, arguments)
                symbolDetailViewPager.adapter = pagerAdapter
                // A limit of itemCount - 1 keeps every page fragment alive, so dispatchQuote and
                // refreshSubPages can reach all of them.
                symbolDetailViewPager.offscreenPageLimit = pagerAdapter!!.itemCount - 1
                symbolDetailViewPager.isSaveEnabled = false
                // More than four tabs scroll. For example, seven tabs scroll and four stay fixed.
                symbolDetailTab.tabMode = if (pagerAdapter!!.itemCount > 4)
                    TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
                for (i in 0 until symbolDetailTab.tabCount) {
                    val tab = symbolDetailTab.getTabAt(i)
                    tab?.setCustomView(pagerAdapter!!.createTabView(i))
                }
                // The mediator rebuilds the tabs from the pager, giving each one a custom view and
                // a title taken from the adapter.
                TabLayoutMediator(
                    symbolDetailTab, symbolDetailViewPager
                ) { tab, position ->
                    tab.setCustomView(pagerAdapter!!.createTabView(position))
                    tab.setText(pagerAdapter!!.getPageTitle(position))
                }.attach()
            }

            // The 100 ms delay lets the pager and tabs lay out first. This block runs on every
            // matching quote, so each quote update switches back to the overview tab. It relies on
            // the TabType ordinal matching the pager position.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    onPageSelected(SymbolPagerAdapter.TabType.OVERVIEW.ordinal)
                    dispatchQuote(quote)
                },
                100
            )
        } else if (!event.isSuccess) {
            // Only a 404 gets a dialog, and confirming it finishes the activity. Other failures
            // are silent.
            if (event.errorStatusCode == 404) {
                showTitleBarAction(
                    -1,
                    "",
                    MainApplication.getResString(R.string.symbol_not_found),
                    R.string.sys_ok,
                    { activity?.finish() },
                    -1,
                    null
                )
            }
        }
    }

    /**
     * 向每個子頁報價
     */
    private fun dispatchQuote(quote: Quote) {
        // Guards the delayed callback in case the fragment was detached in the meantime. Only
        // pages that are SymbolBaseFragment receive the quote.
        if (isAdded) {
            pagerAdapter?.getFragments()?.forEachIndexed { _, f: TitleBarFragment ->
                if (f is SymbolBaseFragment) {
                    f.onQuote(quote)
                }
            }
        }
    }

    fun onEvent(event: PortfolioManager.EventGetPortfolio) {
        // Reacts only to portfolio fetches tagged with this class's requestFrom.
        if (TitleBarFragment.requestFrom == event.from) {
            if (event.isSuccess) {
                updateWatchState()
            }
        }
    }

    fun onEvent(event: PortfolioManager.EventDeleteMultiplePortfolio) {
        if (event.isSuccess) {
            showToastRes(R.string.remove_stock_portfolio_successfully)
            updateWatchState()
            // Broadcasts EventPortfolioUpdate on the same bus so other subscribers can refresh
            // their lists.
            MainApplication.cYApp.memberServiceCenter.portfolioManager.eventBus.post(
                PortfolioManager.EventPortfolioUpdate(true)
            )
        } else {
            showTitleBarAction(
                -1,
                MainApplication.getResString(R.string.portfolio_remove_fail_title),
                MainApplication.getResString(R.string.portfolio_common_fail_message),
                R.string.sys_ok,
                null,
                -1,
                null
            )
        }
    }

    fun onEvent(event: PortfolioManager.EventAddMultiplePortfolio) {
        if (event.isSuccess) {
            showToastRes(R.string.add_stock_portfolio_successfully)
            updateWatchState()
            MainApplication.cYApp.memberServiceCenter.portfolioManager.eventBus.post(
                PortfolioManager.EventPortfolioUpdate(true)
            )
        } else {
            // Status 4009 shows the limit dialog. Any other failure only shows a toast.
            if (event.errorStatusCode == 4009) {
                showTitleBarAction(
                    -1,
                    "",
                    MainApplication.getResString(R.string.portfolio_reach_to_limit_message),
                    R.string.sys_ok,
                    null,
                    -1,
                    null
                )
            } else {
                showToastRes(R.string.portfolio_add_fail_title)
            }
        }
    }

    private fun toggleWatchlist() {
        if (UserSession.isLoggedIn) {
            if (PortfolioRepository.instance.isContains(symbolId)) {
                // Removes the symbol from every portfolio id the repository lists for it, in one
                // call.
                val deletePidList = PortfolioRepository.instance.portfolioIdsOf(symbolId)
                MainApplication.cYApp.memberServiceCenter.portfolioManager
                    .deleteMultiplePortfolio(deletePidList, symbolId)
                if (fromMarket) {
                    MainApplication.cYApp.eventLog(AnalyticsAction.MARKET_INFO_CLICK, "移除自選_$symbolName")
                } else {
                    MainApplication.cYApp.eventLog(
                        if (fromPortfolio)
                            AnalyticsAction.PORTFOLIO_INFO_CLICK
                        else AnalyticsAction.OTHER_INFO_CLICK, "移除自選_" + symbolName + "_" + symbolId
                    )
                }
            } else {
                addToPortfolio()
            }
        } else {
            LoginActivity.start(activity)
        }
    }

    private fun addToPortfolio() {
        // requireContext throws IllegalStateException when the fragment is detached. That
        // exception is caught and printed, so nothing opens.
        try {
            val context = requireContext()
            DialogHelper.showAddPortfolioDialog(
                context,
                symbolId
            ) { _, selected ->
                if (!selected.isEmpty()) {
                    val marketType =
                        SymbolUtils.getMarketType(symbolId)
                    MainApplication.cYApp.memberServiceCenter.portfolioManager
                        .addMultiplePortfolio(selected, marketType, symbolId)
                    if (fromMarket) {
                        MainApplication.cYApp.eventLog(AnalyticsAction.MARKET_INFO_CLICK, "新增自選_$symbolName")
                    } else {
                        MainApplication.cYApp.eventLog(
                            if (fromPortfolio)
                                AnalyticsAction.PORTFOLIO_INFO_CLICK
                            else AnalyticsAction.OTHER_INFO_CLICK, "新增自選_" + symbolName + "_" + symbolId
                        )
                    }
                    return@showAddPortfolioDialog true
                }
                false
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }


    private fun updateWatchState() {
        rightImage.visibility = View.VISIBLE
        // Both the icon's selected state and the post bar text follow the repository's current
        // membership for symbolId.
        rightImage.isSelected = PortfolioRepository.instance.isContains(symbolId)
        postBar?.setActionContainerVisibility(true)
        if (PortfolioRepository.instance.isContains(symbolId)) {
            postBar?.setActionContainerSelected(true)
            postBar?.setActionText(R.string.symbol_detail_remove_from_portfolio)
        } else {
            postBar?.setActionContainerSelected(false)
            postBar?.setActionText(R.string.symbol_detail_add_to_portfolio)
        }
    }

    private fun updateActionVisibility() {
        postBar?.visibility = if (showActionBar) View.VISIBLE else View.GONE
    }

    private fun bindPostBar() {
        postBar?.setActionIconAndText(
            R.drawable.selector_ic_watch_list,
            R.string.symbol_detail_add_to_portfolio
        )
        postBar?.setOnClickActionListener { toggleWatchlist() }

        // Switches to the overview tab, then posts refreshCurrentPage to the next main-loop turn
        // so currentItem already points at the overview before it scrolls to the comments.
        postBar?.setOnClickPostCount {
            onPageSelected(SymbolPagerAdapter.TabType.OVERVIEW.ordinal)
            Handler(Looper.getMainLooper()).post {
                refreshCurrentPage()
            }
        }
        postBar?.setOnClickInputContainerListener { openCommentEditor() }
    }

    fun openCommentEditor() {
        // Request code 1002 routes the result back to onActivityResult. Market-origin screens log
        // "輸入評論", while other screens log "發佈評論" with the id.
        PostEditorActivity.startForSymbol(
            this,
            symbolId,
            symbolName,
            1002
        )
        if (fromMarket) {
            MainApplication.cYApp.eventLog(AnalyticsAction.MARKET_INFO_CLICK, "輸入評論_$symbolName")
        } else {
            MainApplication.cYApp.eventLog(
                if (fromPortfolio) AnalyticsAction.PORTFOLIO_INFO_CLICK else AnalyticsAction.OTHER_INFO_CLICK,
                "發佈評論_$symbolName" + "_" + symbolId
            )
        }
    }

    private fun refreshSubPages() {
        if (isAdded) {
            // Only OverviewFragment pages are refreshed. Other page types are skipped.
            pagerAdapter?.getFragments()?.forEachIndexed { _, f: TitleBarFragment ->
                if (f is OverviewFragment) {
                    f.updateAll()
                }
            }
        }
    }

    fun onEvent(event: ReactionManager.EventGetProductReaction) {
        // The id is matched ignoring case. The post bar and divider become visible even when the
        // request failed. The postBar!! throws if the layout has no post bar.
        if (event.symbolId.equals(symbolId, true)) {
            postBar?.visibility = View.VISIBLE
            mainTabDivider?.visibility = View.VISIBLE
            if (event.isSuccess) {
                postBar!!.setPostCount(event.reaction.reply)
            }
            if (isAdded) {
                // Comment visibility on the overview pages follows the request's success and is
                // posted to the main thread.
                Handler(Looper.getMainLooper()).post {
                    pagerAdapter?.getFragments()?.forEachIndexed { _, f: TitleBarFragment ->
                        if (f is OverviewFragment) {
                            f.setCommentsVisible(event.isSuccess)
                        }
                    }
                }
            }
        }
    }

    fun openTradePage() {
        if (UserSession.isLoggedIn) {
            // Logged-in users get the symbol code derived from symbolId. Logged-out users go to
            // login instead.
            val symbolCode = SymbolUtils.getSymbolCode(symbolId)
            TradeActivity.start(activity, true, symbolCode, "stock")
        } else {
            LoginActivity.start(activity)
        }
    }

    fun showDealerDialog(
        dialogTitleResId: Int,
        dialogMessageResId: Int,
        dealerResIdList: List<Int>,
        positiveClickListener: View.OnClickListener,
        checkVendor: OverviewFragment.DealerIndex
    ) {
        val context = requireContext()
        // Wraps DialogHelper with fixed confirm and cancel labels. Cancel does nothing.
        DialogHelper.showDealerDialog(
            context,
            dialogTitleResId,
            dialogMessageResId,
            dealerResIdList,
            R.string.btn_common_confirm,
            positiveClickListener,
            R.string.btn_common_cancel,
            { },
            null,
            true,
            checkVendor
        )
    }

    override fun onPageSelected(position: Int) {
        // The isAdded guard skips view updates when the fragment is detached. The forex logging
        // below still runs.
        if (isAdded) {
            symbolDetailViewPager.currentItem = position
            symbolDetailTab.getTabAt(position)?.customView?.isSelected = true
        }
        if (!TextUtils.isEmpty(forexName)) {
            // For forex screens, position 1 is logged as "相關新聞" and every other position as "總覽".
            when (position) {
                1 ->
                    MainApplication.cYApp.eventLog(
                        AnalyticsAction.MARKET_INFO_CLICK,
                        "主要外匯_$forexName" + "_" + "相關新聞"
                    )
                else -> MainApplication.cYApp.eventLog(AnalyticsAction.MARKET_INFO_CLICK, "主要外匯_$forexName" + "_" + "總覽")
            }
        }
        // super runs last, after the pager and tab state are already updated.
        super.onPageSelected(position)
    }

    fun refreshCurrentTabState() {
        // Only a RelatedNewsFragment page reacts; it scrolls to the top. A null adapter does
        // nothing.
        when (val currentFragment = pagerAdapter?.getItem(symbolDetailViewPager.currentItem)) {
            is RelatedNewsFragment -> currentFragment.scrollToTop()
        }
    }

    fun refreshCurrentPage() {
        // Only an OverviewFragment page reacts; it scrolls to its comments. Other pages are
        // ignored.
        when (val currentFragment = pagerAdapter?.getItem(symbolDetailViewPager.currentItem)) {
            is OverviewFragment -> currentFragment.scrollToComments()
        }
    }

    companion object
}
