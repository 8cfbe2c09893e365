/*
 * Shows a paged, sortable list of funds with pull-to-refresh, load-more, a comparison panel and a
 * banner ad that appears once the user scrolls. Each load goes through doRefresh, which asks the
 * search manager's searchFund for one page using the list type, sort order, direction, page number
 * and the app-wide filter option. On page 1 it clears the adapter and puts a sort header first,
 * and on later pages it appends the funds. Sort changes from the adapter and filter results from
 * the filter screen restart at page 1. The fragment also listens on two event buses through its
 * onEvent methods and unregisters from both in onDestroy.
 */
package app.garrolio

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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

class FundSearchFragment : TitleBarFragment() {

    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private var comparePanel: ConstraintLayout? = null
    private lateinit var loading: LottieAnimationView
    /**
     * Null until initMainView looks it up; showAd, loadAd and maybeShowAd reach it only through
     * safe calls.
     */
    private var adView: AdManagerAdView? = null
    private var adCloseView: AppCompatImageView? = null
    private var emptyView: View? = null

    private var adapter: FundListAdapter? = null
    /**
     * Starts at 0 until the first refresh sets it to firstPage. Load-more increments it before
     * fetching, and a failed load-more steps it back, so a failed request for page 3 returns it to
     * 2.
     */
    private var currentPage: Int = 0
    /**
     * lateinit: onCreate sets it to P_ONE_MONTH, and doRefresh, searchFund and the sort header all
     * read it.
     */
    private lateinit var currentOrder: PerformanceOrder
    private var ascending: Boolean = false
    /**
     * adLoaded stops repeated loadAd calls once an ad has arrived. adClosed is set by the close
     * button and keeps maybeShowAd from showing the ad again for the life of this instance.
     */
    private var adLoaded: Boolean = false
    private var adClosed: Boolean = false
    private val firstPage = 1
    /**
     * Supplies the list type for searches and for the filter screen; while it is null, searches
     * fall back to FundListType.FUND.
     */
    private var productTitle: FundSearchCondition? = null
    /**
     * Makes sure the search manager bus is registered only once, on the first doRefresh, and
     * unregistered in onDestroy only if it was registered.
     */
    private var searchBusRegistered: Boolean = false

    /**
     * False while the adapter is still null, because the count then defaults to 0.
     */
    private val hasItems: Boolean
        get() = (adapter?.getItemCount() ?: 0) > 0

    /**
     * Posts to the main looper, so the first load runs only after the current main-thread work,
     * including the rest of initMainView, has finished.
     */
    private fun postRefresh(isRefresh: Boolean) {
        Handler(Looper.getMainLooper()).post {
            doRefresh(isRefresh)
        }
    }

    /**
     * With isRefresh true it restarts at firstPage and shows the loading animation; with false it
     * fetches whatever page the caller has already put in currentPage.
     */
    private fun doRefresh(isRefresh: Boolean) {
        if (isRefresh) currentPage = firstPage
        // Passing isRefresh as the loading flag keeps the list shown during a refresh even with no
        // rows yet. A load-more passes false, so an empty adapter still shows the empty view.
        updateListVisibility(isRefresh)
        if (isRefresh) showLoading()

        val filterOption = MainApplication.getApp().fundFilterOption
        if (!searchBusRegistered) {
            MainApplication.getApp().fundCenter.searchManager.eventBus.register(this)
            searchBusRegistered = true
        }

        // The coroutine runs on the main dispatcher, so the view and adapter calls that follow
        // searchFund stay on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val result = MainApplication.getApp().fundCenter.searchManager.searchFund(
                productTitle?.listType ?: FundSearchCondition.FundListType.FUND,
                currentOrder, currentPage, ascending,
                "changePercent,accReturn3Year,accReturn5Year,fenmeviaId,displayName,displayNameLocal,return1Day,return1Month,inceptionDate,managementFee,nav,netAsset,netAssetDate,change,changePercent,return1Week,return1Year,return3Month,return6Month,returnYTD,forSale,onshore,isin,sitca,fundYesId,baseCurrency,priceDate,categoryAbbr,categoryAbbrId,classCurrencyName,classCurrency,classCurrencyTrend,sitca",
                filterOption
            )

            // Ends both the refresh and the load-more indicators whatever the outcome, so a failed
            // request leaves no spinner running.
            finishLoading()

