/*
 * Shows risk-indicator quote lists in a grid by fetching each category in riskTypes one after
 * another and adding the results to a MarketAdapter. loadProducts fills pendingTypes and requests
 * the first category. Each result goes to onEvent, which applies it and requests the next pending
 * category, until the queue is empty. The sort mode also serves as the grid span count. onResume
 * starts the adapter's renew job, which onPause cancels.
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
import com.fenmevia.android.common.constant.MarketCategory.AMMR
import com.fenmevia.android.common.constant.MarketCategory.SFIWQ
import com.fenmevia.android.common.constant.MarketCategory.SIWQ
import com.fenmevia.android.common.constant.ReportFormat
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import zalderix.ZaldeRixManager

class TabRiskIndicatorFragment : TitleBarFragment(),TypeSelectListener {

    private lateinit var loadingView: LottieAnimationView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var marketAdapter: MarketAdapter
    val productRepository = MainApplication.instance.reuterCenter.zaldeRixManager
    /**
     * Queue of categories not yet requested; loadProducts and onEvent both take items from the
     * front.
     */
    private var pendingTypes: MutableList<MarketCategory> = ArrayList()
    /**
     * Also used directly as the GridLayoutManager span count.
     */
    private var sortMode = MarketAdapter.sortModePrice
    /**
     * Holds the job returned by startRenewJob in onResume, so onPause can cancel it.
     */
    private var loadJob: Job? = null
    /**
     * Tracks only the latest request; cancelling it ends the chain, because onEvent never runs for
     * that request.
     */
    private var requestJob: Job? = null

    override fun getMainViewLayout(): Int = R.layout.market_v11_fragment

    override fun createTitleBar(inflater: LayoutInflater): View? = null


    override fun getScreenName(): String = ""

    override fun isAttachViewPager(): Boolean = true

    class GridSpanSizeLookup(private val view: RecyclerView) : GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            // Throws if no adapter is attached, so the lookup must only be used after
            // recyclerView.adapter is set.
            val adapter: RecyclerView.Adapter<*> = view.adapter!!
            val span = adapter.getItemViewType(position)
            return MarketAdapter.getSpanCountForType(span)
        }
    }

    public override fun onMainViewCreated(view: View) {
        loadingView = view.findViewById(R.id.bg_loading)
        refreshLayout = view.findViewById<View>(R.id.swipeRefreshLayout) as SmartRefreshLayout
        refreshLayout.setOnRefreshListener {
            // Clears the shared quotes first, so the reload does not start with old values.
            MarketAdapter.sharedQuotes.clear()
            loadProducts()
        }
        recyclerView = view.findViewById(R.id.totalRecyclerView)
    }

    private fun configureGridSpan() {
        val spanCount = sortMode
        recyclerView.layoutManager = GridLayoutManager(activity, spanCount)
        (recyclerView.layoutManager as GridLayoutManager).spanSizeLookup = GridSpanSizeLookup(recyclerView)
    }

    override fun initMainView(view: View?, savedInstanceState: Bundle?) {
        marketAdapter = MarketAdapter(context) { sortMode: Int -> setSortMode(sortMode) }
        // This linear manager is replaced right away by the grid from configureGridSpan.
        recyclerView.layoutManager = LinearLayoutManager(context)
        configureGridSpan()
        recyclerView.adapter = marketAdapter
        loadProducts()
    }

    /**
     * Order matters: the adapter learns the new span, a new grid manager is set, and then the
     * adapter is re-attached so existing views rebind.
     */
    private fun setSortMode(sortMode: Int) {
        this.sortMode = sortMode
        marketAdapter.updateSpanCount(sortMode)
        configureGridSpan()
        resetAdapter(recyclerView)
    }

    override fun getTitleResId(): Int? {
        return R.string.dummy
    }


    fun loadProducts() {
        // Cancels any request still running before clearing, so a late result cannot add items to
        // the new list.
        requestJob?.cancel()
        marketAdapter.clearItems()
        pendingTypes = riskTypes.toMutableList()
        // With riskTypes = AMMR, SIWQ, SFIWQ, this requests AMMR and leaves [SIWQ, SFIWQ] queued;
        // riskTypes is never empty, so index 0 exists.
        val current = pendingTypes[0]
        pendingTypes.removeAt(0)
        loadingView.visibility = View.VISIBLE
        requestProducts(current)
    }

    fun requestProducts(current:MarketCategory) {
        // Runs on the main dispatcher so onEvent can update views directly.
        requestJob = CoroutineScope(Dispatchers.Main).launch {
            val result = productRepository.getQuoteListByType(current, ReportFormat.B, 0, 6)
            // If the job was cancelled while the fetch was suspended, the result is dropped here.
            ensureActive()
            onEvent(result)
        }

    }

    override fun onIndexChanged(index: Int) {
        logScreenEvent(isVisible, "ZaldeRix_風險指標")
    }

    fun onEvent(event: ZaldeRixManager.QuoteListResult) {
        // A failed result is not applied, but the chain still moves on to the next category.
        if (event.isSuccess()) {
            applyProductEvent(event, this)
        }
        // The value can only be 1 or 0, so one of the two branches always runs.
        val pendingCount = if (pendingTypes.size > 0) 1 else 0

        if (pendingCount == 1) {
            val category = pendingTypes[0]
            pendingTypes.removeAt(0)
            requestProducts(category)
        } else if (pendingCount == 0) {
            // Runs only after the last category has been handled.
            marketAdapter.notifyAllChanged()
        }
        // Runs after every result, so the spinner hides after the first response while later
        // categories are still loading.
        hideLoading()
    }

    private fun hideLoading() {
        refreshLayout.finishRefresh(true)
        loadingView.visibility = View.GONE
    }

    override fun onPause() {
        val loadJobRef = loadJob
        // Cancellation runs in its own coroutine, so onPause does not wait for the job to finish.
        CoroutineScope(Dispatchers.Default).launch {
            loadJobRef?.cancelAndJoin() }
        super.onPause()
    }

    override fun onDestroyView() {
        requestJob?.cancel()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        marketAdapter.syncQuoteValues()
        // Coming from a different parent tab resets the grid to the price sort mode before this
        // tab's name is recorded.
        val isNewParentTab = MarketZaldeRixFragment.savedTabName != "風險指標"
        if (isNewParentTab) {
            if (sortMode != MarketAdapter.sortModePrice) {
                setSortMode(MarketAdapter.sortModePrice)
            }
        }
        MarketZaldeRixFragment.savedTabName = "風險指標"
        loadJob = marketAdapter.startRenewJob()
    }

    companion object {

        val riskTypes: List<MarketCategory> = listOf(AMMR, SIWQ, SFIWQ)

        private fun resetAdapter(view: RecyclerView) {
            val adapter = view.adapter
            // Detaching and re-attaching the same adapter makes the RecyclerView drop its views
            // and create them again.
            view.adapter = null
            view.adapter = adapter
        }

        // AMMR fills the top quote block; every other risk type gets its own titled section.
        private fun applyProductEvent(event: ZaldeRixManager.QuoteListResult, fragment: TabRiskIndicatorFragment) {
            val type = event.type2
            if (type == AMMR) {
                // An exception is printed and then ignored, so the top block stays as it was.
                try {
                    val quoteList = event.quoteList
                    val quoteListPArcelable = QuoteList(quoteList, "風險指標")
                    fragment.marketAdapter.replaceMarket3Quote(quoteListPArcelable)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                var foundType: MarketCategory? = null
                // foundType stays null unless the type is a non-AMMR member of riskTypes, so
                // results of any other type are skipped.
                for (productType in riskTypes) {
                    if (productType == type && productType != AMMR) {
                        foundType = productType
                        break
                    }

                }
                if (type == foundType) {
                    TitleBarFragment.logTag
                    event.type2.description
                    // Each result adds a title, then its quotes, then a margin item. Sections
                    // appear in arrival order: SIWQ, then SFIWQ.
                    fragment.marketAdapter.addMarketTotalTitle(TypeWrapper(event.type2))
                    fragment.marketAdapter.addLocalQuotes(event.type2, event.quoteList)
                    fragment.marketAdapter.addQuoteSegmentMargin(EmptyStateItem())
                }

            }
        }
    }
}
