/*
 * Shows quotes for a fixed sequence of market categories in a grid RecyclerView, requesting one
 * category at a time. startLoading clears the adapter, bumps a generation counter, copies
 * supportedTypes into pendingTypes and requests the first entry. Each loadProducts result reaches
 * onEvent, which applies it and requests the next pending type, calling notifyAllChanged once the
 * queue is empty. Results from a superseded pass are dropped by comparing generations. onResume
 * starts the adapter's renew job and onPause cancels it, while span changes rebuild the grid
 * manager and reattach the adapter.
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
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import zalderix.ZaldeRixManager

class TabInternationalEnergyFragment : TitleBarFragment(), TypeSelectListener {

    companion object {
        /**
         * Requests go out in this list order, so adapter sections appear in this sequence: AMMR
         * results replace the top list, and every other type appends its own titled section.
         */
        val supportedTypes = listOf(
            MarketCategory.AMMR,
            MarketCategory.AMMR,
            MarketCategory.SEOQ,
            MarketCategory.SEFOQ,
            MarketCategory.SENGQ,
            MarketCategory.SEGOQ,
            MarketCategory.SEOMQ,
            MarketCategory.SEDOQ,
            MarketCategory.SEAHQ,
            MarketCategory.SECQ,
            MarketCategory.SEEQ,
            MarketCategory.SEGPQ
        )
    }

    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private lateinit var loading: LottieAnimationView
    private lateinit var totalRecyclerView: RecyclerView
    private lateinit var marketAdapter: MarketAdapter

    val repository = MainApplication.instance.reuterCenter.zaldeRixManager

    private var pendingTypes: MutableList<MarketCategory> = ArrayList()
    private var job: Job? = null
    /**
     * Incremented by each startLoading; loadProducts captures it so a response that arrives after
     * a newer pass has begun is ignored.
     */
    private var loadGeneration = 0
    /**
     * The span count this fragment last applied, compared on resume with the shared
     * MarketAdapter.spanCount.
     */
    private var spanCount = MarketAdapter.spanCount

    private fun setupGridLayout() {
        // Reads the shared MarketAdapter.spanCount, not the spanCount field.
        val spanCount = MarketAdapter.spanCount

        totalRecyclerView.layoutManager = GridLayoutManager(activity, spanCount).apply {
            spanSizeLookup = EnergySpanSizeLookup(totalRecyclerView)
        }
    }

    protected override fun getMainViewLayout(): Int {
        return R.layout.market_v11_fragment
    }

    protected override fun getTitleResId(): Int? {
        return R.string.dummy
    }

    protected override fun getScreenName(): String {
        return ""
    }

    protected override fun isAttachViewPager(): Boolean {
        return true
    }

    protected override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    protected override fun onMainViewCreated(view: View) {
        loading = view.findViewById(R.id.bg_loading)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        // Pull-to-refresh clears the shared quote cache, then restarts the whole sequential pass.
        swipeRefreshLayout.setOnRefreshListener {
            MarketAdapter.sharedQuotes.clear()
            startLoading()
        }
        totalRecyclerView = view.findViewById(R.id.totalRecyclerView)
    }

    protected override fun initMainView(view: View?, savedInstanceState: Bundle?) {
        marketAdapter = MarketAdapter(context) {
            changeSpanCount(it)
        }
        // Replaced at once by the grid manager set in setupGridLayout.
        totalRecyclerView.layoutManager = LinearLayoutManager(context)
        setupGridLayout()

        totalRecyclerView.adapter = marketAdapter
        startLoading()
    }

    private fun finishLoading() {
        swipeRefreshLayout.finishRefresh(true)
        loading.visibility = View.GONE
    }

    override fun onIndexChanged(index: Int) {
        logScreenEvent(isVisible, "ZaldeRix_國際能源")
    }

    /**
     * Detaching and reattaching the adapter makes the RecyclerView drop its current views and bind
     * them again, so new span sizes take effect.
     */
    private fun refreshAdapter(recyclerView: RecyclerView) {
        val adapter = recyclerView.adapter
        recyclerView.adapter = null
        recyclerView.adapter = adapter
    }

    /**
     * Reached from the adapter's callback and from onResume.
     */
    fun changeSpanCount(newSpanCount: Int) {
        spanCount = newSpanCount
        marketAdapter.updateSpanCount(newSpanCount)
        setupGridLayout()
        refreshAdapter(totalRecyclerView)
    }

    private fun applyResult(event: ZaldeRixManager.QuoteListResult) {
        val type = event.type
        if (type != MarketCategory.AMMR) {
            val matchedType = supportedTypes.firstOrNull { it == event.type && it != MarketCategory.AMMR }
            // matchedType equals type only when the category is in supportedTypes; a SEOQ result,
            // for example, appends a title, its quotes and a margin item, in that order.
            if (type == matchedType) {
                // The value is read and then dropped
                TitleBarFragment.logTag
                marketAdapter.addMarketTotalTitle(TypeWrapper(event.type))
                marketAdapter.addLocalQuotes(event.type, event.quoteList)
                marketAdapter.addQuoteSegmentMargin(EmptyStateItem())
            }
            return
        }
        // Exceptions from replacing the AMMR list are printed and otherwise ignored.
        try {
            val products = event.quoteList
            marketAdapter.replaceMarket3Quote(QuoteList(products, "國際能源"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onEvent(event: ZaldeRixManager.QuoteListResult) {
        // A failed result is skipped, but the chain still moves on, so one failed category does
        // not stop the later ones.
        if (event.isSuccess()) {
            applyResult(event)
        }
        if (pendingTypes.size > 0) {
            val nextPending = pendingTypes[0]
            pendingTypes.removeAt(0)
            loadProducts(nextPending)
        } else {
            // Reached only after the last pending type has answered.
            marketAdapter.notifyAllChanged()
        }
        // Runs after every response, so the spinner hides after the first answer, not the last.
        finishLoading()
    }

    override fun onPause() {
        // Captured so the job started by a later onResume is not the one cancelled.
        val pausedJob = job
        // Cancelling on a background coroutine keeps onPause from blocking while the job finishes.
        CoroutineScope(Dispatchers.Default).launch {
            pausedJob?.cancelAndJoin()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        marketAdapter.syncQuoteValues()
        // The span count is synced only when returning from another tab and the shared value has
        // changed.
        if (MarketZaldeRixFragment.savedTabName != "國際能源" && spanCount != MarketAdapter.spanCount) {
            changeSpanCount(MarketAdapter.spanCount)
        }
        MarketZaldeRixFragment.savedTabName = "國際能源"
        job = marketAdapter.startRenewJob()
    }

    fun startLoading() {
        marketAdapter.clearItems()
        loadGeneration++

        pendingTypes = supportedTypes.toMutableList()
        // supportedTypes is a non-empty constant, so reading index 0 cannot fail.
        val nextPending = pendingTypes[0]
        pendingTypes.removeAt(0)

        loading.visibility = View.VISIBLE
        loadProducts(nextPending)
    }

    fun loadProducts(type: MarketCategory) {
        val generation = loadGeneration
        // Runs on Main so onEvent can touch views; each type gets its own coroutine, and the next
        // one is launched only from onEvent.
        CoroutineScope(Dispatchers.Main).launch {
            val result = repository.getQuoteListByType(type, ReportFormat.B, 0, 6)
            if (generation == loadGeneration) {
                onEvent(result)
            }
        }
    }

    class EnergySpanSizeLookup(private val view: RecyclerView) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val adapter = view.adapter!!
            // Each position's width comes from its view type, so title rows and quote cells can
            // span different column counts.
            val type = adapter.getItemViewType(position)
            return MarketAdapter.getSpanCountForType(type)
        }
    }
}
