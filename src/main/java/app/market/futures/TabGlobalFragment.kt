/*
 * Shows market quotes by category in a grid list, loading the categories one at a time.
 * initMainView builds the adapter and a grid whose span sizes depend on item view type, then calls
 * refreshList. refreshList queues every entry of types and fetches the first. Each result goes
 * through onEvent, which renders it and then fetches the next queued type, so only one request
 * runs at a time. onResume starts the adapter's renew job and onPause cancels it, while
 * pull-to-refresh clears the shared quotes and reloads everything.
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
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import zalderix.ZaldeRixManager

class TabGlobalFragment : TitleBarFragment(), TypeSelectListener {

    lateinit var marketAdapter: MarketAdapter
    /**
     * Span count the grid was last built with; onResume compares it with
     * MarketAdapter.getSpanCount() to decide whether to rebuild.
     */
    private var spannerCount = MarketAdapter.getSpanCount()
    /**
     * Categories still to fetch. refreshList fills it and onEvent takes from its head.
     */
    private var typeToLoad: MutableList<MarketCategory> = ArrayList()
    /**
     * Renew job returned by the adapter in onResume and cancelled in onPause.
     */
    private var dataLoadingJob: Job? = null
    /**
     * The single in-flight category fetch, cancelled by refreshList and onDestroyView.
     */
    private var typeLoadingJob: Job? = null

    val repository = MainApplication.getInstance().reuterCenter.zaldeRixManager

    private lateinit var totalRecyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private lateinit var loadingAnimView: LottieAnimationView

    /**
     * Each position spans as many columns as MarketAdapter gives its view type. It needs the
     * adapter to be set before layout runs.
     */
    class CustomSpanSizeLookup(private val recyclerView: RecyclerView) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return MarketAdapter.getSpanCountForType(recyclerView.adapter!!.getItemViewType(position))
        }
    }

    private fun initGridLayoutManager() {
        totalRecyclerView.layoutManager = GridLayoutManager(activity, MarketAdapter.getSpanCount())
        val manager = totalRecyclerView.layoutManager as GridLayoutManager
        manager.spanSizeLookup = CustomSpanSizeLookup(totalRecyclerView)
    }

    /**
     * Order matters here: the adapter learns the count first, then a new grid manager is
     * installed, then the adapter is re-set so existing rows are laid out again.
     */
    fun updateSpanCount(spanCount: Int) {
        this.spannerCount = spanCount
        marketAdapter.updateSpanCount(spanCount)
        initGridLayoutManager()
        resetAdapter(totalRecyclerView)
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    override fun getTitleResId(): Int? {
        return R.string.dummy
    }

    override fun getMainViewLayout(): Int {
        return R.layout.market_v11_fragment
    }

    override fun getScreenName(): String {
        return "ZaldeRix_全球指數"
    }

    override fun onMainViewCreated(v: View) {
        loadingAnimView = v.findViewById<View>(R.id.bg_loading) as LottieAnimationView
        swipeRefreshLayout = v.findViewById<View>(R.id.swipeRefreshLayout) as SmartRefreshLayout
        swipeRefreshLayout.setOnRefreshListener {
            MarketAdapter.sharedQuotes.clear()
            refreshList()
        }
        totalRecyclerView = v.findViewById<View>(R.id.totalRecyclerView) as RecyclerView
    }

    override fun initMainView(v: View?, savedInstanceState: Bundle?) {
        marketAdapter = MarketAdapter(context) { valueX: Int -> updateSpanCount(valueX) }
        // This linear manager is replaced by the grid manager on the next line.
        totalRecyclerView!!.layoutManager = LinearLayoutManager(context)
        initGridLayoutManager()
        totalRecyclerView!!.adapter = marketAdapter

        refreshList()
    }

    /**
     * Cancelling first means a fetch from the previous round is stopped by ensureActive and never
     * reaches onEvent. With four types, AMMR is fetched at once and three stay queued.
     */
    fun refreshList() {
        typeLoadingJob?.cancel()
        marketAdapter!!.clearItems()
        typeToLoad = types.toMutableList()
        val type = typeToLoad!![0]
        typeToLoad!!.removeAt(0)
        loadingAnimView.visibility = View.VISIBLE
        loadProducts(type)
    }

    fun loadProducts(type: MarketCategory) {
        typeLoadingJob = CoroutineScope(Dispatchers.Main).launch {
            val eventProduct = repository.getQuoteListByType(type, ReportFormat.B, 0, 6)
            // Throws if the job was cancelled while waiting, so a stale result cannot drain the
            // new queue.
            ensureActive()
            onEvent(eventProduct)
        }
    }

    override fun onIndexChanged(index: Int) {
        logScreenEvent(isVisible, "ZaldeRix_全球指數")
    }

    /**
     * A failed result is skipped but still advances the queue, so one failing category does not
     * stop the others. The loading view is hidden after the first response, not the last.
     */
    fun onEvent(event: ZaldeRixManager.QuoteListResult) {
        if (event.isSuccess){
            handleProductEvent(event)
        }
        // Types are loaded one after another until the queue is empty
        if (typeToLoad!!.size > 0) {
            val type = typeToLoad!![0]
            typeToLoad!!.removeAt(0)
            loadProducts(type)
        } else {
            marketAdapter.notifyAllChanged()
        }
        showRefreshDone()
    }

    override fun onPause() {
        // The job is captured before launching, so onResume reassigning dataLoadingJob cannot
        // change which job is cancelled.
        val job = dataLoadingJob
        CoroutineScope(Dispatchers.Default).launch {
            job?.cancelAndJoin()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        marketAdapter!!.syncQuoteValues()
        // The span count is only rechecked when the previously shown tab was another one.
        if (MarketZaldeRixFragment.getSavedTabName() != "全球指數") {
            if (spannerCount != MarketAdapter.getSpanCount()) {
                updateSpanCount(MarketAdapter.getSpanCount())
            }
        }
        MarketZaldeRixFragment.setSavedTabName("全球指數")
        // Stored so onPause can cancel it.
        dataLoadingJob = marketAdapter.startRenewJob()
    }

    override fun onDestroyView() {
        typeLoadingJob?.cancel()
        super.onDestroyView()
    }

    override fun isAttachViewPager(): Boolean {
        return true
    }

    private fun showRefreshDone() {
        swipeRefreshLayout.finishRefresh( true)
        loadingAnimView.visibility = View.GONE
    }

    private fun handleProductEvent(event: ZaldeRixManager.QuoteListResult) {
        val type2 = event.type2
        // AMMR quotes fill their own section through replaceMarket3Quote rather than the list
        // sections. Errors are printed and ignored.
        if (type2 === MarketCategory.AMMR) {
            try {
                val quote:MutableList<Quote>  = event.quoteList
                marketAdapter.replaceMarket3Quote(QuoteList(quote, "全球指數"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        // Result types not in types are dropped.
        val requestedType = types.firstOrNull { it == type2 && it != MarketCategory.AMMR } ?: return
        if (type2 === requestedType) {
            TitleBarFragment.logTag
            // A category section is a title, its quotes and a margin item. Fetches run one after
            // another, so the sections appear in the order of types.
            marketAdapter.addMarketTotalTitle(TypeWrapper(type2))
            marketAdapter.addLocalQuotes(type2, event.quoteList)
            marketAdapter.addQuoteSegmentMargin(EmptyStateItem())
        }
    }

    companion object {
        private val headerQuoteSymbols = HashMap<String, String>()

        /**
         * Gives both the fetch order and the display order. The first entry is taken directly by
         * refreshList.
         */
        val types: List<MarketCategory> = listOf(
            MarketCategory.AMMR,
            MarketCategory.SIAM,
            MarketCategory.SIEM,
            MarketCategory.SIUM
        )

        // Re-setting the adapter forces the RecyclerView to rebind with the new span layout
        private fun resetAdapter(recyclerView: RecyclerView) {
            val adapter = recyclerView.adapter
            recyclerView.adapter = null
            recyclerView.adapter = adapter
        }

    }
}
