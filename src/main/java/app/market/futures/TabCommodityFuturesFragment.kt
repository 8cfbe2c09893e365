/*
 * Shows commodity futures quotes in a grid RecyclerView inside a ViewPager tab. Loading starts in
 * startLoading, on creation or pull-to-refresh: it clears the adapter, queues the four categories
 * in futureTypes and fetches them one at a time. Each fetchProductList coroutine hands its result
 * to onEvent, which applies it through handleProductEvent and then fetches the next queued
 * category. loadGeneration lets a new load drop results still arriving from an older one. onResume
 * starts the adapter's renew job and onPause cancels it, while setColumnCount rebuilds the grid
 * when the column count changes.
 */
package app.market.futures

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.market.MarketZaldeRixFragment
import app.market.adapter.MarketAdapter
import app.market.util.TypeSelectListener
import app.fund.model.EmptyStateItem
import app.fund.model.QuoteList
import app.fund.model.TypeWrapper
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
import com.scwang.smart.refresh.layout.api.RefreshLayout

class TabCommodityFuturesFragment : TitleBarFragment(), TypeSelectListener {

    companion object {
        /**
         * List order is fetch order. AMMR comes first and replaces the market3 quote instead of
         * adding a titled section.
         */
        val futureTypes = listOf(
            MarketCategory.AMMR, MarketCategory.SFWEQ, MarketCategory.SFWPQ, MarketCategory.SFUQ
        )
    }

    lateinit var marketAdapter: MarketAdapter

    private var columnCount = MarketAdapter.spanCount
    /**
     * Categories not yet requested. startLoading refills it and onEvent takes from the front.
     */
    private var pendingTypes: MutableList<MarketCategory> = arrayListOf()
    private var productJob: Job? = null
    /**
     * Raised by each startLoading and captured by each fetch. A refresh mid-load moves it from 1
     * to 2, so the pending generation-1 result is ignored.
     */
    private var loadGeneration = 0

    private lateinit var loadingView : LottieAnimationView
    private lateinit var swipeRefreshLayout : SmartRefreshLayout
    private lateinit var totalRecyclerView: RecyclerView
    
    val productRepository: ZaldeRixManager =
        MainApplication.instance.reuterCenter.zaldeRixManager


    override fun getMainViewLayout(): Int = R.layout.market_v11_fragment

    override fun onMainViewCreated(contentView: View) {
        loadingView = contentView.findViewById(R.id.bg_loading)
        swipeRefreshLayout = contentView.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {
            onRefresh(it)
        }
        totalRecyclerView = contentView.findViewById(R.id.totalRecyclerView)
    }

    override fun initMainView(contentView: View, savedInstanceState: Bundle?) {
        marketAdapter = MarketAdapter(context) { setColumnCount(it) }
        totalRecyclerView.layoutManager = LinearLayoutManager(context)
        configureGridLayout()
        totalRecyclerView.adapter = marketAdapter
        startLoading()
    }

    private fun configureGridLayout() {
        totalRecyclerView.apply {
            // This GridLayoutManager replaces the LinearLayoutManager set in initMainView, so the
            // grid is the layout actually in use.
            layoutManager = GridLayoutManager(activity, MarketAdapter.spanCount).apply {
                spanSizeLookup = CommoditySpanSizeLookup(totalRecyclerView)
            }
        }
    }

