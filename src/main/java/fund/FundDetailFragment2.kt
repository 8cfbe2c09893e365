/*
 * Shows one fund's details as tabbed pages in a ViewPager2 under a title bar, with a watchlist
 * toggle, a compare button and a buy button. initMainView builds the pager adapter, registers on
 * the fund manager's event bus and requests the fund detail and NAV. The results come back as
 * onEvent callbacks that cache the data and then forward it, on the main thread, to every
 * BaseFundFragment page. Portfolio add, delete and fetch results arrive the same way and refresh
 * the watchlist icon. Both event buses are unregistered in onPause and registered again in
 * onResume.
 */
package fund

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.viewpager2.widget.ViewPager2
import app.account.EvveZaManager
import app.account.UserSession
import app.base.TitleBarFragment
import app.data.cache.PortfolioRepository
import app.fund.ui.FundDetailPagerAdapter
import app.listener.SelectionFilter
import app.listener.TabSelectable
import app.quote.ext.stripMarkTags
import app.quote.ext.toHighlightedHtml
import app.util.DialogHelper
import analytics.AnalyticsAction
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.LoginActivity
import com.fenmevia.android.common.constant.SecurityType
import com.fenmevia.android.model.data.fund.FundDetail
import com.fenmevia.android.model.data.fund.FundNavData
import com.fenmevia.android.network.manager.fund.manager.FundManager
import com.fenmevia.android.network.manager.memberservice.manager.PortfolioManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import fund.dialog.FundSubscribeDialog
import java.util.Locale

class FundDetailFragment2 : TitleBarFragment(), TabSelectable, View.OnClickListener {

    private lateinit var fundTab: TabLayout
    private lateinit var fundViewPager: ViewPager2
    private var footerView: View? = null
    private var buyButton: AppCompatButton? = null
    private var compareButton: AppCompatButton? = null
    private var comparePanel: RelativeLayout? = null

    private var pagerAdapter: FundDetailPagerAdapter? = null

    /**
     * Read from the "extra.key.fund.id" argument in onCreate, and read by nearly every method, so
     * it must be set before any view or event callback runs.
     */
    lateinit var fundId: String
    /**
     * Raw name as delivered, which may hold mark tags: it is stripped for log text and turned into
     * highlighted HTML for the title. It stays null until EventGetAllFundDetail arrives, so until
     * then tab tracking and adding to the comparison do nothing.
     */
    private var displayName: String? = null
    private var fromPortfolio = false
    /**
     * Tag-stripped copy set by setFundDetail, used only in the buy and add-to-portfolio log
     * strings.
     */
    private var localDisplayName: String? = null

    private var isInitialized = true

    /**
     * Latest successful results, kept so that the dispatch methods can forward them to the pages.
     */
    private var cachedFundNav: FundNavData? = null
    private var cachedFundDetail: FundDetail? = null

    /**
     * The icon's selected state stands for "already in a portfolio", as set by
     * updateWatchlistState. Selected means remove the fund, unselected means let the user pick
     * portfolios, and with no token the login screen opens instead.
     */
    private fun toggleWatchlist() {
        if (UserSession.hasToken()) {
            val name = displayName?.stripMarkTags()
            if (titleRightImage.isSelected) {
                if (fundId.isNotEmpty()) {
                    // Takes the id of every portfolio that holds this fund, so a single delete
                    // removes it from all of them; the result comes back as
                    // EventDeleteMultiplePortfolio.
                    val ids = PortfolioRepository.instance.portfolioIdsOf(fundId)
                    val pm = MainApplication.getApp().getMemberServiceCenter().getPortfolioManager()
                    pm.deleteMultiplePortfolio(ids, fundId)
                    MainApplication.getApp().logEvent(if (fromPortfolio) AnalyticsAction.PORTFOLIO_INFO_CLICK else AnalyticsAction.OTHER_INFO_CLICK, String.format(Locale.US, "刪除自選_%s", name))
                }
            } else {
                showPortfolioSelector()
            }
        } else {
            LoginActivity.start(activity)
        }
    }

    /**
     * The argument holds a tab ordinal, which the adapter's getTabPosition turns into a pager
     * position. With no arguments, the FUND_OVERVIEW ordinal is returned unmapped.
     */
    private fun getInitialTabIndex(): Int {
        var index = FundDetailPagerAdapter.FundDetailTab.FUND_OVERVIEW.ordinal
        arguments?.let { args ->
            index = args.getInt("extra.key.target.funds.fragment.position", index)
            pagerAdapter?.let {
                index = it.getTabPosition(index)
            }
        }
        return index
    }

