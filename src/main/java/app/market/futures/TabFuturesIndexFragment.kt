/*
 * Loads quote lists for a fixed, ordered set of market categories one at a time and shows them in
 * a grid RecyclerView backed by a MarketAdapter. loadProducts clears the adapter, bumps a
 * generation counter and queues the categories. fetchProductList fetches one category on a
 * Main-thread coroutine, and onEvent hands the result to handleQuoteEvent and then fetches the
 * next queued category. When the queue is empty it refreshes the whole adapter. onResume starts
 * the adapter's renew job and onPause cancels it.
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
import kotlinx.coroutines.launch
import zalderix.ZaldeRixManager

class TabFuturesIndexFragment :
    TitleBarFragment(),
    TypeSelectListener {

    companion object {

        /**
         * Order matters: the first entry is fetched first, and the other sections are appended in
         * this order because each fetch starts only after the previous result arrives.
         */
        val productTypes: List<MarketCategory> = listOf(
            MarketCategory.AMMR,
            MarketCategory.SFWQ,
            MarketCategory.SFMQ,
            MarketCategory.SFSM,
            MarketCategory.SFUM,
            MarketCategory.SFBM
        )

        /**
         * Detaching and reattaching the same adapter makes the RecyclerView drop and rebind every
         * view, so items are laid out again under the new grid settings.
         */
        private fun RecyclerView.resetAdapter() {
            val currentAdapter = adapter
            adapter = null
            adapter = currentAdapter
        }

        /**
         * An AMMR result replaces an existing quote block; any other listed category appends a
         * title, its quotes and a spacer, in that order.
         */
        private fun ZaldeRixManager.QuoteListResult.handleQuoteEvent(fragment: TabFuturesIndexFragment) {
            if (type2 == MarketCategory.AMMR) {
                try {
                    val newQuotes = quoteList
                    fragment.marketAdapter.replaceMarket3Quote(QuoteList(newQuotes, "期指指數"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // find yields type2 only when it is in productTypes and is not AMMR; otherwise it
                // yields null and the check below fails.
                val type = productTypes.find {
                    it == type2 && it != MarketCategory.AMMR
                }
                if (type == type2) {
                    TitleBarFragment.notifyContentLoaded()
                    type2.description
                    fragment.marketAdapter.addMarketTotalTitle(TypeWrapper(type2))
                    fragment.marketAdapter.addLocalQuotes(type2, quoteList)
                    fragment.marketAdapter.addQuoteSegmentMargin(EmptyStateItem())
                }
            }
        }
    }

    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private lateinit var loading: LottieAnimationView
    lateinit var marketAdapter: MarketAdapter
    private lateinit var totalRecyclerView: RecyclerView
    /**
     * Local copy of the shared span count; onResume compares it with MarketAdapter.spanCount to
     * detect a change made while another tab was active.
     */
    private var spanCount: Int = MarketAdapter.spanCount
    private var refreshJob: Job? = null
    val repository = MainApplication.instance.reuterCenter.zaldeRixManager

    // Product types still waiting to be fetched; they are loaded one after another.
    private var pendingTypes: MutableList<MarketCategory> = ArrayList()

    // Incremented on every loadProducts so results of an earlier chain are ignored.
    private var loadGeneration = 0

    override fun getMainViewLayout(): Int {
        return R.layout.market_v11_fragment
    }

    override fun getScreenName(): String {
        return ""
    }

    override fun getTitleResId(): Int? {
        return R.string.dummy
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    override fun isAttachViewPager(): Boolean = true

    /**
     * Runs when the adapter reports a new span count: the adapter is updated first, then a new
     * grid layout manager is installed, then views are rebound.
     */
    fun updateSpanCount(count: Int) {
        spanCount = count
        marketAdapter.updateSpanCount(count)
        setupGridLayout()
        totalRecyclerView.resetAdapter()
    }

    override fun onMainViewCreated(view: View) {
        loading = view.findViewById(R.id.bg_loading)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {
            // The shared quote cache is cleared so the reload does not show stale values.
            MarketAdapter.sharedQuotes.clear()
            loadProducts()
        }
        totalRecyclerView = view.findViewById(R.id.totalRecyclerView)
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        marketAdapter = MarketAdapter(context) {
            updateSpanCount(it)
        }

        totalRecyclerView.layoutManager = LinearLayoutManager(context)
        setupGridLayout()
        totalRecyclerView.adapter = marketAdapter

        loadProducts()
    }

    override fun onIndexChanged(index: Int) {
        logScreenEvent(isVisible, "ZaldeRix_期指指數")
    }

    /**
     * Runs for failed results too, so a single failure does not stop the chain. With six types,
     * loadProducts takes the first, the next five calls each take one more, and the sixth call
     * finds the queue empty and notifies the adapter. The loading state is hidden after every
     * result, not only after the last.
     */
    fun onEvent(quoteListResult: ZaldeRixManager.QuoteListResult) {
        if (quoteListResult.isSuccess()) {
            quoteListResult.handleQuoteEvent(this)
        }
        val hasProducts = pendingTypes.size > 0
        when (hasProducts) {
            true -> {
                val nextProduct = pendingTypes[0]
                pendingTypes.removeAt(0)
                fetchProductList(nextProduct)
            }
            false -> {
                marketAdapter.notifyAllChanged()
            }
        }
        hideLoadingState()
    }

    override fun onPause() {
        // The job is read before launching, so a later reassignment in onResume does not change
        // which job gets cancelled.
        val job = refreshJob
        CoroutineScope(Dispatchers.Default).launch {
            job?.cancelAndJoin()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        marketAdapter.syncQuoteValues()
        // The span count is resynced only when returning from a different tab and the shared value
        // has changed.
        if (MarketZaldeRixFragment.savedTabName != "期指指數" && spanCount != MarketAdapter.spanCount) {
            updateSpanCount(MarketAdapter.spanCount)
        }
        MarketZaldeRixFragment.savedTabName = "期指指數"
        refreshJob = marketAdapter.startRenewJob()
    }

    /**
     * Requires onMainViewCreated and initMainView to have run, since it uses loading and
     * marketAdapter.
     */
    fun loadProducts() {
        marketAdapter.clearItems()
        loadGeneration++
        pendingTypes = productTypes.toMutableList()
        val firstType = pendingTypes[0]
        pendingTypes.removeAt(0)
        loading.visibility = View.VISIBLE
        fetchProductList(firstType)
    }

    fun fetchProductList(type: MarketCategory) {
        // The generation is captured at launch. If loadProducts runs again before this result
        // arrives, the values differ and the result is dropped, which ends the older chain.
        val generation = loadGeneration
        CoroutineScope(Dispatchers.Main).launch {
            repository.getQuoteListByType(type, ReportFormat.B, 0, 6).let {
                if (generation == loadGeneration) {
                    onEvent(it)
                }
            }
        }
    }

    private fun hideLoadingState() {
        swipeRefreshLayout.finishRefresh(true)
        loading.visibility = View.GONE
    }

    private fun setupGridLayout() {
        // The span count comes from the shared MarketAdapter value, not from the fragment's local
        // copy.
        totalRecyclerView.layoutManager = GridLayoutManager(activity, MarketAdapter.spanCount)
        (totalRecyclerView.layoutManager as GridLayoutManager).spanSizeLookup =
            FuturesSpanSizeLookup(totalRecyclerView)
    }

    class FuturesSpanSizeLookup(private val view: RecyclerView) :
        GridLayoutManager.SpanSizeLookup() {
        /**
         * Each item's width in spans comes from its view type. This requires an adapter to be
         * attached.
         */
        override fun getSpanSize(position: Int): Int {
            return MarketAdapter.getSpanCountForType(view.adapter!!.getItemViewType(position))
        }
    }
}
