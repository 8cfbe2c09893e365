/*
 * Shows a grid of market quotes for a fixed list of categories, fetched one category at a time.
 * refreshData clears the adapter and queues the categories. fetchProducts then loads the first
 * category on a main-thread coroutine. Each result goes to onEvent, which applies it and fetches
 * the next queued category; once the queue is empty it notifies the adapter of every change.
 * onResume starts the adapter's renew job, and onPause cancels it.
 */
package app.market.futures

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import zalderix.ZaldeRixManager

class TabAgricultureFragment : TitleBarFragment(), TypeSelectListener {
    private lateinit var marketAdapter: MarketAdapter
    private lateinit var totalRecyclerView: RecyclerView
    /**
     * Column count this fragment last applied; onResume compares it with MarketAdapter.spanCount
     * to pick up changes made while another tab was shown.
     */
    private var spanCount = MarketAdapter.spanCount
    private lateinit var swipeRefresh: SmartRefreshLayout
    private lateinit var loadingView: LottieAnimationView
    val repository = MainApplication.instance.reuterCenter.zaldeRixManager
    /**
     * Categories still waiting to be fetched; refreshData rebuilds it and onEvent takes from the
     * front.
     */
    private var pendingTypes: MutableList<MarketCategory> = mutableListOf()
    private var loadJob: Job? = null
    /**
     * Latest fetch; refreshData cancels it so a result still in flight is dropped by the isActive
     * check in fetchProducts.
     */
    private var fetchJob: Job? = null

    override fun getMainViewLayout(): Int = R.layout.market_v11_fragment

    override fun getScreenName(): String = ""

    override fun isAttachViewPager(): Boolean = true

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    override fun onIndexChanged(index: Int) {
        logScreenEvent(isVisible, "ZaldeRix_農牧產品")
    }

    /**
     * Rebuilds the layout manager, then detaches and reattaches the adapter so every visible row
     * is bound again with the new span sizes.
     */
    fun updateSpanCount(spanCount: Int) {
        this.spanCount = spanCount
        marketAdapter.updateSpanCount(spanCount)
        configureGridLayout()
        totalRecyclerView.resetAdapter()
    }

    class AgricultureSpanSizeLookup(private val view: RecyclerView) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Each row's width in columns comes from its view type; the adapter must already be
            // attached, or the non-null assertion throws.
            return MarketAdapter.getSpanCountForType(view.adapter!!.getItemViewType(position))
        }
    }

    private fun hideLoading() {
        swipeRefresh.finishRefresh(true)
        loadingView.visibility = View.GONE
    }
    private fun configureGridLayout() {
        totalRecyclerView.layoutManager = GridLayoutManager(activity, MarketAdapter.spanCount).apply {
            setSpanSizeLookup(AgricultureSpanSizeLookup(totalRecyclerView))
        }
    }

    /**
     * Setting the adapter to null and back makes the RecyclerView drop its cached views and rebind
     * all items.
     */
    private fun RecyclerView.resetAdapter() {
        val tempAdapter = this.adapter
        this.adapter = null
        this.adapter = tempAdapter
    }

    override fun getTitleResId(): Int = R.string.dummy

    override fun onMainViewCreated(view: View) {
        loadingView = view.findViewById(R.id.bg_loading)
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefresh.setOnRefreshListener {
            // Shared quotes are cleared first, so a pull-to-refresh starts from empty values.
            MarketAdapter.sharedQuotes.clear()
            refreshData()
        }
        totalRecyclerView = view.findViewById(R.id.totalRecyclerView)
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        marketAdapter = MarketAdapter(context) { spanCount -> updateSpanCount(spanCount) }
        totalRecyclerView.layoutManager = LinearLayoutManager(context)
        configureGridLayout()
        totalRecyclerView.adapter = marketAdapter
        refreshData()
    }

    // Types are loaded one after another; the adapter is refreshed once the queue is empty.
    fun onEvent(result: ZaldeRixManager.QuoteListResult) {
        // A failed result is skipped but still advances the queue, so one failed category does not
        // stop the ones after it.
        if (result.isSuccess()) {
            applyProductData(result, this)
        }
        if (pendingTypes.size > 0) {
            fetchProducts(pendingTypes.removeAt(0))
        } else {
            marketAdapter.notifyAllChanged()
        }
        // Runs after every response, so the loading view hides once the first category arrives,
        // not after the last.
        hideLoading()
    }

    override fun onPause() {
        val job = loadJob
        CoroutineScope(Dispatchers.Default).launch {
            job?.cancelAndJoin()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        marketAdapter.syncQuoteValues()
        // The column count is resynced only when returning from a different tab and the shared
        // count has changed.
        if (MarketZaldeRixFragment.savedTabName != "農牧產品" && spanCount != MarketAdapter.spanCount) {
            updateSpanCount(MarketAdapter.spanCount)
        }
        MarketZaldeRixFragment.savedTabName = "農牧產品"
        loadJob = marketAdapter.startRenewJob()
    }

    fun refreshData() {
        fetchJob?.cancel()
        marketAdapter.clearItems()
        // Copies productTypes so removals leave the shared list intact. With 8 categories, 7
        // remain queued after the next line, and onEvent runs 8 times, calling notifyAllChanged on
        // the eighth.
        pendingTypes = MutableList(size = productTypes.size) { index -> productTypes[index] }
        val firstType = pendingTypes.removeAt(0)
        loadingView.visibility = View.VISIBLE
        fetchProducts(firstType)
    }

    fun fetchProducts(type: MarketCategory) {
        fetchJob = CoroutineScope(Dispatchers.Main).launch {
            // Suspends until the repository answers; the coroutine then checks isActive so a
            // cancelled fetch never reaches onEvent.
            val result = repository.getQuoteListByType(type, ReportFormat.B, 0, 6)
            if (isActive) onEvent(result)
        }
    }

    companion object {
        /**
         * Order matters: the first entry fills the header, and every later one becomes its own
         * titled section.
         */
        val productTypes = listOf(
            MarketCategory.AMMR,
            MarketCategory.SFMGQ,
            MarketCategory.SFFQ,
            MarketCategory.SFCOQ,
            MarketCategory.SFFDQ,
            MarketCategory.SFLQ,
            MarketCategory.SFWDQ,
            MarketCategory.SFRQ
        )

        private fun applyProductData(result: ZaldeRixManager.QuoteListResult, fragment: TabAgricultureFragment) {
            val type = result.type2
            if (type == MarketCategory.AMMR) {
                // With fewer than three quotes the header is left unchanged.
                if (result.quoteList.size >= 3) {
                    fragment.marketAdapter.replaceMarket3Quote(QuoteList(result.quoteList, "農牧產品"))
                }
            } else if (type in productTypes.subList(1, productTypes.size)) {
                TitleBarFragment.reset()
                type.description
                fragment.marketAdapter.addMarketTotalTitle(TypeWrapper(type))
                fragment.marketAdapter.addLocalQuotes(type, result.quoteList)
                fragment.marketAdapter.addQuoteSegmentMargin(EmptyStateItem())
            }
        }
    }
}