    private fun trackTabChange(position: Int) {
        val tab = pagerAdapter?.getTab(position)
        // Returns before logging when the detail has not loaded yet.
        val name = displayName?.stripMarkTags() ?: return
        val tabName = when (tab) {
            FundDetailPagerAdapter.FundDetailTab.FUND_OVERVIEW -> "總覽"
            FundDetailPagerAdapter.FundDetailTab.FUND_PERFORMANCE -> "績效表現"
            FundDetailPagerAdapter.FundDetailTab.FUND_HISTORY_VALUE -> "歷史淨值"
            FundDetailPagerAdapter.FundDetailTab.FUND_HISTORY_DIVIDEND -> "歷史配息"
            FundDetailPagerAdapter.FundDetailTab.FUND_HOLDING_RATIO -> "持股明細"
            FundDetailPagerAdapter.FundDetailTab.FUND_PROFILE -> "基本資料"
            FundDetailPagerAdapter.FundDetailTab.FUND_RELATED_NEWS -> "相關新聞"
            else -> Unit
        }
        MainApplication.getApp().logEvent(if (fromPortfolio) AnalyticsAction.PORTFOLIO_INFO_CLICK else AnalyticsAction.OTHER_INFO_CLICK, "基金_${tabName}_$name")
    }

    private fun dispatchFundDetailUpdate() {
        // isAdded is checked only before posting. The runnable reads cachedFundDetail when it
        // runs, so it sends the newest value, which may be null.
        if (!isAdded) return
        Handler(Looper.getMainLooper()).post {
            pagerAdapter?.let { adapter ->
                adapter.getFragments()?.let { fragments ->
                    for (fragment in fragments) {
                        if (fragment is BaseFundFragment) {
                            fragment.onFundDetail(cachedFundDetail)
                        }
                    }
                }
            }
        }
    }

    private fun dispatchFundNavUpdate() {
        if (!isAdded) return
        Handler(Looper.getMainLooper()).post {
            pagerAdapter?.let { adapter ->
                adapter.getFragments()?.let { fragments ->
                    for (fragment in fragments) {
                        if (fragment is BaseFundFragment) {
                            // Unlike the detail dispatch, a null NAV is never sent to the pages.
                            cachedFundNav?.let { fragment.onFundNav(it) }
                        }
                    }
                }
            }
        }
    }

    private fun setFundDetail(detail: FundDetail?) {
        localDisplayName = detail?.displayNameLocal?.stripMarkTags()
        cachedFundDetail = detail
    }

