/*
 * Shows a paged, sortable list of funds for one investment theme inside a view pager, with
 * pull-to-refresh, load-more and a banner ad that appears once the user scrolls. The theme and
 * topic id sit in companion fields that must be set before a fetch runs, since each fetch and the
 * screen name read them. onCreate sets the default sort, onMainViewCreated binds views and swipe
 * listeners, and initMainView builds the adapter and posts the first page-one fetch. Results come
 * back from the coroutine in fetchFunds or through the onEvent handlers on the event buses
 * registered in onCreate; both paths clear the adapter and prepend a sort header when page one
 * returns. The compare panel is rebuilt on resume and on update events.
 */
package app.lorberex

import analytics.AnalyticsAction
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.EvveZaManager
import app.base.TitleBarFragment
import app.fund.model.FundSearchCondition
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.FundFilterActivity
import com.fenmevia.android.common.constant.PerformanceOrder
import com.fenmevia.android.fragment.market.adapter.FundListAdapter
import com.fenmevia.android.model.data.fund.FundSortHeader
import com.fenmevia.android.model.data.fund.LocalFundFilterOption
import com.fenmevia.android.network.manager.fund.manager.FundManager
import com.fenmevia.android.network.manager.fund.manager.SearchManager
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.AdListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class LorbeRexRelatedFundFragment  : TitleBarFragment() {

    /**
     * Companion fields are shared by every instance of this fragment, so setting them changes what
     * the next fetch and screen name of any instance read.
     */
    companion object {

        private var investTheme = "" // 主題

        fun setInvestTheme( investTheme: String) {
            this.investTheme = investTheme
        }

        private var topicId = "" // 專題ID

        fun setTopicId( topicId: String) {
            this.topicId = topicId
        }
    }

    private val firstPage = 1
    /**
     * Starts at 0 and becomes 1 only when a refresh runs; load-more increments it before fetching
     * and a failed load-more steps it back, e.g. page 3 goes to 4, fails, and returns to 3.
     */
    private var currentPage = 0
    private var ascending = false
    /**
     * Assigned in onCreate, which runs before any view exists, so fetchFunds and the adapter
     * listener can read it.
     */
    private lateinit var currentOrder: PerformanceOrder
    private var filterOption: FundSearchCondition? = null

    private var compareBar: ConstraintLayout? = null

    private var adView: AdManagerAdView? = null
    /**
     * Set only in onAdLoaded; once true, showAd makes the view visible without requesting another
     * ad.
     */
    private var adLoaded = false
    private var adCloseView: AppCompatImageView? = null
    /**
     * Once the close button is tapped this stays true for the fragment's lifetime, so scrolling
     * never brings the ad back.
     */
    private var adClosed = false

    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var loading: LottieAnimationView
    private var emptyPageView: View? = null
    private var adapter: FundListAdapter? = null
    /**
     * MainScope dispatches on the main thread, so fetch results can update views directly; it is
     * cancelled in onDestroy.
     */
    private val fetchScope = MainScope()

    /**
     * Built from the companion topicId at the moment it is called.
     */
    override fun getScreenName(): String? = "fund_topic_${topicId}_related_fund"

    override fun getTitleResId(): Int? = R.string.market_tab_fund_list

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    override fun getMainViewLayout(): Int = R.layout.container_fund_search

    override fun isAttachViewPager() = true

    override fun onMainViewCreated(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.fund_market_swipe_view)
        swipeRefreshLayout.setOnRefreshListener {
            // Refresh restarts from page one because fetchFunds resets currentPage when isRefresh
            // is true.
            fetchFunds(true)
        }
        swipeRefreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request; fetchFunds rolls it back if that request
            // fails.
            currentPage += 1
            fetchFunds(false)
        }
        recyclerView = view.findViewById(R.id.main_pager)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // The ad is offered once the first visible item position is 1 or more;
                    // maybeShowAd filters out repeat and closed cases.
                    if (firstItemPosition >= 1) {
                        maybeShowAd()
                    }
                }
            }
        })
        compareBar = view.findViewById(R.id.compare_panel)
        loading = view.findViewById(R.id.bg_loading)

        // The spinner stays visible from view creation until the first result calls hideLoading.
        loading.visibility = View.VISIBLE

        emptyPageView = view.findViewById(R.id.empty_page)
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        adapter = FundListAdapter().apply {
            // The adapter reports clicks by data type: a PerformanceOrder changes the sort column,
            // a Boolean changes direction, and the string "filter" opens the filter page; both
            // sort changes refetch from page one.
            setListener { v, data ->
                when (data) {
                    is PerformanceOrder -> {
                        currentOrder = data
                        fetchFunds(true)
                    }

                    is Boolean -> {
                        ascending = data
                        fetchFunds(true)
                    }

                    is String -> {
                        if (data == "filter") {
                            // Passes filterOption?.listType, which is null while filterOption is
                            // null.
                            FundFilterActivity.startFilterForResult(
                                this@LorbeRexRelatedFundFragment,
                                filterOption?.listType
                            )
                        }
                    }
                }
            }
        }

        recyclerView.apply {
            // Replaces the layout manager set in onMainViewCreated; the scroll listener still
            // works because it only checks for LinearLayoutManager.
            layoutManager = LinearLayoutManager(this@LorbeRexRelatedFundFragment.context, LinearLayoutManager.VERTICAL, false)
            adapter = this@LorbeRexRelatedFundFragment.adapter
        }

        // Posted rather than called directly, so the first fetch runs in a later main-thread
        // message after initMainView returns.
        postFetch(isRefresh = true)

        // ----- 廣告 -----
        adView = view.findViewById(R.id.ad_view)
        adCloseView = view.findViewById(R.id.adClose)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Default sort is one-month performance ascending, set before the adapter or any fetch can
        // use it.
        currentOrder = PerformanceOrder.P_ONE_MONTH
        ascending = true
        MainApplication.instance.fundCenter.fundManager.eventBus.register(this)
        MainApplication.instance.fundCenter.searchManager.eventBus.register(this)
    }

    override fun onDestroy() {
        MainApplication.instance.fundCenter.fundManager.eventBus.unregister(this)
        MainApplication.instance.fundCenter.searchManager.eventBus.unregister(this)
        // Cancelling the scope stops pending fetch coroutines so they do not update views after
        // the fragment is destroyed.
        fetchScope.cancel()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 基金篩選頁回傳
            45678 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // Only an OK result with the changed flag set reloads; an OK result
                        // without it does nothing, and any other result goes to super.
                        if (data?.getBooleanExtra("extra.key.filter.option.result.has.changed", false) == true) {
                            reload()
                        }
                    }
                    else -> {
                        super.onActivityResult(requestCode, resultCode, data)
                    }
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    fun showAd() {
        adView?.visibility = View.VISIBLE
        adCloseView?.visibility = View.VISIBLE
        // Closing hides both views and sets adClosed, which maybeShowAd checks before showing
        // again.
        adCloseView?.setOnClickListener {
            adView?.visibility = View.GONE
            adCloseView?.visibility = View.GONE
            adClosed = true
        }

        if (!adLoaded) { loadAd() }
    }

    private fun loadAd() {
        adView?.adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: LoadAdError) {
                logger.tag()
                Log.w("LorbeRexRelatedFund", "NewsDetailAdAboveRelatedNewsVH onAdFailedToLoad errorCode = $errorCode")
            }

            override fun onAdLoaded() {
                adLoaded = true
                logger.tag()
            }
        }
        RequestConfiguration.Builder()
        adView?.loadAd(AdManagerAdRequest.Builder().build())
    }

    private fun fetchFunds(isRefresh: Boolean) {
        if (isRefresh) {
            currentPage = firstPage
        }

        // With isRefresh true the list is never marked empty here, so existing rows stay visible
        // while page one loads.
        updateEmptyState(isRefresh)

        if (isRefresh) {
            showLoading()
        }

        val app = MainApplication.instance

        val newFilterOption: LocalFundFilterOption = app.fundFilterOption

        // The theme list sent with the search holds exactly one entry, the companion investTheme,
        // replacing any theme selection the option held.
        val selectedInvestTheme = ArrayList<String>()
        selectedInvestTheme.add(investTheme)
        newFilterOption.selectedInvestTheme = selectedInvestTheme

        fetchScope.launch {
            val result = app
                .fundCenter
                .searchManager
                .searchThemeFund(
                    FundSearchCondition.FundListType.LORBEREX,
                    currentOrder,
                    currentPage,
                    ascending,
                    "changePercent,baseCurrency,classCurrency,priceDate,inceptionDate,accReturn3Year,accReturn5Year,fenmeviaId,displayNameLocal,forSale,return1Day,return1Month,return1Week,return1Year,return3Month,return6Month,returnYTD,sitca,isin,onshore",
                    newFilterOption
                )
            // Runs on success and failure alike, ending both the refresh and the load-more
            // indicators.
            hideLoading()
            if (result.isSuccess && result.fundList != null) {
                val list: MutableList<Any> = ArrayList()
                val fundList = result.fundList!!
                for (fundDetail in fundList) {
                    // Each fund gets the result's titleEnum so its row matches the header built
                    // below.
                    fundDetail.titleEnum = result.titleEnum
                }
                list.addAll(fundList)
                // Page one replaces the list: the adapter is cleared and a sort header is put at
                // index 0, so 20 funds become 21 rows; later pages are appended without a header.
                if (result.currentPage == firstPage) {
                    recyclerView.smoothScrollToPosition(0)
                    adapter?.apply {
                        setOrder(currentOrder)
                        clearFunds()
                    }
                    val header = FundSortHeader(result.titleEnum, currentOrder, ascending, false)
                    list.add(0, header)
                }
                adapter?.addFunds(ArrayList(list))
            } else if (!isRefresh) {
                currentPage -= 1
            }
            // Called with false, so an adapter still holding no items now shows the empty page.
            updateEmptyState(false)
        }
    }

    private fun postFetch(isRefresh: Boolean) {
        Handler(Looper.getMainLooper()).post { fetchFunds(isRefresh) }
    }

    private fun reload() {
        fetchFunds(isRefresh = true)
    }

    private fun maybeShowAd() {
        // Needs both that the ad is not already visible and that the user has not closed it.
        if (adView?.visibility != View.VISIBLE && !adClosed) {
            showAd()
        }
    }

    private fun hideLoading() {
        swipeRefreshLayout.finishLoadMore()
        // Both finish calls are made whichever gesture started the request.
        swipeRefreshLayout.finishRefresh(true)
        if (loading.visibility == View.VISIBLE) {
            loading.visibility = View.GONE
        }
    }

    private fun showLoading() {
        if (loading.visibility != View.VISIBLE) {
            loading.visibility = View.VISIBLE
        }
    }

    private fun updateCompareBar() {
        if (EvveZaManager.getInstance().hasFunds()) {
            // The panel is added only when the bar has no children, so repeated calls do not stack
            // panels; with a null compareBar neither branch changes anything.
            if (compareBar?.childCount == 0) {
                compareBar?.addView(
                    EvveZaManager.getInstance().obtainPanel(),
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        } else {
            compareBar?.removeAllViews()
        }
    }

    private fun hasItems() = (adapter?.itemCount ?: 0) > 0

    private fun updateEmptyState(isRefresh: Boolean) {
        if (!isAdded) {
            return
        }
        // Example: 0 items with isRefresh false shows the empty page and hides the list; 0 items
        // with isRefresh true keeps the list visible.
        val empty = !hasItems() && !isRefresh
        swipeRefreshLayout.setEnableRefresh(true)
        recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        emptyPageView?.visibility = if (empty) View.VISIBLE else View.GONE
    }

    /**
     * Handles search results delivered on the search manager's bus; same page-one handling as
     * fetchFunds, but a failure does not roll back currentPage.
     */
    fun onEvent(event: SearchManager.EventSearchFund) {
        hideLoading()
        if (event.isSuccess && event.fundList != null) {
            val list: MutableList<Any> = ArrayList()
            val fundList = event.fundList!!
            for (fundDetail in fundList) {
                fundDetail.titleEnum = event.titleEnum
            }
            list.addAll(fundList)
            if (event.currentPage == firstPage) {
                recyclerView.smoothScrollToPosition(0)
                adapter?.apply {
                    setOrder(currentOrder)
                    clearFunds()
                }
                list.add(0, FundSortHeader(event.titleEnum, currentOrder, ascending, false))
            }
            adapter?.addFunds(ArrayList(list))
        }
        updateEmptyState(false)
    }

    override fun onResume() {
        super.onResume()
        updateCompareBar()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun onEvent(event: FundManager.EventEvveZaUpdated) {
        updateCompareBar()
        // Rebinds all rows after the compare bar is updated.
        adapter?.notifyDataSetChanged()
    }

    fun onEvent(event: FundManager.EventEvveZaClicked) {
        MainApplication.instance.logEvent(AnalyticsAction.FUND_TOPIC_CLICK, "基金_開始比較")
    }
}
