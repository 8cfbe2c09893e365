/*
 * Shows a paged list of funds in a fragment and picks the data source from productTitle, a
 * FundSearchCondition.FundListType, which is null for a general fund search. doRefresh chooses one
 * request for the current list type. Most results come back from a coroutine on the main thread
 * and go straight into an onEvent overload or onSearchResultOnMain; LORBEREX results and some
 * others arrive on event buses. Two adapters share the RecyclerView: categoryAdapter takes search
 * and ranking-detail rows under a sort header, and listAdapter takes HOTBUYFUND rankings and
 * LORBEREX themes. Each handler sets which adapter is attached. page, currentOrder and headerFlag
 * are shared state that every request reads, so onCreate must set currentOrder before the delayed
 * first refresh runs.
 */
package app.market

import analytics.AnalyticsAction
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.EvveZaManager
import app.base.TitleBarFragment
import app.fund.model.FundAdText
import app.fund.model.FundPlaceholderItem
import app.fund.model.FundSearchCondition
import app.fund.model.QuoteHolder
import app.market.adapter.MarketFundAdapter
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.FundFilterActivity
import com.fenmevia.android.common.constant.MarketCategory
import com.fenmevia.android.common.constant.PerformanceOrder
import com.fenmevia.android.common.constant.ReportFormat
import com.fenmevia.android.fragment.market.adapter.FundListAdapter
import com.fenmevia.android.model.data.fund.FundRanking
import com.fenmevia.android.model.data.fund.FundSortHeader
import com.fenmevia.android.network.manager.fund.manager.FundManager
import com.fenmevia.android.network.manager.fund.manager.SearchManager
import com.fenmevia.android.network.manager.reuter.manager.UniversalManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FundSearchFragment : TitleBarFragment {
    /**
     * When set, onTitleBarCreated uses this string resource as the title in place of titleText2.
     */
    private var titleResId: Int? = null
    /**
     * Screen name given to the three-argument constructor; when it is non-null, getScreenName
     * returns it ahead of any list-type name.
     */
    private var titleKey: String? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private var comparePanel: RelativeLayout? = null
    private var listAdapter: MarketFundAdapter? = null
    private var categoryAdapter: FundListAdapter? = null
    /**
     * Starts at 0 and becomes firstPage on any loading refresh. Load-more raises it by one before
     * the request, and a failed request for a later page lowers it again, so the next load-more
     * asks for the same page.
     */
    private var page = 0
    /**
     * A result whose page equals this replaces the list; a result for any other page is appended
     * to it.
     */
    private val firstPage = 1
    /**
     * Assigned in onCreate, which runs before initMainView posts the first refresh, and changed by
     * the sort listener; every search request and sort header reads it.
     */
    private lateinit var currentOrder: PerformanceOrder
    /**
     * Set to true in onCreate and replaced by Boolean events from the adapter listener; it is
     * passed to every request and sort header.
     */
    private var headerFlag: Boolean = false
    private var showSortHeader: Boolean = true
    private lateinit var loadingView: LottieAnimationView
    private var showBackButton = true
    /**
     * Only the four-argument constructor sets this. It hides the title bar and makes the default
     * order P_ONE_DAY instead of P_ONE_MONTH.
     */
    private var fromProductPage = false
    /**
     * Chooses the request branch in doRefresh, the screen name, the analytics action and
     * isAttachViewPager; null sends doRefresh to the general FUND search.
     */
    private var productTitle: FundSearchCondition.FundListType? = null
    /**
     * Fallback title, used when titleResId is null.
     */
    private var titleText2 = ""
    private var emptyPageView: View? = null

    /**
     * screenName becomes titleKey, which takes precedence in getScreenName; productTitle stays
     * null, so this instance runs the general fund search.
     */
    constructor(titleResId: Int, screenName: String?, showSortHeader: Boolean) : this() {
        this.titleResId = titleResId
        this.titleKey = screenName
        this.showSortHeader = showSortHeader
    }

    /**
     * Sets only the title; productTitle stays null, so the general FUND search is used.
     */
    constructor(title: String) : this() {
        this.titleText2 = title
    }

    /**
     * Takes both the title and the list type from the condition, so the list type picks the
     * request branch in doRefresh.
     */
    constructor(title: FundSearchCondition, showSortHeader: Boolean) : this() {
        this.titleText2 = title.title
        this.productTitle = title.listType

        this.showSortHeader = showSortHeader
    }

    /**
     * Same as the two-argument form, but also controls the back button and marks the fragment as
     * embedded in a product page, which hides its title bar.
     */
    constructor(
        title: FundSearchCondition,
        showSortHeader: Boolean,
        showBackButton: Boolean
    ) : this() {
        this.titleText2 = title.title
        this.productTitle = title.listType

        this.showSortHeader = showSortHeader
        this.showBackButton = showBackButton
        this.fromProductPage = true
    }

    /**
     * Every other constructor delegates here, so fields not set by them keep their declared
     * defaults.
     */
    constructor()

    /**
     * Shows the empty page only when the attached adapter has no rows and no loading refresh is
     * running. It returns early when the fragment is not added, because the views may not exist
     * then.
     */
    private fun updateEmptyState(showLoading: Boolean) {
        if (!isAdded) return
        val isNoData = !hasItems() && !showLoading
        // Turns pull-to-refresh back on each time, so the user can retry from the empty page.
        swipeRefreshLayout.setEnableRefresh(true)
        recyclerView.visibility = if (isNoData) View.GONE else View.VISIBLE
        emptyPageView?.visibility = if (isNoData) View.VISIBLE else View.GONE
    }

    /**
     * Posts to the main looper, so the first load runs after initMainView has returned and the
     * adapter is attached.
     */
    private fun refreshDelayed(showLoading: Boolean) {
        Handler(Looper.getMainLooper()).post {
            doRefresh(
                showLoading
            )
        }
    }

    /**
     * With showLoading true, the request restarts from firstPage and the spinner is shown. With
     * false, the request uses the current page, which load-more has already raised.
     */
    private fun doRefresh(showLoading: Boolean) {
        if (showLoading) page = firstPage
        updateEmptyState(showLoading)
        if (showLoading) showLoading()
        // The filter option is read once here and shared by every branch except FUNDRANK, which
        // reads it again inside its coroutine.
        val filterOption = MainApplication.getApp().getFundFilterOption()
        // Registers on the search bus before each request; onSearchResultOnMain unregisters once a
        // result has been handled.
        MainApplication.getApp().fundCenter.searchManager.eventBus.register(this)
        if (productTitle != null) {
            when (productTitle) {
                FundSearchCondition.FundListType.FundBestSelling -> {
                    productTitle = FundSearchCondition.FundListType.FundBestSelling
                    // The returned event goes straight to the onEvent overload that matches its
                    // type. All three hot-list branches ask for pages of 20 and differ only in the
                    // list type and sort key.
                    CoroutineScope(Dispatchers.Main).launch {
                        onEvent(
                            MainApplication.getApp().fundCenter.fundManager
                                .getFundRankingDetail(
                                    FundSearchCondition.FundListType.FundBestSelling,
                                    "investAmount",
                                    page,
                                    headerFlag,
                                    20
                                )
                        )
                    }
                }

                FundSearchCondition.FundListType.FundRising -> {
                    productTitle = FundSearchCondition.FundListType.FundRising
                    CoroutineScope(Dispatchers.Main).launch {
                        onEvent(
                            MainApplication.getApp().fundCenter.fundManager
                                .getFundRankingDetail(
                                    FundSearchCondition.FundListType.FundRising,
                                    "hitBuyscore",
                                    page,
                                    headerFlag,
                                    20
                                )
                        )
                    }
                }

                FundSearchCondition.FundListType.FundTopHolding -> {
                    productTitle = FundSearchCondition.FundListType.FundTopHolding
                    CoroutineScope(Dispatchers.Main).launch {
                        onEvent(
                            MainApplication.getApp().fundCenter.fundManager
                                .getFundRankingDetail(
                                    FundSearchCondition.FundListType.FundTopHolding,
                                    "hotHold",
                                    page,
                                    headerFlag,
                                    20
                                )
                        )
                    }
                }

                // All category types, and the category search, share one request that passes
                // productTitle itself as the list type; unlike FUNDRANK, no page size is passed.
                FundSearchCondition.FundListType.FundCategoryBalanced, FundSearchCondition.FundListType.FundCategoryBonds, FundSearchCondition.FundListType.FundCategoryFixedIncome, FundSearchCondition.FundListType.FundCategoryMoney, FundSearchCondition.FundListType.FundCategoryStock, FundSearchCondition.FundListType.FundCategorySearch -> {
                    CoroutineScope(Dispatchers.Main).launch {
                        onSearchResultOnMain(
                            MainApplication.getApp().fundCenter.searchManager.searchFund(
                                productTitle!!,
                                currentOrder,
                                page,
                                headerFlag,
                                "changePercent,accReturn3Year,accReturn5Year,fenmeviaId,displayName,displayNameLocal,return1Day,return1Month,inceptionDate,managementFee,nav,netAsset,netAssetDate,change,changePercent,return1Week,return1Year,return3Month,return6Month,returnYTD,forSale,onshore,isin,sitca,fundYesId,baseCurrency,priceDate,categoryAbbr,categoryAbbrId,classCurrencyName,classCurrency,classCurrencyTrend,sitca",
                                filterOption
                            )
                        )
                    }
                }

                FundSearchCondition.FundListType.LORBEREX -> {
                    val category = MarketCategory.LORBEREX
                    // No coroutine here, and the return value is unused. LORBEREX results are
                    // taken up in onEvent(UniversalManager.EventUniversal).
                    MainApplication.getApp().trackScreenView(activity, "fund_topic")
                    MainApplication.getApp().getReuterCenter().universalManager.universal(
                        category,
                        ReportFormat.A, page, 20
                    )
                }

                // Only this search passes a page size of 20 explicitly.
                FundSearchCondition.FundListType.FUNDRANK -> {
                    productTitle = FundSearchCondition.FundListType.FUNDRANK
                    CoroutineScope(Dispatchers.Main).launch {
                        var filterOption = MainApplication.getApp().getFundFilterOption()
                        onSearchResultOnMain(
                            MainApplication.getApp().fundCenter.searchManager.searchFund(
                                FundSearchCondition.FundListType.FUNDRANK,
                                currentOrder,
                                page,
                                20,
                                headerFlag,
                                "changePercent,accReturn3Year,accReturn5Year,fenmeviaId,displayName,displayNameLocal,return1Day,return1Month,inceptionDate,managementFee,nav,netAsset,netAssetDate,change,changePercent,return1Week,return1Year,return3Month,return6Month,returnYTD,forSale,onshore,isin,sitca,fundYesId,baseCurrency,priceDate,categoryAbbr,categoryAbbrId,classCurrencyName,classCurrency,classCurrencyTrend,sitca",
                                filterOption
                            )
                        )
                    }
                }

                FundSearchCondition.FundListType.FUND -> {
                    CoroutineScope(Dispatchers.Main).launch {
                        onSearchResultOnMain(
                            MainApplication.getApp().fundCenter.searchManager.searchFund(
                                FundSearchCondition.FundListType.FUND,
                                currentOrder,
                                page,
                                headerFlag,
                                "changePercent,accReturn3Year,accReturn5Year,fenmeviaId,displayName,displayNameLocal,return1Day,return1Month,inceptionDate,managementFee,nav,netAsset,netAssetDate,change,changePercent,return1Week,return1Year,return3Month,return6Month,returnYTD,forSale,onshore,isin,sitca,fundYesId,baseCurrency,priceDate,categoryAbbr,categoryAbbrId,classCurrencyName,classCurrency,classCurrencyTrend,sitca",
                                filterOption
                            )
                        )
                    }
                }

                FundSearchCondition.FundListType.HOTBUYFUND -> {
                    CoroutineScope(Dispatchers.Main).launch {
                        // Keeps the page this request was made for, so the first-page check below
                        // is not affected if page changes while the request is pending.
                        val requestPage = page
                        val event: FundManager.EventFundRanking =
                            MainApplication.getApp().fundCenter.fundManager
                                .getFundRanking(
                                    FundSearchCondition.FundListType.HOTBUYFUND,
                                    "investAmount",
                                    page,
                                    headerFlag,
                                    20
                                ) as FundManager.EventFundRanking

                        if (event.isSuccess) {
                            val list: MutableList<FundRanking> = ArrayList()
                            val rankings = event.fundList
                            // A null or empty ranking list leaves list empty; on the first page
                            // the adapter is still cleared, so the result is an empty list.
                            if (rankings != null && rankings.isNotEmpty()) {
                                list.addAll(rankings)
                                for (fundRanking in list) {
                                    fundRanking.titleEnum = event.titleEnum
                                }
                            }
                            if (requestPage == firstPage) listAdapter?.clearItems()
                            listAdapter?.appendFundRankings(list)
                            // Replaces the attached adapter, so the rows shown here come from
                            // listAdapter instead of categoryAdapter.
                            recyclerView.adapter = listAdapter
                        } else if (requestPage != firstPage) {
                            // On a failed later page the counter goes back, so the next load-more
                            // requests the same page again; a failed first page leaves page at
                            // firstPage.
                            page--
                        }
                        hideLoadingState() // cancel refreshing
                    }
                }

                else -> {}
            }
        } else {
            // With no list type, the same general FUND search as the FUND branch is run.
            CoroutineScope(Dispatchers.Main).launch {
                onSearchResultOnMain(
                    MainApplication.getApp().fundCenter.searchManager.searchFund(
                        FundSearchCondition.FundListType.FUND,
                        currentOrder,
                        page,
                        headerFlag,
                        "changePercent,accReturn3Year,accReturn5Year,fenmeviaId,displayName,displayNameLocal,return1Day,return1Month,inceptionDate,managementFee,nav,netAsset,netAssetDate,change,changePercent,return1Week,return1Year,return3Month,return6Month,returnYTD,forSale,onshore,isin,sitca,fundYesId,baseCurrency,priceDate,categoryAbbr,categoryAbbrId,classCurrencyName,classCurrency,classCurrencyTrend,sitca",
                        filterOption
                    )
                )
            }
        }
    }

    /**
     * Results delivered on the search bus take the same path as results returned directly by the
     * coroutines.
     */
    fun onEvent(event: SearchManager.EventSearchFund) {
        onSearchResultOnMain(event)
    }

    /**
     * Merges one page of search results into categoryAdapter. A first page clears the adapter,
     * adds placeholder or ad rows and puts a sort header on top; a later page is only appended.
     * Loading is hidden first, whatever the outcome.
     */
    private fun onSearchResultOnMain(event: SearchManager.EventSearchFund) {
        hideLoadingState()
        if (event.isSuccess && event.fundList != null) {
            val list = ArrayList<Any>()
            for (fundListData in event.fundList!!) {
                fundListData.titleEnum = event.titleEnum
            }
            list.addAll(event.fundList!!)

            // Only the first page scrolls to the top, sets the new order on the adapter and clears
            // the old rows before any rows are added.
            if (event.currentPage == firstPage) {
                recyclerView.smoothScrollToPosition(0)
                categoryAdapter?.let {
                    it.setOrder(currentOrder)
                    it.clearFunds()
                }
                // insert place holder after...
                var arr: List<Int> = emptyList()
                // Only FundCategorySearch and FUNDRANK get extra rows; for every other type arr
                // stays empty and no extra rows are added.
                if (event.titleEnum === FundSearchCondition.FundListType.FundCategorySearch) {
                    arr = listOf(2)
                } else if (event.titleEnum === FundSearchCondition.FundListType.FUNDRANK) {
                    arr = listOf(
                        2,
                        6,
                        11
                    )
                }

                // Inserts happen in ascending order, so each index counts the rows already
                // inserted before it. For FUNDRANK with 20 funds, ad rows land at indices 2, 6 and
                // 11 of 23 rows.
                for (indexLastPlaceHolderInserted in arr) {
                    val pos = indexLastPlaceHolderInserted
                    // pos + 1 is the row's final index once the header is put at index 0; for
                    // FUNDRANK these are 3, 7 and 12.
                    val placeHolderPosition = pos + 1
                    // When the index is beyond the list, add throws and that row is skipped. With
                    // only 2 funds, the row at 2 fits (size 3), while those at 6 and 11 throw and
                    // are skipped.
                    try {
                        list.add(
                            pos,
                            when (event.titleEnum) {
                                FundSearchCondition.FundListType.FundCategorySearch -> {
                                    FundPlaceholderItem(placeHolderPosition)
                                }

                                FundSearchCondition.FundListType.FUNDRANK -> {
                                    FundAdText(placeHolderPosition)
                                }

                                else -> {
                                    FundPlaceholderItem(placeHolderPosition)
                                }
                            }
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // The header goes in last, so it shifts every earlier index down by one and stays
                // the top row.
                list.add(
                    0,
                    FundSortHeader(
                        event.titleEnum,
                        currentOrder, headerFlag, showSortHeader
                    )
                )
            }
            categoryAdapter?.addFunds(list)
        } else if (event.currentPage == firstPage) {
            // A first page that finds nothing comes as Failed: the earlier rows go and the sort
            // header stays, so its filter row can start another search.
            categoryAdapter?.clearFunds()
            categoryAdapter?.addFunds(arrayListOf<Any>(FundSortHeader(event.titleEnum, currentOrder, headerFlag, showSortHeader)))
        } else {
            // A failed later page rolls the counter back, so load-more retries the same page.
            page--
        }
        // Runs after every outcome, so the empty page reflects the rows just added or cleared.
        updateEmptyState(false)
        // Stops further search-bus deliveries until the next doRefresh or onResume registers
        // again.
        MainApplication.getApp().fundCenter.searchManager.eventBus.unregister(this)
    }

    /**
     * Handles ranking-detail results. A result whose list type differs from productTitle is
     * dropped, so a result for another list cannot fill this one. Unlike onSearchResultOnMain, it
     * neither rolls page back on failure nor unregisters.
     */
    fun onEvent(event: FundManager.EventSearchFund) {
        hideLoadingState()
        if (event.isSuccess && event.titleEnum == productTitle) {
            // a debug message for the current page is built but not used
            TitleBarFragment.logTag
            StringBuilder().append("page = ").append(page)
            val fundList = event.fundList
            if (fundList != null) {
                for (fundListData in fundList) {
                    fundListData.titleEnum = event.titleEnum
                }
                val list = ArrayList<Any>()
                list.addAll(fundList)
                // The first page clears the rows and adds a sort header built with a fifth
                // argument, false, which the search header omits.
                if (event.currentPage == firstPage) {
                    recyclerView.smoothScrollToPosition(0)
                    categoryAdapter?.let {
                        it.setOrder(currentOrder)
                        it.clearFunds()
                    }
                    list.add(
                        0,
                        FundSortHeader(
                            event.titleEnum,
                            currentOrder, headerFlag, showSortHeader, false
                        )
                    )
                }
                // the result is not used
                event.titleEnum.categoryName
                categoryAdapter?.addFunds(list)
            }
        }
        updateEmptyState(false)
    }

    /**
     * Loading is hidden and listAdapter is attached even when the result failed or has another
     * category.
     */
    fun onEvent(event: UniversalManager.EventUniversal) {
        if (event.isSuccess) {
            when (event.type) {
                // Each LORBEREX result replaces the whole list, so a later page does not add to
                // an earlier one.
                MarketCategory.LORBEREX -> {
                    val items = ArrayList<QuoteHolder>()

                    // Each quote is wrapped in a QuoteHolder, so the adapter receives one row per
                    // quote, in the order the result gives them.
                    for (quote in event.quote) {
                        items.add(QuoteHolder(quote))
                    }
                    listAdapter?.let {
                        it.clearItems()
                        it.appendFundThemes(items)
                    }
                }

                else -> {}
            }
        }
        recyclerView.adapter = listAdapter
        hideLoadingState()
    }

    /**
     * Only the full-screen animation is shown; the pull-to-refresh indicator is driven by the
     * refresh layout itself.
     */
    private fun showLoading() {
        if (loadingView.visibility != View.VISIBLE) {
            loadingView.visibility = View.VISIBLE
        }
    }

    /**
     * Ends both the load-more and refresh indicators, since a result does not record which gesture
     * started the request.
     */
    private fun hideLoadingState() {
        swipeRefreshLayout.finishLoadMore()
        swipeRefreshLayout.finishRefresh(true)
        if (loadingView.visibility == View.VISIBLE) {
            loadingView.visibility = View.GONE
        }
    }

    /**
     * Counts the rows of whichever adapter is attached at the moment, which may be either
     * categoryAdapter or listAdapter.
     */
    private fun hasItems(): Boolean {
        return recyclerView.adapter!!.itemCount > 0
    }

    /**
     * Sets the title bar visibility after the first super call. For a product page it returns
     * null, so no title bar view is supplied; otherwise it returns the view from super.
     */
    override fun createTitleBar(inflater: LayoutInflater): View? {
        super.createTitleBar(inflater)
        if (fromProductPage) {
            titleBar.visibility = View.GONE
        } else {
            titleBar.visibility = View.VISIBLE
        }
        return if (fromProductPage) {
            null
        } else super.createTitleBar(inflater)
    }

    /**
     * The back icon finishes the host activity. When showBackButton is false, the icon is made
     * INVISIBLE rather than GONE, so it still keeps its space.
     */
    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        if (fromProductPage) {
            titleBar.visibility = View.GONE
        } else {
            titleBar.visibility = View.VISIBLE
            titleLeftImage.setImageResource(R.drawable.icon_back_grey_2)
            if (showBackButton) {
                titleLeftImage.setOnClickListener(View.OnClickListener {
                    val activity = activity
                    activity?.finish()
                })
            } else {
                titleLeftImage.visibility = View.INVISIBLE
            }
            // The string resource wins when titleResId is set; otherwise the text passed to a
            // constructor is shown.
            titleText.text = titleResId
                ?.let { getText(it) } ?: titleText2
        }
    }

    /**
     * The loading animation starts visible, so something shows until the first result calls
     * hideLoadingState.
     */
    override fun onMainViewCreated(layout: View) {
        swipeRefreshLayout = layout.findViewById(R.id.fund_market_swipe_view)
        // pull to refresh reloads from the first page
        swipeRefreshLayout.setOnRefreshListener { doRefresh(true) }
        // load more fetches the next page
        swipeRefreshLayout.setOnLoadMoreListener {
            // The page is raised before doRefresh(false), which keeps page as it is and so
            // requests the next page.
            page++
            doRefresh(false)
        }
        recyclerView = layout.findViewById(R.id.main_pager)
        comparePanel = layout.findViewById(R.id.compare_panel)
        loadingView = layout.findViewById(R.id.bg_loading)
        loadingView.visibility = View.VISIBLE
        emptyPageView = layout.findViewById(R.id.empty_page)
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_fund_search_v11
    }

    override fun getTitleResId(): Int? {
        return R.string.market_tab_fund_list
    }

    /**
     * The listener turns adapter events into state changes. A PerformanceOrder sets the sort and
     * reloads, a Boolean sets headerFlag and reloads, and the string "filter" opens the filter
     * screen for the current list type. categoryAdapter is attached first, and the first load is
     * posted.
     */
    protected override fun initMainView(view: View, savedInstanceState: Bundle?) { // Setup the RecyclerView
        listAdapter = MarketFundAdapter(context)
        categoryAdapter = FundListAdapter()
        categoryAdapter!!.setListener { view, event: Any? ->
            if (event is PerformanceOrder) {
                currentOrder = event
                doRefresh(true)
            } else if (event is Boolean) {
                headerFlag = event
                doRefresh(true)
            } else if (event is String) {
                if (event == "filter") {
                    // Start Filter Activity
                    FundFilterActivity.startFilterForResult(this, productTitle)
                }
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = categoryAdapter
        refreshDelayed(true)
    }

    /**
     * For list types not named below, including FUND, HOTBUYFUND and null, the result is
     * "fund_ranking", since a non-null titleKey has already been returned by this point.
     */
    override fun getScreenName(): String { // titleKey takes precedence
        if (titleKey != null) return titleKey!!
        return when (productTitle) {
            FundSearchCondition.FundListType.FundBestSelling -> "fund_hot_best_selling"
            FundSearchCondition.FundListType.FundRising -> "fund_hot_rising"
            FundSearchCondition.FundListType.FundTopHolding -> "fund_hot_top_holding"
            FundSearchCondition.FundListType.FundCategoryStock -> "fund_stock"
            FundSearchCondition.FundListType.FundCategoryMoney -> "fund_money"
            FundSearchCondition.FundListType.FundCategoryBonds -> "fund_bonds"
            FundSearchCondition.FundListType.FundCategoryBalanced -> "fund_balanced"
            FundSearchCondition.FundListType.FundCategoryFixedIncome -> "fund_fixed_income"
            FundSearchCondition.FundListType.FundCategorySearch -> "fund_search"
            FundSearchCondition.FundListType.LORBEREX -> "fund_topic"
            FundSearchCondition.FundListType.FUNDRANK -> "fund_ranking"
            else -> if (titleResId != null && titleKey != null) titleKey!! else "fund_ranking"
        }
    }

    /**
     * Bus-delivered rankings are appended to listAdapter without clearing it, unlike the
     * HOTBUYFUND branch of doRefresh, which clears on the first page.
     */
    fun onEvent(event: FundManager.EventFundRanking) {
        if (event.isSuccess) {
            val list: MutableList<FundRanking> = ArrayList()
            val rankings = event.fundList
            if (rankings != null && rankings.isNotEmpty()) {
                list.addAll(rankings)
                for (fundRanking in list) {
                    fundRanking.titleEnum = event.titleEnum
                }
            }
            listAdapter?.appendFundRankings(list)
            recyclerView.adapter = listAdapter
        }
        hideLoadingState()
    }

    /**
     * Unregisters from all three buses. The fund-manager bus was also registered in onCreate, and
     * onResume registers it again.
     */
    override fun onPause() {
        MainApplication.getApp().fundCenter.searchManager.eventBus.unregister(this)
        MainApplication.getApp().reuterCenter.universalManager.eventBus.unregister(this)
        MainApplication.getApp().fundCenter.fundManager.eventBus.unregister(this)
        super.onPause()
    }

    /**
     * Registers on all three buses each time the fragment resumes, clears the EvveZaManager host
     * and redraws the compare panel.
     */
    override fun onResume() {
        super.onResume()
        MainApplication.getApp().fundCenter.searchManager.eventBus.register(this)
        MainApplication.getApp().reuterCenter.universalManager.eventBus.register(this)
        MainApplication.getApp().fundCenter.fundManager.eventBus.register(this)
        EvveZaManager.setHost(null)
        updateComparePanel()
    }

    /**
     * Restarts from the first page so that the new filter option is read.
     */
    private fun reloadFilter() {
        doRefresh(true)
    }

    /**
     * Adds the panel view only when the container is empty, so repeated resumes do not stack
     * copies; the container is emptied once no funds remain.
     */
    private fun updateComparePanel() {
        if (EvveZaManager.getInstance().hasFunds()) {
            if (comparePanel != null && comparePanel!!.childCount == 0) {
                comparePanel!!.addView(
                    EvveZaManager.getInstance().obtainPanel(),
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        } else {
            comparePanel?.removeAllViews()
        }
    }

    /**
     * Sets the order and headerFlag before the posted first refresh reads them, and registers on
     * the fund-manager bus until onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentOrder = if (fromProductPage) {
            PerformanceOrder.P_ONE_DAY
        } else {
            PerformanceOrder.P_ONE_MONTH
        }

        headerFlag = true
        MainApplication.getApp().fundCenter.fundManager.eventBus.register(this)
    }

    override fun onDestroy() {
        MainApplication.getApp().fundCenter.fundManager.eventBus.unregister(this)
        super.onDestroy()
    }

    /**
     * Redraws the compare panel and every row, so rows can reflect the new comparison state.
     */
    fun onEvent(event: FundManager.EventEvveZaUpdated?) {
        updateComparePanel()
        categoryAdapter?.notifyDataSetChanged()
    }

    /**
     * The three hot-list types log FUND_HOT_CLICK; all other types, and null, log FUND_LIST_CLICK.
     */
    fun onEvent(event: FundManager.EventEvveZaClicked?) {
        var act = AnalyticsAction.FUND_LIST_CLICK
        when (productTitle) {
            FundSearchCondition.FundListType.FundBestSelling -> act = AnalyticsAction.FUND_HOT_CLICK
            FundSearchCondition.FundListType.FundRising -> act = AnalyticsAction.FUND_HOT_CLICK
            FundSearchCondition.FundListType.FundTopHolding -> act = AnalyticsAction.FUND_HOT_CLICK
            else -> {}
        }
        MainApplication.getApp().logEvent(act, "基金_開始比較")
    }

    /**
     * True only for the three hot-list types.
     */
    override fun isAttachViewPager(): Boolean {
        return when (productTitle) {
            FundSearchCondition.FundListType.FundBestSelling -> true
            FundSearchCondition.FundListType.FundRising -> true
            FundSearchCondition.FundListType.FundTopHolding -> true
            else -> false
        }
    }

    /**
     * Reloads only for request code 45678 with RESULT_OK and the changed extra set to true; a
     * missing intent or extra counts as unchanged. Every other result goes to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 45678) {
            if (resultCode == Activity.RESULT_OK) {
                // handle filter
                val hasChanged = data?.getBooleanExtra("extra.key.filter.option.result.has.changed", false)
                if (hasChanged == true) {
                    reloadFilter()
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