    private fun showPortfolioSelector() {
        try {
            if (fundId.isNotEmpty()) {
                // requireContext throws IllegalStateException when the fragment is detached; it is
                // caught so a late click does nothing. Portfolio choices from the dialog go
                // through PortfolioSelectCallback.
                DialogHelper.showAddPortfolioDialog(requireContext(), fundId, PortfolioSelectCallback(fundId, this))
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    private fun updateCompareButton() {
        compareButton?.let { btn ->
            if (EvveZaManager.getInstance().containsFund(fundId)) {
                btn.isSelected = true
                btn.setText(R.string.fund_market_action_compare_added)
                // Listeners are replaced on each call; EventEvveZaUpdated re-runs this
                // method, so the button flips between add and remove.
                btn.setOnClickListener {
                    EvveZaManager.getInstance().removeFund(fundId)
                }
            } else {
                btn.isSelected = false
                btn.setText(R.string.fund_market_action_compare_add)
                btn.setOnClickListener {
                    val id = fundId
                    val name = displayName
                    // displayName is null until the detail loads, so a tap before then adds
                    // nothing.
                    if (name != null) {
                        MainApplication.getApp().logEvent(if (fromPortfolio) AnalyticsAction.PORTFOLIO_INFO_CLICK else AnalyticsAction.OTHER_INFO_CLICK, "基金_${name.stripMarkTags()}_基金比較")
                        EvveZaManager.getInstance().addFund(id, name)
                    }
                }
            }
        }
        comparePanel?.let { panel ->
            if (EvveZaManager.getInstance().hasFunds()) {
                // The panel from obtainPanel is added only while the container is empty, so
                // repeated calls never stack copies. -1 and -2 are MATCH_PARENT width and
                // WRAP_CONTENT height.
                if (panel.childCount == 0) {
                    panel.addView(EvveZaManager.getInstance().obtainPanel(), RelativeLayout.LayoutParams(-1, -2))
                }
            } else {
                panel.removeAllViews()
            }
        }
    }

    private fun updateWatchlistState() {
        titleRightImage.visibility = View.VISIBLE
        // The icon is always shown; it is selected only for a non-empty id found in the portfolio
        // repository.
        titleRightImage.isSelected = fundId.isNotEmpty() && PortfolioRepository.instance.isInPortfolio(fundId)
    }

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        titleText.maxLines = 2
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // displayName is usually still null here; onEvent for the fund detail sets the title again
        // once data arrives.
        titleText.text = displayName?.toHighlightedHtml()
        titleLeftImage.setImageResource(R.drawable.icon_back)
        titleLeftImage.setOnClickListener {
            try {
                // requireActivity throws when the fragment is detached; the exception is caught so
                // the tap is ignored.
                requireActivity().finish()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
        titleLeftImage.visibility = View.VISIBLE
        titleRightImage.setImageResource(R.drawable.selector_ic_watch_list_white)
        titleRightImage.setOnClickListener { toggleWatchlist() }
        updateWatchlistState()
    }

    override fun onMainViewCreated(view: View) {
        fundTab = view.findViewById(R.id.mainTab)
        fundViewPager = view.findViewById(R.id.main_pager)
        footerView = view.findViewById(R.id.footer)
        buyButton = view.findViewById(R.id.fund_detail_buy_button)
        buyButton?.setOnClickListener(this)
        compareButton = view.findViewById(R.id.fund_detail_compare_button)
        // The compare button gets its click listener later, from updateCompareButton.
        comparePanel = view.findViewById(R.id.compare_panel)
    }

    fun fetchFundNav() {
        // Fire-and-forget; the data arrives as EventGetFundNav.
        MainApplication.getApp().fundCenter.fundManager.getFundNav(fundId)
    }

    override fun getTitleResId(): Int? = R.string.lbl_fund_title

    fun isFromPortfolio(): Boolean = fromPortfolio

    override fun getMainViewLayout(): Int = R.layout.container_fund_landing

    override fun isViewPagerContainer(): Boolean = true

    override fun initMainView(mainView: View, savedInstanceState: Bundle?) {
        pagerAdapter = FundDetailPagerAdapter(requireActivity(), arguments)
        fundViewPager.adapter = pagerAdapter
        // A limit of one less than the number of tab enum values keeps every other page alive, so
        // getFragments can reach each page when detail and NAV are dispatched.
        fundViewPager.offscreenPageLimit = FundDetailPagerAdapter.FundDetailTab.values().size - 1
        // The pager neither saves nor restores its own state, so the page comes only from the
        // arguments and the delayed selection below.
        fundViewPager.isSaveEnabled = false

        TabLayoutMediator(fundTab, fundViewPager) { tab, position ->
            tab.text = pagerAdapter?.getTabTitle(position)
        }.attach()

        fundTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val pos = tab.position
                onPageSelected2(pos)
                trackTabChange(pos)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                refreshCurrentPage()
            }
        })

        // Runs after attach(), because the mediator creates the tabs that the custom views are set
        // on.
        for (i in 0 until fundTab.tabCount) {
            fundTab.getTabAt(i)?.customView = pagerAdapter?.createTabView(i)
        }

        val id = fundId
        // Registration comes before both requests so their response events have a receiver.
        MainApplication.getApp().fundCenter.fundManager.eventBus.register(this)
        MainApplication.getApp().fundCenter.fundManager.getAllFundDetail(id)
        fetchFundNav()

        Handler(Looper.getMainLooper()).postDelayed({
            // Posted 100 ms later on the main looper; onPageSelected2 checks isAdded, so if the
            // fragment has been detached by then, only the superclass call runs.
            onPageSelected2(getInitialTabIndex())
        }, 100)
    }

    fun refreshCurrentPage() {
        pagerAdapter?.getFragment(fundViewPager.currentItem)
    }

    override fun onPageSelected2(position: Int) {
        if (isAdded) {
            fundViewPager.currentItem = position
            // Selection is marked on the custom view, because onTabUnselected clears it there.
            fundTab.getTabAt(position)?.customView?.isSelected = true
        }
        super.onPageSelected2(position)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.fund_detail_buy_button) {
            // Without a token the login screen opens; with one the subscribe dialog opens and the
            // purchase is logged with the local name and the user's identity id.
            val hasToken = UserSession.hasToken()
            if (hasToken) {
                FundSubscribeDialog.show(activity as Activity, fundId)
                val userId = UserSession.identityId
                val log = String.format(Locale.US, "申購_%1\$s_%2\$s", localDisplayName, userId)
                MainApplication.getApp().logEvent(if (fromPortfolio) AnalyticsAction.PORTFOLIO_INFO_CLICK else AnalyticsAction.OTHER_INFO_CLICK, log)
            } else {
                LoginActivity.start(activity)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // The id is required (!!). fromPortfolio defaults to false when the key is absent and
            // only decides which analytics action gets logged.
            fundId = args.getString("extra.key.fund.id")!!
            fromPortfolio = args.getBoolean("extra.key.from.portfolio")
        }
    }

    fun onEvent(result: FundManager.EventGetFundNav) {
        // Failed or null NAV results are ignored, and the previous cached value stays.
        if (result.isSuccess) {
            val nav = result.fundNavData
            if (nav != null) {
                cachedFundNav = nav
                dispatchFundNavUpdate()
            }
        }
    }

    override fun onPause() {
        val app = MainApplication.getApp()
        // Both buses are dropped here, matching the two registrations in onResume.
        app.getMemberServiceCenter().getPortfolioManager().getEventBus().unregister(this)
        app.fundCenter.fundManager.eventBus.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        MainApplication.getApp().fundCenter.fundManager.eventBus.register(this)
        MainApplication.getApp().getMemberServiceCenter().getPortfolioManager().getEventBus().register(this)
        // When logged in, the portfolio list is refetched; EventGetPortfolio then refreshes the
        // watchlist icon.
        if (UserSession.hasToken()) {
            MainApplication.getApp().getMemberServiceCenter()
                .getPortfolioManager().getPortfolio(null, SecurityType.ALL, TitleBarFragment.today())
        }
        // Compare state lives in EvveZaManager, so the button and panel are re-read from it on
        // every resume.
        updateCompareButton()
    }

    override fun getCurrentFragment(): TitleBarFragment? = pagerAdapter?.getFragment(fundViewPager.currentItem)

    fun onEvent(result: FundManager.EventGetAllFundDetail) {
        // The id match skips results for another fund on the shared bus; only the first detail in
        // the list is used.
        if (result.isSuccess && result.fenmeviaIds == fundId && result.fundDetails.isNotEmpty()) {
            val detail = result.fundDetails[0]
            setFundDetail(detail)
            // The buy button is shown only when the fund is marked for sale.
            buyButton?.visibility = if (detail.isForSale) View.VISIBLE else View.GONE
            displayName = detail.displayNameLocal
            titleText.text = displayName?.toHighlightedHtml()
            dispatchFundDetailUpdate()
        }
    }

    fun onEvent(result: PortfolioManager.EventDeleteMultiplePortfolio) {
        if (result.isSuccess) {
            showToastRes(R.string.remove_stock_portfolio_successfully)
            updateWatchlistState()
            // Posts EventPortfolioUpdate(true) on the portfolio bus so other listeners on it can
            // refresh their own lists.
            MainApplication.getApp().getMemberServiceCenter().getPortfolioManager().getEventBus().post(PortfolioManager.EventPortfolioUpdate(true))
        } else {
            // A failure shows a title-bar dialog with only an OK button; the icon keeps its
            // selected state.
            showTitleBarAction(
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

    fun onEvent(result: PortfolioManager.EventAddMultiplePortfolio) {
        if (result.isSuccess) {
            showToastRes(R.string.add_stock_portfolio_successfully)
            updateWatchlistState()
            MainApplication.getApp().getMemberServiceCenter().getPortfolioManager().getEventBus().post(PortfolioManager.EventPortfolioUpdate(true))
        } else if (result.errorStatusCode == 4009) {
            showTitleBarAction(
                -1,
                "",
                MainApplication.getString(R.string.portfolio_reach_to_limit_message),
                R.string.sys_ok,
                null,
                -1,
                null
            )
        } else {
            showToastRes(R.string.portfolio_add_fail_title)
        }
    }

    fun onEvent(result: PortfolioManager.EventGetPortfolio) {
        if (result.isSuccess) {
            // Only success updates the icon; a failed fetch leaves its current state.
            updateWatchlistState()
        }
    }

    fun onEvent(event: FundManager.EventEvveZaUpdated) {
        // The comparison set changed elsewhere; resync the button label, its listener and the
        // panel.
        updateCompareButton()
    }

    inner class PortfolioSelectCallback(
        private val fundId: String,
        private val fragment: FundDetailFragment2
    ) : SelectionFilter {
        /**
         * A non-empty selection starts the add request and returns true; an empty one returns
         * false and sends nothing. The result arrives as EventAddMultiplePortfolio.
         */
        override fun canSelect(v: View, selectedItems: ArrayList<String>): Boolean {
            if (selectedItems.isNotEmpty()) {
                MainApplication.getApp().getMemberServiceCenter().getPortfolioManager().addMultiplePortfolio(selectedItems, SecurityType.FUND, fundId)
                MainApplication.getApp().logEvent(if (fragment.isFromPortfolio()) AnalyticsAction.PORTFOLIO_INFO_CLICK else AnalyticsAction.OTHER_INFO_CLICK, "新增自選_${fragment.localDisplayName}")
                return true
            }
            return false
        }
    }

}
