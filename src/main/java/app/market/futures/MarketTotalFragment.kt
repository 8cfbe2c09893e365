/*
 * Builds a market overview list by loading quote categories one after another and shows a banner
 * ad on demand. startLoading clears the adapter and queues the categories in productTypes.
 * loadProducts then fetches one category on the main dispatcher, and handleProductResult binds it
 * and requests the next, so sections arrive in list order. Each request remembers which
 * pendingTypes list was current, so results from a load that a refresh has replaced are dropped.
 * Event bus registration and the adapter's renew job start in onResume and stop in onPause.
 */
package app.market.futures

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.fund.model.EmptyStateItem
import app.fund.model.QuoteList
import app.fund.model.TypeWrapper
import app.market.MarketZaldeRixFragment
import app.market.adapter.MarketAdapter
import app.market.util.TypeSelectListener
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.MarketCategory
import com.fenmevia.android.common.constant.ReportFormat
import com.fenmevia.android.fragment.market.widget.marketV20.MarketSortHeaderVH
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.AdListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import prefs.LocalPreferences
import zalderix.ZaldeRixManager

class MarketTotalFragment: TitleBarFragment(), TypeSelectListener {

    /**
     * Supplies quote lists per category; the companion's appRepository reads the same manager and
     * is used only for the event bus.
     */
    val repository = MainApplication.getInstance().reuterCenter.zaldeRixManager
    /**
     * Local copy of the adapter-wide span count, compared in onIndexChanged to detect that another
     * tab changed the shared value.
     */
    private var spanCount = MarketAdapter.spanCount
    private lateinit var marketAdapter: MarketAdapter
    lateinit var totalRecyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private lateinit var loading: LottieAnimationView
    /**
     * Categories not yet requested; the identity of this list instance also marks which load
     * generation a result belongs to.
     */
    private var pendingTypes: MutableList<MarketCategory> = mutableListOf()
    //============廣告===============
    private var adView: AdManagerAdView? = null
    private var adClose: AppCompatImageView? = null
    private var adTxv: AppCompatTextView? = null
    /**
     * Once true, setupAdView no longer calls loadAd.
     */
    private var isAdLoaded = false
    /**
     * Set by the close button and never reset, so scrolling cannot bring a dismissed ad back.
     */
    private var isAdDismissed = false
    /**
     * Renew job returned by the adapter in onResume and cancelled in onPause.
     */
    private var loadJob: Job? = null

    override fun getTitleResId(): Int? = R.string.market_total
    /**
     * Index 1 logs the screen event and, when visible, records that the market screen was reached.
     * The grid is rebuilt only when arriving from a different tab whose shared span count differs
     * from ours. The tab name is then set so the same switch is not handled twice.
     */
    override fun onIndexChanged(index: Int) {
        if (index == 1) {
            logScreenEvent(isVisible, "ZaldeRix_總覽")
            if (isVisible) {
                LocalPreferences.getInstance(requireContext()).put("isMarketNavigated", true)
            }
        }
        if (MarketZaldeRixFragment.savedTabName != "總覽"
            && spanCount != MarketAdapter.spanCount){
            changeSpanCount(MarketAdapter.spanCount)
        }
        MarketZaldeRixFragment.savedTabName = "總覽"
    }

    /**
     * Only Close, ChangePercent and Change re-sort the adapter; any other sort type leaves the
     * order unchanged.
     */
    fun onEvent(sortEvent: ZaldeRixManager.SortTypeQuoteResult){
        logger.getTag()
        "sort type = ${sortEvent.sortType}"
        when(sortEvent.sortType){
            MarketSortHeaderVH.SortType.Close -> {
                marketAdapter.sortBy(MarketSortHeaderVH.SortType.Close)
            }
            MarketSortHeaderVH.SortType.ChangePercent -> {
                marketAdapter.sortBy(MarketSortHeaderVH.SortType.ChangePercent)
            }
            MarketSortHeaderVH.SortType.Change -> {
                marketAdapter.sortBy(MarketSortHeaderVH.SortType.Change)
            }
            else -> {}
        }
    }

