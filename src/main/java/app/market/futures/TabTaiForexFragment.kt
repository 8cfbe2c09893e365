/*
 * Shows a grid of quote sections, loading the categories in types one after another. loadProducts
 * clears the adapter and queues the categories, fetchProducts requests one on the main dispatcher,
 * and onEvent adds that section and fetches the next until the queue is empty. The AMMR result
 * replaces a separate quote block instead of adding a section. The identity of pendingTypes marks
 * the current load, so results from an earlier load are dropped. Resume starts the adapter's renew
 * job and pause cancels it.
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
import com.fenmevia.android.model.data.quote.Quote
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import zalderix.ZaldeRixManager

class TabTaiForexFragment : TitleBarFragment(), TypeSelectListener {
    private val viewModel = MainApplication.instance.reuterCenter.zaldeRixManager
    private var loadJob: Job? = null

    /**
     * Categories still to fetch in the current load; each loadProducts replaces it with a new
     * list, which lets fetchProducts spot stale results.
     */
    private var pendingTypes: MutableList<MarketCategory> = mutableListOf()
    /**
     * Column count last applied here, compared on resume with the adapter's global value to detect
     * a change made on another tab.
     */
    private var spanCount = MarketAdapter.getSpanCount()

    private lateinit var marketAdapter: MarketAdapter
    private lateinit var loadingView: LottieAnimationView
    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private lateinit var totalRecyclerView: RecyclerView

    override fun getMainViewLayout(): Int = R.layout.market_v11_fragment

    override fun isAttachViewPager() = true

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    override fun getTitleResId(): Int? = R.string.dummy

    override fun onMainViewCreated(view: View) {
        loadingView = view.findViewById(R.id.bg_loading)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {
            //清空缓存的報價
            MarketAdapter.sharedQuotes.clear()
            loadProducts()
        }
        totalRecyclerView = view.findViewById(R.id.totalRecyclerView)
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        marketAdapter = MarketAdapter(context) { spanCount -> updateSpanCount(spanCount) }
        totalRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@TabTaiForexFragment.context)
        }
        // The grid layout manager replaces the linear one; its span lookup reads the adapter only
        // at layout time, so assigning the adapter on the next line is enough.
        setupGridLayout()
        totalRecyclerView.adapter = marketAdapter
        loadProducts()
    }

    override fun getScreenName(): String = ""

    override fun onIndexChanged(subTabIndex: Int) {
        logScreenEvent(isVisible, "ZaldeRix_兌台匯率")
    }

    fun onEvent(event: ZaldeRixManager.QuoteListResult) {
        if (event.isSuccess) {
            when (event.type2) {
                MarketCategory.AMMR -> {
                    try {
                        marketAdapter.replaceMarket3Quote(QuoteList(event.quoteList, "兌台匯率"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                else -> {
                    // find returns type2 only when it is listed in types and is not AMMR, so the
                    // check passes just for the other listed categories; any other type adds
                    // nothing.
                    if (event.type2 == types.find { it == event.type2 && it != MarketCategory.AMMR }) {
                        with(event) {
                            type2.description
                            marketAdapter.addMarketTotalTitle(TypeWrapper(type2))
                            // At most six quotes per category are added; a shorter list is kept
                            // whole.
                            marketAdapter.addLocalQuotes(
                                type2,
                                ArrayList<Quote>(event.quoteList.take(6))
                            )
                            marketAdapter.addQuoteSegmentMargin(EmptyStateItem())
                        }
                    }
                }
            }
        }

        // The next request starts only after this response arrives, so categories load strictly in
        // order; e.g. after AMMR returns, SCAQ is popped and fetched.
        val hasMore = pendingTypes.isNotEmpty()
        if (hasMore) {
            with(pendingTypes) {
                val nextType = first()
                removeAt(0)
                fetchProducts(nextType)
            }
        }
        if (!hasMore) {
            marketAdapter.notifyAllChanged()
        }

        // Runs after every response, so the loading view is hidden and the refresh ends once the
        // first category returns.
        finishLoading()
    }

    private fun finishLoading() {
        swipeRefreshLayout.finishRefresh(true)
        loadingView.visibility = View.GONE
    }

    override fun onPause() {
        val job = loadJob
        // Cancellation is awaited on a background coroutine so onPause does not block the main
        // thread.
        CoroutineScope(Dispatchers.Default).launch {
            job?.cancelAndJoin()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        marketAdapter.syncQuoteValues()

        // The span count is re-checked only when arriving from another tab.
        if (MarketZaldeRixFragment.savedTabName != "兌台匯率") {
            //切換填充模式
            if (spanCount != MarketAdapter.getSpanCount()) {
                updateSpanCount(MarketAdapter.getSpanCount())
            }
        }
        MarketZaldeRixFragment.savedTabName = "兌台匯率"
        loadJob = marketAdapter.startRenewJob()
    }

    fun updateSpanCount(newSpanCount: Int) {
        spanCount = newSpanCount
        marketAdapter.updateSpanCount(newSpanCount)
        setupGridLayout()
        // Detaching and reattaching the adapter makes the RecyclerView rebind its views under the
        // new layout.
        resetAdapter(totalRecyclerView)
    }

    private fun setupGridLayout() {
        // Uses the adapter's global span count, not the spanCount field; per-item widths come from
        // ProductSpanSizeLookup.
        val gridSpanCount = MarketAdapter.getSpanCount()
        totalRecyclerView.layoutManager = GridLayoutManager(activity, gridSpanCount)
        (totalRecyclerView.layoutManager as GridLayoutManager).spanSizeLookup =
            ProductSpanSizeLookup(totalRecyclerView)
    }

    private fun resetAdapter(it: RecyclerView) {
        val tempAdapter = it.adapter
        it.adapter = null
        it.adapter = tempAdapter
    }

    fun loadProducts() {
        with(marketAdapter) {
            clearItems()
        }
        // Popping works on a fresh copy of types, so the companion list never changes; the copy
        // becomes the new pendingTypes.
        val firstType = with(types.toMutableList()) {
            pendingTypes = this
            val nextType = first()
            removeAt(0)
            nextType
        }
        loadingView.visibility = View.VISIBLE
        fetchProducts(firstType)
    }

    /**
     * 獲取行情數據
     */
    fun fetchProducts(type: MarketCategory) {
        // Captures this load's queue; if loadProducts has since installed a new list, the identity
        // check drops the result.
        val queue = pendingTypes
        CoroutineScope(Dispatchers.Main).launch {
            val result = getViewModel().getQuoteListByType(type, ReportFormat.B, null, null)
            if (queue === pendingTypes) onEvent(result)
        }
    }

    fun getViewModel(): ZaldeRixManager = viewModel

    companion object {
        val types: List<MarketCategory> = listOf(
            MarketCategory.AMMR, MarketCategory.SCAQ, MarketCategory.SCMEQ,
            MarketCategory.SCEQ, MarketCategory.SCAFQ, MarketCategory.SCUQ
        )
    }
}
