/*
 * Shows the government bond tab of the market screen as a grid of quote sections taken from the
 * repository. loadData queues the bond categories and fetches them one at a time. Each result
 * reaches onEvent on the main thread, which passes successful results to handleResult to add
 * adapter items, then either starts the next pending fetch or notifies the adapter once the queue
 * is empty. pendingTypes, loadGeneration and the adapter are shared by these steps, so a refresh
 * restarts the chain and late results from an older chain are dropped. Span changes rebuild the
 * grid and rebind the adapter, and onResume and onPause start and cancel the adapter's renewal
 * job.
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
import com.scwang.smart.refresh.layout.api.RefreshLayout
import zalderix.ZaldeRixManager

class TabGovernmentBondFragment() : TitleBarFragment(), TypeSelectListener {

    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private lateinit var loading: LottieAnimationView
    private lateinit var totalRecyclerView: RecyclerView

    private var job: Job? = null
    private lateinit var marketAdapter: MarketAdapter

    /**
     * Categories still to fetch in the current load, taken from the front; loadData replaces the
     * whole list.
     */
    private var pendingTypes = mutableListOf<MarketCategory>()

    // Bumped by loadData so results from an earlier sequential load are ignored.
    private var loadGeneration = 0

    /**
     * Span the grid was last built with; onResume compares it with the shared
     * MarketAdapter.spanCount to catch a change made on another tab.
     */
    private var currentSpan = MarketAdapter.spanCount

    val repository = MainApplication.instance.reuterCenter.zaldeRixManager

    override fun getTitleResId(): Int? {
        return R.string.dummy
    }

    override fun getMainViewLayout(): Int {
        return R.layout.market_v11_fragment
    }

    override fun onMainViewCreated(view: View) {
        loading = view.findViewById<LottieAnimationView>(R.id.bg_loading)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)

        swipeRefreshLayout.setOnRefreshListener {
            onRefresh(it)
        }

        totalRecyclerView = view.findViewById<RecyclerView>(R.id.totalRecyclerView)
    }

    private fun onRefresh(it: RefreshLayout) {
        // The quote cache on the MarketAdapter companion is cleared before the reload starts.
        MarketAdapter.sharedQuotes.clear()
        loadData()
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        marketAdapter = MarketAdapter(context) {
            onSpanChanged(it)
        }
        totalRecyclerView.layoutManager = LinearLayoutManager(context)
        configureGridLayout()
        totalRecyclerView.adapter = marketAdapter
        loadData()
    }

    private fun configureGridLayout() {
        val span = MarketAdapter.spanCount
        // A new GridLayoutManager is built on each call because the span count is fixed when it is
        // constructed.
        totalRecyclerView.layoutManager = GridLayoutManager(activity, span).also {
            it.spanSizeLookup = GridSpanLookup(totalRecyclerView)
        }
    }

    // Each item's span width depends on its view type.
    class GridSpanLookup(private val view: RecyclerView) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // The adapter must already be attached; initMainView sets it right after installing
            // this lookup.
            val viewType = view.adapter!!.getItemViewType(position)
            return MarketAdapter.getSpanCountForType(viewType)
        }
    }

    override fun isAttachViewPager(): Boolean {
        return true
    }

    override fun getScreenName(): String {
        return ""
    }

    override fun onIndexChanged(selectedIndex: Int) {
        logScreenEvent(
            isVisible,
            "ZaldeRix_公債市場"
        )
    }

    /**
     * A failed result adds nothing, but the chain still advances, so one failing category does not
     * stop the rest. With four types, onEvent runs four times and only the last call reaches
     * notifyAllChanged. finishLoading runs on every call, so the indicators end after the first
     * response.
     */
    fun onEvent(quoteListResult: ZaldeRixManager.QuoteListResult) {
        if (quoteListResult.isSuccess()) {
            handleResult(quoteListResult, this)
        }

        val hasPending = pendingTypes.size > 0
        if (hasPending) {
            val next = pendingTypes[0]
            pendingTypes.removeAt(0)
            fetchProductList(next)
        } else if (!hasPending) {
            marketAdapter.notifyAllChanged()
        }

        finishLoading()
    }

    private fun finishLoading() {
        swipeRefreshLayout.finishRefresh(true)
        loading.visibility = View.GONE
    }

    override fun onPause() {
        val oldJob = job
        // The job is captured first because onResume overwrites it. cancelAndJoin suspends, so it
        // runs in its own coroutine.
        CoroutineScope(Dispatchers.Default).launch { oldJob?.cancelAndJoin() }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        marketAdapter.syncQuoteValues()

        // The span is rechecked only when coming back from a different tab, since the span setting
        // is shared through MarketAdapter.spanCount.
        if (MarketZaldeRixFragment.savedTabName != "公債市場") {
            if (currentSpan != MarketAdapter.spanCount) {
                onSpanChanged(MarketAdapter.spanCount)
            }
        }

        MarketZaldeRixFragment.savedTabName = "公債市場"
        // This is paired with the cancellation in onPause.
        job = marketAdapter.startRenewJob()
    }

    /**
     * Called from the adapter's span callback and from onResume. It rebuilds the layout manager
     * and reattaches the adapter so every item is laid out with the new span sizes.
     */
    fun onSpanChanged(span: Int) {
        currentSpan = span
        marketAdapter.updateSpanCount(span)
        configureGridLayout()
        resetAdapter(totalRecyclerView)
    }

    companion object {

        /**
         * The fetch order used by loadData. handleResult treats AMMR separately from the rest.
         */
        val bondTypes = listOf(MarketCategory.AMMR, MarketCategory.SBUP, MarketCategory.SBUQ, MarketCategory.SBWQ)

        private fun resetAdapter(view: RecyclerView) {
            val adapter = view.adapter
            // Detaching and reattaching the same adapter makes RecyclerView drop its views and
            // bind every item again.
            view.adapter = null
            view.adapter = adapter
        }

        // AMMR quotes fill the top block; every other bond type gets its own titled section.
        private fun handleResult(result: ZaldeRixManager.QuoteListResult, thiz: TabGovernmentBondFragment) {
            val type = result.type2
            if (type == MarketCategory.AMMR) {
                try {
                    val quotes = result.quoteList
                    // With fewer than three quotes, the top block is left unchanged.
                    if (quotes.size >= 3) {
                        thiz.marketAdapter.replaceMarket3Quote(QuoteList(quotes, "公債市場"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }

            // Only non-AMMR types in bondTypes match; any other type returns without touching the
            // adapter.
            val target: MarketCategory? = bondTypes.firstOrNull { e -> e == type && e != MarketCategory.AMMR }

            if (type != (target ?: return)) return
            type.description

            // Each section is appended as a title, its quotes, then a spacer, so sections appear
            // in fetch order: SBUP, SBUQ, SBWQ.
            thiz.marketAdapter.addMarketTotalTitle(TypeWrapper(type))
            thiz.marketAdapter.addLocalQuotes(
                type,
                result.quoteList
            )

            thiz.marketAdapter.addQuoteSegmentMargin(EmptyStateItem())
        }
    }

    // Types are fetched one after another; onEvent requests the next pending one.
    fun loadData() {
        marketAdapter.clearItems()
        loadGeneration++
        pendingTypes = bondTypes.toMutableList()

        // The first type is removed from the queue and fetched here; onEvent pulls the rest.
        val first = pendingTypes[0]
        pendingTypes.removeAt(0)
        loading.visibility = View.VISIBLE
        fetchProductList(first)
    }

    fun fetchProductList(type: MarketCategory) {
        // The generation is captured at launch. For example, a fetch launched at 1 is dropped if a
        // refresh has raised the counter to 2, which stops the old chain.
        val generation = loadGeneration
        CoroutineScope(Dispatchers.Main).launch {
            val result =
                repository.getQuoteListByType(type, ReportFormat.B, 0, 6)
            if (generation != loadGeneration) return@launch
            onEvent(result)
        }
    }

    /**
     * This tab creates no title bar view of its own.
     */
    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }
}