    override fun onPause() {
        appRepository.getEventBus().unregister(this@MarketTotalFragment)
        MainApplication.getInstance().commonHelper.getEventBus().unregister(this@MarketTotalFragment)
        // The job is copied before launching, so this coroutine cancels the job from this pause
        // even if onResume assigns a new one. cancelAndJoin suspends, so it runs in its own
        // Default scope and does not block onPause.
        val job = loadJob
        CoroutineScope(Dispatchers.Default).launch {
            job?.cancelAndJoin()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Quote values are synced before the event buses and the renew job start delivering
        // updates.
        marketAdapter.syncQuoteValues()
        appRepository.getEventBus().register(this@MarketTotalFragment)
        MainApplication.getInstance().commonHelper.getEventBus().register(this@MarketTotalFragment)
        loadJob = marketAdapter.startRenewJob()
    }

    override fun getMainViewLayout(): Int {
        return R.layout.market_v11_fragment
    }

    /**
     * Uses totalRecyclerView and loading, which are lateinit and must already be assigned by
     * onMainViewCreated, otherwise access throws. The adapter's callback routes span changes
     * through changeSpanCount.
     */
    override fun initMainView(view: View?, savedInstanceState: Bundle?) {
        marketAdapter = MarketAdapter(context){
            changeSpanCount(it)
        }

        totalRecyclerView.layoutManager = LinearLayoutManager(context)
        // Replaces the linear manager just set with the grid manager that is actually used.
        setupGridLayout()
        totalRecyclerView.adapter = marketAdapter

        startLoading()
    }

    override fun onMainViewCreated(view: View) {
        loading = view.findViewById(R.id.bg_loading)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        totalRecyclerView = view.findViewById(R.id.totalRecyclerView)
        adView = view.findViewById(R.id.adView)
        adClose = view.findViewById(R.id.adClose)
        adTxv = view.findViewById(R.id.adTxv)

        totalRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager
                // GridLayoutManager extends LinearLayoutManager, so this check also passes for the
                // grid. It fires on each scroll event while item 2 is the first visible item.
                if (layoutManager is LinearLayoutManager
                    && layoutManager.findFirstVisibleItemPosition() == 2) {

                    retryLoadAdIfHidden(this@MarketTotalFragment)

                }
            }
        })

        swipeRefreshLayout.setOnRefreshListener {
            // Shared quotes are cleared before the staged load restarts from the first category.
            MarketAdapter.sharedQuotes.clear()
            startLoading()
        }
    }

    private fun setupAdView() {
        // Closing hides the ad, its close button and its label together.
        adClose?.setOnClickListener {
            listOf(adView, adClose, adTxv).forEach {
                it?.visibility = View.GONE
            }
            isAdDismissed = true
        }

        if (!isAdLoaded) {
            loadAd(this)
        }
    }

    /**
     * Needs productTypes to be non-empty. With AMMR and SMWM, AMMR is requested and pendingTypes
     * is left as [SMWM]. Assigning a new list instance invalidates any load still in flight.
     */
    fun startLoading() {
        marketAdapter.clearItems()
        pendingTypes = productTypes.toMutableList()
        val nextStage = pendingTypes[0]
        pendingTypes.removeAt(0)
        loading.visibility = View.VISIBLE
        loadProducts(nextStage)
    }

    fun loadProducts(type: MarketCategory) {
        val stages = pendingTypes
        CoroutineScope(Dispatchers.Main).launch {
            val result = repository.getQuoteListByType(type, ReportFormat.B, null, null)
            // Compared by reference after the suspend. If a refresh swapped in a new list
            // meanwhile, the stale result is discarded instead of being added to the cleared
            // adapter.
            if (stages === pendingTypes) {
                handleProductResult(result)
            }
        }
    }

    private fun setupGridLayout() {
        totalRecyclerView.layoutManager = GridLayoutManager(
            activity,
            MarketAdapter.spanCount
        ).apply {
            spanSizeLookup = TotalSpanSizeLookup(totalRecyclerView)
        }
    }

    /**
     * The span of each position comes from its adapter view type, so the adapter must be attached
     * before layout.
     */
    class TotalSpanSizeLookup(val recyclerView: RecyclerView) :
        GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return MarketAdapter.getSpanCountForType(recyclerView.adapter!!.getItemViewType(position))
        }
    }

    /**
     * A fresh GridLayoutManager is built because span counts are set here only at construction.
     * The adapter is then reattached so every row is laid out again.
     */
    fun changeSpanCount(spanCount: Int){
        this.spanCount = spanCount
        marketAdapter.updateSpanCount(spanCount)
        setupGridLayout()
        refreshAdapter(totalRecyclerView)
    }

    private  fun refreshAdapter(recyclerView: RecyclerView) {
        val adapter = recyclerView.adapter
        // Detaching and reattaching the same adapter makes RecyclerView discard its cached view
        // holders and bind all rows again with the new spans.
        recyclerView.adapter = null
        recyclerView.adapter = adapter
    }

    /**
     * A failed result adds nothing but still moves on to the next category. For example, after
     * AMMR the queue [SMWM] starts SMWM; after SMWM the queue is empty, so the whole list is
     * notified. finishRefresh runs after every stage, so the spinner hides once the first category
     * arrives.
     */
    private fun handleProductResult(productResult: ZaldeRixManager.QuoteListResult) {
        if (productResult.isSuccess) {
            bindProductResult(productResult, this)
        }
        val hasStageLeft = pendingTypes.size > 0
        var nextStage: MarketCategory? = null
        if (hasStageLeft) {
            nextStage = pendingTypes[0]
            pendingTypes.removeAt(0)
            loadProducts(nextStage as MarketCategory)
        }
        if (!hasStageLeft) {
            marketAdapter.notifyAllChanged()
        }
        finishRefresh()
    }

    private fun finishRefresh() {
        swipeRefreshLayout.finishRefresh(true)
        loading.visibility = View.GONE
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    override fun getScreenName(): String {
       return ""
    }

    companion object {

        private val appRepository = MainApplication.getInstance().reuterCenter.zaldeRixManager
        /**
         * The order sets the load order, and AMMR goes first to fill the header row.
         */
        private val productTypes: List<MarketCategory> = listOf(
            MarketCategory.AMMR,
            MarketCategory.SMWM
        )

        /**
         * AMMR results replace the three-quote header only when they contain at least 3 quotes;
         * fewer leave it unchanged. Any other category adds a title, its quotes and a spacer, but
         * only if it is the same instance as an entry in productTypes. A category not listed there
         * adds nothing.
         */
        private fun bindProductResult(
            productResult: ZaldeRixManager.QuoteListResult,
            fragment: MarketTotalFragment
        ) {
            val resultType = productResult.type2
            if (resultType !== MarketCategory.AMMR) {
                var productType: MarketCategory? = null
                for (type in productTypes) {
                    if (type === productResult.type2 && type !== MarketCategory.AMMR) {
                        productType = type
                        break
                    }
                }
                if (resultType === productType) {
                    logger.getTag()
                    productResult.type2!!.description
                    fragment.marketAdapter.addMarketTotalTitle(TypeWrapper(productResult.type2))
                    fragment.marketAdapter.addOverviewQuotes(productResult.quoteList)
                    fragment.marketAdapter.addQuoteSegmentMargin(EmptyStateItem())
                }
            } else {
                val quotes = productResult.quoteList
                if (quotes.size >= 3) {
                    fragment.marketAdapter.replaceMarket3Quote(QuoteList(quotes, "總覽"))
                }
            }
        }

        /**
         * The ad views are shown only after a successful load. After a failure they stay hidden,
         * so a later scroll to position 2 tries again.
         */
        private fun loadAd(fragment: MarketTotalFragment) {
            if (fragment.adView  != null) {
                fragment.adView!!.setAdListener(object : AdListener() {
                    override fun onAdLoaded() {
                        logger.getTag()
                        fragment.isAdLoaded = true
                        listOf(
                            fragment.adView,
                            fragment.adClose,
                            fragment.adTxv
                        )
                            .forEach { it?.visibility = View.VISIBLE }
                    }

                    override fun onAdClicked() {
                        logger.getTag()
                    }

                    override fun onAdClosed() {
                        logger.getTag()
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        logger.getTag()
                        "TabTotalFragment onAdFailedToLoad errorCode = $loadAdError"
                    }
                })
            }
            RequestConfiguration.Builder()
            fragment.adView?.loadAd(AdManagerAdRequest.Builder().build())
        }

        /**
         * Loads only when the ad is absent or not visible and the user has not closed it.
         */
        private fun retryLoadAdIfHidden(fragment: MarketTotalFragment) {
            if ((fragment.adView  == null || fragment.adView!!.visibility != View.VISIBLE) && !fragment.isAdDismissed) {
                fragment.setupAdView()
            }
        }
    }
}