            if (result.isSuccess && result.fundList != null) {
                val items: MutableList<Any> = ArrayList()
                // Each fund takes the result's titleEnum before it reaches the adapter.
                for (f in result.fundList!!) {
                    f.titleEnum = result.titleEnum
                }
                items.addAll(result.fundList!!)

                // Example: a result for page 1 replaces the list. It scrolls to the top, records
                // the order in the adapter, drops the old funds and puts a FundSortHeader with the
                // current order and direction at index 0. Page 2 and later only append.
                if (result.currentPage == firstPage) {
                    recyclerView.smoothScrollToPosition(0)
                    adapter?.setOrder(currentOrder)
                    adapter?.clearFunds()
                    items.add(0, FundSortHeader(currentOrder, ascending))
                }

                adapter?.addHeaderIfEmpty()
                adapter?.addFunds(ArrayList<Any>(items))
            } else if (!isRefresh) {
                currentPage--
            }

            // Recomputed with isLoading false: if the adapter is still empty after the request,
            // the list hides and the empty view shows.
            updateListVisibility(false)
        }
    }

    private fun finishLoading() {
        swipeRefreshLayout.finishLoadMore()
        swipeRefreshLayout.finishRefresh(true)
        if (loading.getVisibility() == View.VISIBLE) {
            loading.setVisibility(View.GONE)
        }
    }

    private fun showLoading() {
        if (loading.getVisibility() != View.VISIBLE) {
            loading.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Whether show or hide the compare panel.
     */
    private fun updateCompareBar() {
        // The panel view is added only when the container has no children, so repeated calls from
        // onResume and update events never stack copies. When no funds are held, the container is
        // emptied instead.
        if (EvveZaManager.getInstance().hasFunds()) {
            comparePanel?.apply {
                if (childCount == 0) {
                    addView(
                        EvveZaManager.getInstance().obtainPanel(),
                        ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
            }
        } else {
            comparePanel?.removeAllViews()
        }
    }

    /**
     * Whether show or hide the recycler list.
     */
    private fun updateListVisibility(isLoading: Boolean) {
        if (!isAdded) return

        // Example: 0 adapter rows and isLoading false hide the list and show the empty view; any
        // row, or an active refresh, does the reverse.
        val isHidden = !hasItems && !isLoading
        swipeRefreshLayout.setEnableRefresh(true)
        recyclerView.visibility = if (isHidden) View.GONE else View.VISIBLE
        emptyView?.setVisibility(if (isHidden) View.VISIBLE else View.GONE)
    }

    /**
     * Calls doRefresh directly rather than posting it. It is used by refresh and after a changed
     * filter result.
     */
    private fun reloadFirstPage() {
        doRefresh(true)
    }

    fun refresh() {
        reloadFirstPage()
    }

    override fun onMainViewCreated(view: View) {
        swipeRefreshLayout =
            view.findViewById<View>(R.id.fund_market_swipe_view) as SmartRefreshLayout
        // Pull-to-refresh restarts at page 1. Load-more advances currentPage first, so
        // doRefresh(false) fetches the next page.
        swipeRefreshLayout.setOnRefreshListener { refreshlayout -> doRefresh(true) }
        swipeRefreshLayout.setOnLoadMoreListener { refreshlayout ->
            currentPage++
            doRefresh(false)
        }

        recyclerView = view.findViewById<View>(R.id.main_pager) as RecyclerView
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.getContext()))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.getLayoutManager()
                if (layoutManager is LinearLayoutManager) {
                    val firstPosition = layoutManager.findFirstVisibleItemPosition()
                    // This fires while position 1 or later is the first visible row. maybeShowAd
                    // ignores the call while the ad is visible or after it was closed.
                    if (firstPosition >= 1) {
                        maybeShowAd()
                    }
                }
            }
        })

        comparePanel = view.findViewById(R.id.compare_panel)
        loading = view.findViewById(R.id.bg_loading)
        // Visible from the start until the first finishLoading hides it.
        loading.setVisibility(View.VISIBLE)
        emptyView = view.findViewById(R.id.empty_page)
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        // The adapter's listener carries three kinds of data. A PerformanceOrder changes the sort
        // field and a Boolean sets ascending, and both reload from page 1. The string "filter"
        // opens the filter screen for the current list type.
        adapter = FundListAdapter().apply {
            setListener { view, data ->
                if (data is PerformanceOrder) {
                    currentOrder = data
                    doRefresh(true)
                }
                if (data is Boolean) {
                    ascending = data
                    doRefresh(true)
                }
                if (data is String && data == "filter") {
                    FundFilterActivity.startFilterForResult(
                        this@FundSearchFragment, productTitle?.listType
                    )
                }
            }
        }
        recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        recyclerView.setAdapter(adapter)

        postRefresh(true)

        adView = view.findViewById(R.id.ad_view)
        adCloseView = view.findViewById(R.id.adClose)
    }

    /**
     * Shows the ad and its close button together. The close button hides both and sets adClosed.
     * An ad is requested only if none has loaded yet.
     */
    fun showAd() {
        adView?.visibility = View.VISIBLE
        adCloseView?.visibility = View.VISIBLE
        adCloseView?.setOnClickListener {
            adView?.visibility = View.GONE
            adCloseView?.visibility = View.GONE
            adClosed = true
        }

        if (!adLoaded) {
            loadAd()
        }
    }

    /**
     * adLoaded becomes true only in onAdLoaded, so after a failed load any later showAd call
     * requests an ad again.
     */
    private fun loadAd() {
        adView?.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: LoadAdError) {
                TitleBarFragment.logTag
                "NewsDetailAdAboveRelatedNewsVH onAdFailedToLoad errorCode = $errorCode"
            }

            override fun onAdLoaded() {
                adLoaded = true
                TitleBarFragment.logTag
            }
        })

        RequestConfiguration.Builder()
        adView?.loadAd(AdManagerAdRequest.Builder().build())
    }

    /**
     * Read on each search and when the filter screen opens, so a new value applies from the next
     * load.
     */
    fun setProductTitle(productTitle: FundSearchCondition) {
        this.productTitle = productTitle
    }

    /**
     * Scroll events call this repeatedly; the visibility and adClosed checks keep showAd from
     * running again while the ad is shown or after it was closed.
     */
    private fun maybeShowAd() {
        if (adView?.visibility != View.VISIBLE && !adClosed) {
            showAd()
        }
    }

    override fun getTitleResId(): Int? {
        return R.string.market_tab_fund_list
    }

    /**
     * Only request code 45678 with RESULT_OK and the boolean extra set to true reloads page 1.
     * RESULT_OK without that flag does nothing, and any other code or result goes to the
     * superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            45678 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        if (data?.getBooleanExtra(
                                "extra.key.filter.option.result.has.changed",
                                false
                            ) == true
                        ) {
                            reloadFirstPage()
                        }
                    }
                    else -> super.onActivityResult(requestCode, resultCode, data)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Sets the default sort to one-month performance, ascending, before any load can read it. The
     * fund manager bus registration here is paired with the unregister in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentOrder = PerformanceOrder.P_ONE_MONTH
        ascending = true
        MainApplication.getApp().fundCenter.fundManager.eventBus.register(this)
    }

    /**
     * Unregisters both buses before super.onDestroy, and the search bus only if doRefresh
     * registered it.
     */
    override fun onDestroy() {
        MainApplication.getApp().fundCenter.fundManager.eventBus.unregister(this)
        if (searchBusRegistered) {
            MainApplication.getApp().fundCenter.searchManager.eventBus.unregister(this)
            searchBusRegistered = false
        }
        super.onDestroy()
    }

    /**
     * Merges search results from the search manager's bus the same way doRefresh does, but never
     * changes currentPage, so a failed event leaves the page count as it is.
     */
    fun onEvent(event: SearchManager.EventSearchFund) {
        finishLoading()

        if (event.isSuccess && event.fundList != null) {
            val items: MutableList<Any> = ArrayList()
            for (f in event.fundList!!) {
                f.titleEnum = event.titleEnum
            }
            items.addAll(event.fundList!!)

            if (event.currentPage == firstPage) {
                recyclerView.smoothScrollToPosition(0)
                adapter?.setOrder(currentOrder)
                adapter?.clearFunds()
                items.add(0, FundSortHeader(currentOrder, ascending))
            }

            adapter?.addHeaderIfEmpty()
            adapter?.addFunds(ArrayList<Any>(items))
        }

        updateListVisibility(false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the panel matches the comparison manager's state whenever the
        // screen returns.
        updateCompareBar()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun onEvent(event: FundManager.EventEvveZaUpdated?) {
        updateCompareBar()
        adapter?.notifyDataSetChanged()
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_fund_search
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    override fun getScreenName(): String {
        return "fund_ranking"
    }

    override fun isAttachViewPager(): Boolean {
        return true
    }
}
