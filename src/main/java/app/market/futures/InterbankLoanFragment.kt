/*
 * Shows interbank loan quotes in a grid by requesting the categories in defaultTypes one after
 * another. loadInitialData queues the categories and requests the first. onEvent adds each result
 * to the adapter and requests the next queued category, and the last one triggers a full notify.
 * onResume starts the adapter's renew job and keeps it in loadJob, and onPause cancels it. A
 * span-count change rebuilds the GridLayoutManager and reattaches the adapter.
 */
package app.market.futures

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.MarketCategory
import com.fenmevia.android.common.constant.ReportFormat
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.base.TitleBarFragment
import app.fund.model.EmptyStateItem
import app.fund.model.QuoteList
import app.fund.model.TypeWrapper
import app.market.MarketZaldeRixFragment
import app.market.adapter.MarketAdapter
import app.market.util.TypeSelectListener
import zalderix.ZaldeRixManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class InterbankLoanFragment : TitleBarFragment(), TypeSelectListener {

    private lateinit var loading: LottieAnimationView
    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private lateinit var totalRecyclerView: RecyclerView

    private lateinit var marketAdapter: MarketAdapter
    /**
     * Span count this fragment last applied; onResume compares it with the shared
     * MarketAdapter.spanCount to notice a change made while another tab was showing.
     */
    private var spanCount = MarketAdapter.spanCount

    override fun getMainViewLayout(): Int {
        return R.layout.market_v11_fragment
    }

    override fun onMainViewCreated(view: View) {
        loading = view.findViewById(R.id.bg_loading)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {
            // The shared quote store is emptied before reloading, so pull-to-refresh starts from
            // no cached quotes.
            MarketAdapter.sharedQuotes.clear()
            loadInitialData()
        }

        totalRecyclerView = view.findViewById(R.id.totalRecyclerView)
    }

    override fun initMainView(mainView: View, savedInstanceState: Bundle?) {
        marketAdapter = MarketAdapter(context) {
            updateSpanCount(it)
        }

        totalRecyclerView.layoutManager = LinearLayoutManager(context)
        setupGridLayout()
        totalRecyclerView.adapter = marketAdapter
        loadInitialData()
    }

    override fun getTitleResId(): Int? {
        return R.string.dummy
    }

    override fun onIndexChanged(position: Int) {
        logScreenEvent(isVisible, "ZaldeRix_拆放款")
    }

    override fun getScreenName(): String {
        return ""
    }

    override fun isAttachViewPager(): Boolean = true

    /**
     * Holds the adapter's renew job started in onResume so onPause can stop it.
     */
    private var loadJob: Job? = null
    override fun onPause() {
        // Cancel previous job
        val job = loadJob
        // cancelAndJoin suspends, so it runs in its own coroutine and onPause returns without
        // waiting for the renew job to finish.
        CoroutineScope(Dispatchers.Default).launch {
            job?.cancelAndJoin() // Cancel any running renew job and wait for it to finish
        }
        super.onPause()
    }

    fun onEvent(event: ZaldeRixManager.QuoteListResult) {
        // Failed results are not added, but the chain still advances, so one failed category does
        // not stop the remaining requests.
        if (event.isSuccess) {
            val fragment = this
            handleResult(event, fragment)
        }
        // Example: loadInitialData takes AMMR and leaves six types queued, each result takes the
        // next one, and the seventh result finds the queue empty and calls notifyAllChanged.
        val hasMore = pendingTypes.size > 0
        if (hasMore) {
            val nextType = pendingTypes[0]
            pendingTypes.removeAt(0)
            loadProducts(nextType)
        } else {
            marketAdapter.notifyAllChanged()
        }
        // Runs after every result, so the spinner and refresh indicator end with the first
        // response rather than the last.
        hideLoading()
    }

    override fun onResume() {
        super.onResume()
        marketAdapter.syncQuoteValues()
        // Span count is resynced only when arriving from another tab; the saved tab name then
        // marks this tab as current.
        if (MarketZaldeRixFragment.savedTabName != "拆放款" && spanCount != MarketAdapter.spanCount
        ) {
            updateSpanCount(MarketAdapter.spanCount)
        }
        MarketZaldeRixFragment.savedTabName = "拆放款"

        loadJob = marketAdapter.startRenewJob()
    }

    fun loadInitialData() {
        // Cancelling the running request keeps a late result from being appended to the freshly
        // cleared adapter.
        productsJob?.cancel()
        marketAdapter.clearItems()
        pendingTypes = defaultTypes.toMutableList()
        // defaultTypes has seven entries, so index 0 always exists here.
        val firstType = pendingTypes[0]
        pendingTypes.removeAt(0)

        loading.visibility = View.VISIBLE
        loadProducts(firstType)
    }

    val repository = MainApplication.getInstance().reuterCenter.zaldeRixManager
    private var productsJob: Job? = null
    fun loadProducts(type: MarketCategory) {
        productsJob = CoroutineScope(Dispatchers.Main).launch {
            val result = repository.getQuoteListByType(type, ReportFormat.B, 0, 6)
            // The scope is checked after the suspending request, so a job cancelled by
            // loadInitialData or onDestroyView never reaches onEvent.
            if (!isActive) return@launch
            this@InterbankLoanFragment.onEvent(result)
        }
    }

    override fun onDestroyView() {
        productsJob?.cancel()
        super.onDestroyView()
    }

    /**
     * The adapter callback from initMainView and onResume both come here. The new count is stored,
     * the grid is rebuilt and the adapter is reattached so every item is laid out again.
     */
    fun updateSpanCount(newSpanCount: Int) {
        spanCount = newSpanCount
        marketAdapter.updateSpanCount(newSpanCount)
        setupGridLayout()

        // Refresh the entire data set
        refreshAdapter(totalRecyclerView)
    }

    private fun setupGridLayout() {
        // Reads the shared MarketAdapter.spanCount rather than the field, so both must agree
        // before this is called.
        val currentSpanCount = MarketAdapter.spanCount
        totalRecyclerView.layoutManager = GridLayoutManager(activity, currentSpanCount)
        (totalRecyclerView.layoutManager as GridLayoutManager).spanSizeLookup =
            MarketSpanLookup(totalRecyclerView)
    }

    private fun hideLoading() {
        swipeRefreshLayout.finishRefresh(true)
        loading.visibility = View.GONE
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    companion object {
        val defaultTypes = listOf(
            MarketCategory.AMMR,
            MarketCategory.SLTQ,
            MarketCategory.SLHQ,
            MarketCategory.SLCQ,
            MarketCategory.SLUQ,
            MarketCategory.SLLQ,
            MarketCategory.SLEQ
        )

        /**
         * AMMR results replace their own section. Any other listed type is appended as a title,
         * its quotes and a spacer, in the order results arrive. Types outside defaultTypes are
         * ignored.
         */
        private fun handleResult(
            result: ZaldeRixManager.QuoteListResult,
            fragment: InterbankLoanFragment
        ) {
            val type = result.type2
            when (type) {
                MarketCategory.AMMR -> {
                    // An exception from the AMMR update is printed and swallowed, so the load
                    // chain in onEvent continues.
                    try {
                        fragment.marketAdapter.replaceMarket3Quote(
                            QuoteList(
                                result.quoteList,
                                "拆放款"
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                else -> {
                    if (defaultTypes.contains(type)) {
                        TitleBarFragment.cacheMap
                        fragment.marketAdapter.addMarketTotalTitle(TypeWrapper(type))
                        fragment.marketAdapter.addLocalQuotes(type, result.quoteList)
                        fragment.marketAdapter.addQuoteSegmentMargin(EmptyStateItem())
                    }
                }
            }
        }

        private fun refreshAdapter(recyclerView: RecyclerView) {
            // Setting the adapter to null and back makes the RecyclerView drop its current views
            // and bind every position again.
            val currentAdapter = recyclerView.adapter
            recyclerView.adapter = null
            recyclerView.adapter = currentAdapter
        }
    }

    private class MarketSpanLookup(private val recyclerView: RecyclerView) :
        GridLayoutManager.SpanSizeLookup() {
        /**
         * Each position's width in grid columns comes from its item view type, so titles and
         * spacers can span a different number of columns than quote cells.
         */
        override fun getSpanSize(position: Int): Int {
            return MarketAdapter.getSpanCountForType(
                recyclerView.adapter!!.getItemViewType(
                    position
                )
            )
        }
    }

    /**
     * Queue of categories still to request. It is refilled by loadInitialData and drained from the
     * front by onEvent.
     */
    private var pendingTypes = mutableListOf<MarketCategory>()
}