    class CommoditySpanSizeLookup(private val recyclerView: RecyclerView) :
        GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // An item's width in spans comes from its view type, so titles, quotes and margins can
            // take different widths in one grid.
            return MarketAdapter.getSpanCountForType(recyclerView.adapter!!.getItemViewType(position))
        }
    }

    override fun getTitleResId() = R.string.dummy


    override fun onIndexChanged(index: Int) {
        logScreenEvent(isVisible, getScreenName())
    }

   override fun getScreenName(): String = "ZaldeRix_商品期貨"

    override fun isAttachViewPager(): Boolean = true

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    override fun onResume() {
        super.onResume()
        marketAdapter.syncQuoteValues()
        // Resets to the default column count only when arriving from another tab. It then records
        // this tab, so a later resume on the same tab keeps the chosen count.
        if(MarketZaldeRixFragment.savedTabName != "商品期貨"){
            if(columnCount != MarketAdapter.spanCount) setColumnCount(MarketAdapter.spanCount)
        }
        MarketZaldeRixFragment.savedTabName = "商品期貨"
        productJob = marketAdapter.startRenewJob()
    }

    override fun onPause() {
        // The job is copied to a local before launching, so an onResume that reassigns productJob
        // cannot change which job is cancelled.
        val job = productJob
        // cancelAndJoin suspends, so it runs in its own Default-dispatcher coroutine and onPause
        // does not wait for it.
        CoroutineScope(Dispatchers.Default).launch {
            job?.cancelAndJoin()
        }
        super.onPause()
    }

    /**
     * A failed result adds nothing but still advances the queue. finishLoading runs after every
     * result, so the spinner hides once the first category returns.
     */
    fun onEvent(event: ZaldeRixManager.QuoteListResult) {
        if (event.isSuccess) handleProductEvent(event)

        if (pendingTypes.count() > 0) {
            val nextType = pendingTypes[0]
            pendingTypes.removeAt(0)
            fetchProductList(nextType)
        } else {
            marketAdapter.notifyAllChanged()
        }
        finishLoading()
    }

    fun startLoading() {
        loadGeneration++
        marketAdapter.clearItems()
        pendingTypes = futureTypes.toMutableList()
        val nextType = pendingTypes[0]
        pendingTypes.removeAt(0)
        loadingView.visibility = View.VISIBLE
        fetchProductList(nextType)
    }

    private fun handleProductEvent(event: ZaldeRixManager.QuoteListResult) {
        val currentType = event.type2
        if (currentType == MarketCategory.AMMR) {
            try {
                val wrapper = QuoteList(event.quoteList, "商品期貨")
                marketAdapter.replaceMarket3Quote(wrapper)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // matchedType equals event.type2 only for a non-AMMR category in futureTypes. For any
            // other category it is null and nothing is added.
            val matchedType = futureTypes.firstOrNull { it == event.type2 && it != MarketCategory.AMMR }
            if (currentType == matchedType) {
                TitleBarFragment.reset()

                event.type2.description


                // Each category appends a title, its quotes and a margin item, so sections appear
                // in fetch order.
                marketAdapter.addMarketTotalTitle(TypeWrapper(event.type2))
                marketAdapter.addLocalQuotes(event.type2, event.quoteList)
                marketAdapter.addQuoteSegmentMargin(EmptyStateItem())
            }
        }
    }

    fun fetchProductList(type: MarketCategory) {
        val generation = loadGeneration
        CoroutineScope(Dispatchers.Main).launch {
            val event =
                productRepository.getQuoteListByType(type, ReportFormat.B, 0, 6)
            // Drops results from a load that a newer startLoading has replaced.
            if (generation != loadGeneration) return@launch
            onEvent(event)
        }
    }

    private fun finishLoading() {
        swipeRefreshLayout.finishRefresh(true)
        loadingView.visibility = View.GONE
    }

    fun setColumnCount(value: Int) {
        columnCount = value
        marketAdapter.updateSpanCount(value)
        configureGridLayout()
        refreshAdapter(totalRecyclerView)
    }

    /**
     * Detaching and reattaching the same adapter makes the RecyclerView rebind every row with the
     * new span sizes.
     */
    private fun refreshAdapter(recyclerView: RecyclerView) {
        val currentAdapter = recyclerView.adapter
        recyclerView.adapter = null
        recyclerView.adapter = currentAdapter
    }

    private fun onRefresh(refreshEvent: RefreshLayout) {
        // Empties the shared quote store before reloading, so the refreshed list does not mix in
        // values from the earlier load.
        MarketAdapter.sharedQuotes.clear()
        startLoading()
    }


}
