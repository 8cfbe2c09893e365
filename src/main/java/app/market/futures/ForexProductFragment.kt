/*
 * Shows quotes for six market categories in one grid list, fetched one category at a time.
 * loadFirstProductType queues the categories and starts loadProducts. Each result goes to onEvent,
 * which adds it to the adapter through handleProductResult and then fetches the next queued
 * category. loadGeneration discards results from a chain that a later reload replaced. The grid's
 * span count comes from MarketAdapter's shared value.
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

class ForexProductFragment : TitleBarFragment(), TypeSelectListener {
    private lateinit var swipeRefresh: SmartRefreshLayout
    private lateinit var loadingView: LottieAnimationView
    private lateinit var productRecyclerView: RecyclerView;

    val repository = MainApplication.instance.reuterCenter.zaldeRixManager
    lateinit var marketAdapter: MarketAdapter
    /**
     * Last span count applied here. onResume compares it with the shared MarketAdapter value.
     */
    private var spanCount = MarketAdapter.spanCount
    private var refreshJob: Job? = null

    companion object {
        val productTypes = listOf(
            MarketCategory.AMMR, MarketCategory.SCAH, MarketCategory.SCMH,
            MarketCategory.SCCH, MarketCategory.SCFH, MarketCategory.SCCCH
        )
    }

    /**
     * Categories still to fetch in the current chain. The head is removed before each fetch.
     */
    private var pendingTypes = mutableListOf<MarketCategory>()
    /**
     * Incremented on each reload. loadProducts captures it, so a result from an older chain is
     * discarded instead of continuing that chain.
     */
    private var loadGeneration = 0

    /**
     * Reads the companion span count, not the spanCount field, and sizes each item by its view
     * type.
     */
    private fun setupGridLayout() {
        val spanCount = MarketAdapter.spanCount
        productRecyclerView.layoutManager = GridLayoutManager(activity, spanCount)
        (productRecyclerView.layoutManager as GridLayoutManager).spanSizeLookup = ForexSpanSizeLookup(productRecyclerView)
    }

    /**
     * An AMMR result replaces the adapter's main block. Each other listed category appends a
     * title, its quotes and a spacing item, so the list follows productTypes order.
     */
    private fun handleProductResult(result: ZaldeRixManager.QuoteListResult, fragment: ForexProductFragment) {
        if (result.type2 != MarketCategory.AMMR) {
            // find returns type2 only when it is a listed non-AMMR category and null otherwise, so
            // this equality works as a membership test.
            if (result.type2 == productTypes.find { it == result.type2 && it != MarketCategory.AMMR }) {
                // results are not used
                TitleBarFragment.logTag
                result.type2.description
                fragment.marketAdapter.addMarketTotalTitle(TypeWrapper(result.type2))
                fragment.marketAdapter.let { it.addLocalQuotes(result.type2, result.quoteList) }
                fragment.marketAdapter.addQuoteSegmentMargin(EmptyStateItem())
            }
        } else {
            try {
                val quoteList = result.quoteList
                fragment.marketAdapter.replaceMarket3Quote(QuoteList(quoteList, "主要匯率"))
            }catch (e: Exception){
                e.printStackTrace()
            }

        }
    }

    private fun finishRefresh() {
        swipeRefresh.finishRefresh(true)
        loadingView.visibility = View.GONE
    }

    /**
     * Detaching and reattaching the same adapter makes the RecyclerView bind every item again
     * under the new layout manager.
     */
    private fun refreshAdapter(view: RecyclerView) {
        view.run {
            val adapter = adapter
            setAdapter(null)
            setAdapter(adapter)
        }
    }

    /**
     * Clears the shared quote cache so the rebuilt list shows no values from before the pull.
     */
    private fun onRefresh() {
        MarketAdapter.sharedQuotes.clear()
        loadFirstProductType()
    }

    /**
     * The adapter receives the new count before the grid is rebuilt and all items are rebound.
     */
    fun setSpanCount(spanCount: Int) {
        this.spanCount = spanCount
        marketAdapter.updateSpanCount(spanCount)
        setupGridLayout()
        refreshAdapter(productRecyclerView)
    }

    override fun onMainViewCreated(view: View) {
        loadingView = view.findViewById(R.id.bg_loading) as LottieAnimationView
        swipeRefresh = view.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).apply {
            setOnRefreshListener { onRefresh() }
        }
        productRecyclerView = view.findViewById<RecyclerView>(R.id.totalRecyclerView)
    }

    override fun initMainView(view: View?, savedInstanceState: Bundle?) {
        marketAdapter = MarketAdapter(context) { setSpanCount(it) }
        productRecyclerView.let {
            it.layoutManager = LinearLayoutManager(context)
            // The span lookup reads the adapter only during layout, after the next line has
            // attached it.
            setupGridLayout()
            it.adapter = marketAdapter
        }
        loadFirstProductType()
    }


    override fun getTitleResId() = R.string.dummy

    override fun onIndexChanged(index: Int) {
        logScreenEvent(isVisible, "ZaldeRix_主要匯率")
    }

    /**
     * Runs once per category. A failed result adds nothing but still advances the queue. After the
     * sixth result the queue is empty, which triggers notifyAllChanged. The loading view hides
     * after the first result.
     */
    fun onEvent(event: ZaldeRixManager.QuoteListResult) {
        if (event.isSuccess()) {
            handleProductResult(event, this)
        }
        if (pendingTypes.size > 0) {
            val productType = pendingTypes[0]
            val copyList = pendingTypes
            pendingTypes = copyList.drop(1).toMutableList()
            loadProducts(productType)
        } else {
            marketAdapter.notifyAllChanged()
        }
        finishRefresh()
    }

    override fun onPause() {
        val job = refreshJob
        // The cancellation is awaited on a background coroutine, so onPause does not block.
        CoroutineScope(Dispatchers.Default).launch {
            job?.cancelAndJoin()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        marketAdapter.syncQuoteValues()
        val name = "主要匯率"
        val lastTab = MarketZaldeRixFragment.getSavedTabName()
        // Reapplies the span count only when arriving from another tab and the shared value has
        // changed since this fragment last applied it.
        if (lastTab != name && spanCount != MarketAdapter.spanCount)
            setSpanCount(MarketAdapter.spanCount)
        MarketZaldeRixFragment.setSavedTabName(name)
        refreshJob = marketAdapter.startRenewJob()
    }

    fun loadFirstProductType() {
        marketAdapter.clearItems()
        loadGeneration++
        pendingTypes = productTypes.toMutableList()
        val productType = pendingTypes[0]
        pendingTypes = pendingTypes.drop(1).toMutableList()
        loadingView.visibility = View.VISIBLE
        loadProducts(productType)
    }


    fun loadProducts(type: MarketCategory) {
        val generation = loadGeneration
        CoroutineScope(Dispatchers.Main).launch {
            val result = repository.getQuoteListByType(type, ReportFormat.B, 0, 6)
            // A stale result is dropped here, which also ends its chain.
            if (generation == loadGeneration) onEvent(result)

        }
    }


    override fun getMainViewLayout() = R.layout.market_v11_fragment
    override fun createTitleBar(inflater: LayoutInflater) = null
    override fun getScreenName() = ""
    override fun isAttachViewPager() = true

}
