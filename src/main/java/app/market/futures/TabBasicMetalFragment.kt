/*
 * Shows the basic-metals market tab as a grid of quotes, loaded one category at a time.
 * initMainView builds the adapter and grid, then loadProducts queues the default categories and
 * fetches the first. Each result comes back through onEvent, which hands successful results to
 * handleProductEvent and then either fetches the next queued category or, once the queue is empty,
 * tells the adapter that everything changed. loadGeneration tags every fetch so that results from
 * a replaced load are dropped. onResume starts the adapter's renew job and onPause cancels it.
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

class TabBasicMetalFragment : TitleBarFragment() , TypeSelectListener{
    private lateinit var loadingView: LottieAnimationView
    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private lateinit var totalRecyclerView: RecyclerView
    private var fetchJob:Job? = null
    private lateinit var marketAdapter: MarketAdapter
    private var spanCount = MarketAdapter.spanCount
    private val productRepository: ZaldeRixManager = MainApplication.getInstance().reuterCenter.zaldeRixManager
    private var pendingTypes= mutableListOf<MarketCategory>()
    /**
     * Goes up on every loadProducts call, and fetchProductList compares it with the value it
     * captured. For example, if a pull-to-refresh starts while the first fetch is still running,
     * that fetch captured 1 but the counter is now 2, so its result is thrown away.
     */
    private var loadGeneration = 0
    companion object {
        /**
         * The order matters: the first entry is fetched at once and the rest are queued in this
         * order.
         */
        val defaultTypes: List<MarketCategory> = listOf(
                MarketCategory.AMMR,
                MarketCategory.SFBMQ
        )
        /**
         * An AMMR result replaces the top quote block, and any exception there is printed and
         * swallowed. Any other type is added as a title, its quotes and a spacer, but only if it
         * appears in defaultTypes.
         */
        private fun handleProductEvent(event: ZaldeRixManager.QuoteListResult, fragment: TabBasicMetalFragment) {

            if (event.type2 == MarketCategory.AMMR) {
                try {
                    val quotes1 = event.quoteList
                    fragment.marketAdapter.replaceMarket3Quote(QuoteList(quotes1, "基本金屬"))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } else {
                var nextType: MarketCategory? = null

                // Find the default type matching event.type2, skipping AMMR
                for (type in defaultTypes) {
                    if (type == event.type2 && type != MarketCategory.AMMR) {
                        nextType = type
                        break
                    }
                }

                // nextType stays null for AMMR or for a type outside defaultTypes, so those
                // results add nothing.
                if (event.type2 == nextType) {
                    TitleBarFragment.clearCache()
                    event.type2.description
                    fragment.marketAdapter.addMarketTotalTitle(TypeWrapper(event.type2))
                    fragment.marketAdapter.addLocalQuotes(event.type2, event.quoteList)
                    fragment.marketAdapter.addQuoteSegmentMargin(EmptyStateItem())
                }
            }
        }

        /**
         * Detaching and then reattaching the same adapter makes the RecyclerView drop its current
         * views and bind them again under the new span layout.
         */
        private fun refreshAdapter(view: RecyclerView) {
            val adapter = view.adapter
            view.adapter = null
            view.adapter = adapter
        }

        /**
         * Clears the shared quote cache first so that the reload starts from empty data.
         */
        private fun onRefresh(fragment: TabBasicMetalFragment, event: RefreshLayout) {
            MarketAdapter.sharedQuotes.clear()
            fragment.loadProducts()
        }
    }
    override fun getMainViewLayout(): Int {
        return R.layout.market_v11_fragment
    }

    /**
     * Gives each item's width in grid columns based on its view type. The !! throws if it runs
     * while no adapter is attached.
     */
    class MarketSpanSizeLookup(private val view: RecyclerView) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val adapter = view.adapter!!
            val type = adapter.getItemViewType(position)
            return MarketAdapter.getSpanCountForType(type)
        }
    }

    private fun setupGridLayout() {
        totalRecyclerView.layoutManager = GridLayoutManager(activity, MarketAdapter.spanCount).apply {
            spanSizeLookup = MarketSpanSizeLookup(totalRecyclerView)
        }
    }



    private fun finishRefreshAndHideLoading() {
        swipeRefreshLayout.finishRefresh(true)
        loadingView.visibility = View.GONE
    }

    /**
     * Reached from the adapter's callback and from onResume. It stores the count, passes it to the
     * adapter, rebuilds the grid and reattaches the adapter so the new spans take effect.
     */
    fun applySpanCount(i: Int) {
        spanCount = i
        marketAdapter.updateSpanCount(spanCount)
        setupGridLayout()
        refreshAdapter(totalRecyclerView)
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    override fun onMainViewCreated(root: View) {
        loadingView = root.findViewById(R.id.bg_loading)
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener { onRefresh(this,it) }
        totalRecyclerView = root.findViewById(R.id.totalRecyclerView)
    }

    override fun initMainView(view: View?, savedInstanceState: Bundle?) {
        marketAdapter = MarketAdapter(context,{type -> applySpanCount(type)})
        totalRecyclerView.layoutManager = LinearLayoutManager(context)
        setupGridLayout()
        totalRecyclerView.adapter = marketAdapter
        loadProducts()
    }

    override fun isAttachViewPager(): Boolean {
        return true
    }


    override fun getTitleResId(): Int? {
        return R.string.dummy
    }

    override fun getScreenName(): String {
        return ""
    }

    override fun onIndexChanged(index: Int) {
        logScreenEvent(isVisible, "ZaldeRix_基本金屬")
    }

    /**
     * A failed result is not rendered but still moves the queue on, so one failed category does
     * not block the ones after it. With the two defaults, the first call fetches SFBMQ and the
     * second finds the queue empty and notifies the adapter.
     */
    fun onEvent(event: ZaldeRixManager.QuoteListResult) {

        if (event.isSuccess) {
            handleProductEvent(event, this)
        }

        val hasMoreBatches = pendingTypes.isNotEmpty()

        if(hasMoreBatches) {
            val nextType = pendingTypes.get(0)
            pendingTypes.removeAt(0)
            fetchProductList(nextType)
        } else if(!hasMoreBatches) {
            // All batches loaded
            marketAdapter.notifyAllChanged()
        }

        // Runs after every batch, so the spinner is hidden once the first result arrives.
        finishRefreshAndHideLoading()
    }


    override fun onPause() {
        val job = fetchJob
        // Cancelling and joining on a background coroutine keeps onPause from waiting for the job
        // to finish.
        CoroutineScope( Dispatchers.Default).launch {
            job?.cancelAndJoin()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val marketAdapter = marketAdapter
        marketAdapter.syncQuoteValues()
        val tabStore = MarketZaldeRixFragment
        // The span count is synced again only when coming back from another tab. Setting
        // savedTabName afterwards stops this tab from applying it a second time.
        if(tabStore.savedTabName != "基本金屬") {
            if (spanCount != MarketAdapter.spanCount) {
                applySpanCount(MarketAdapter.spanCount)
            }
        }
        tabStore.savedTabName = "基本金屬"
        // Its handle is kept so that onPause can cancel it.
        fetchJob = marketAdapter.startRenewJob()
    }

    fun loadProducts() {
        marketAdapter.clearItems()
        loadGeneration++
        pendingTypes = defaultTypes.toMutableList()
        // defaultTypes must not be empty, or this index throws.
        val firstType = pendingTypes[0]
        pendingTypes.removeAt(0)
        loadingView.visibility = View.VISIBLE
        fetchProductList(firstType)
    }

    fun fetchProductList(type:MarketCategory) {
        val self = this
        val generation = loadGeneration
        // Launched on the main dispatcher so that onEvent and its view updates run on the main
        // thread.
        CoroutineScope( Dispatchers.Main).launch {
            val event = getProductRepository().getQuoteListByType(type, ReportFormat.B, 0,6)
            // A stale result from an earlier load is dropped here before it can reach the adapter
            // or the queue.
            if (generation != self.loadGeneration) return@launch
            self.onEvent(event)
        }
    }

    fun getProductRepository(): ZaldeRixManager {
        return productRepository
    }

}
