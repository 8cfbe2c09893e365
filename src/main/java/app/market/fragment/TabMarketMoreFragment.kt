/*
 * Shows the quote list for one market category in a grid, loads it through the shared repository
 * and re-sorts it when sort events arrive. onMainViewCreated finds the views. initMainView then
 * builds the adapter and grid and calls reloadProducts. reloadProducts clears the list and calls
 * loadProducts, which passes the repository result to onEvent(QuoteListResult); that fills the
 * adapter and stops the loading indicators. onResume registers for repository events and starts
 * the adapter's renew job, and onPause undoes both.
 */
package app.market.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.TitleBarFragment

import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.ReportFormat
import com.fenmevia.android.common.constant.MarketCategory
import com.fenmevia.android.fragment.market.widget.marketV20.MarketSortHeaderVH
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

import app.market.adapter.MarketAdapter

import app.fund.model.FundSearchCondition
import app.fund.model.TypeHolder

import com.scwang.smart.refresh.layout.api.RefreshLayout

import zalderix.ZaldeRixManager

class TabMarketMoreFragment : TitleBarFragment {
    private lateinit var marketAdapter: MarketAdapter
    private var showSort: Boolean = true

    /**
     * Each condition-built fragment sets its own value, and reloadProducts always fetches with it.
     */
    private var defaultType: MarketCategory = MarketCategory.OTHER

    companion object {
        /**
         * Resolved once, when the companion is first used, so every instance shares the same
         * manager.
         */
        val repository: ZaldeRixManager =
            MainApplication.getInstance().let { app: MainApplication ->
                app.reuterCenter.zaldeRixManager
            }
    }

    constructor() : super()

    /**
     * Copies the condition's universalType into both universalType, used for the title and
     * logging, and defaultType, used for fetching.
     */
    constructor(productTitle: FundSearchCondition) : super() {
        showSort = productTitle.visible
        universalType = productTitle.universalType
        defaultType = productTitle.universalType
    }

    // Items of view type 1030 take a single span; every other item fills the whole row.
    private class MarketSpanSizeLookup(
        private val recyclerView: RecyclerView,
        private val spanCount: Int
    ) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Throws if no adapter is attached; initMainView attaches marketAdapter right after
            // setupGridLayout installs this lookup.
            val adapter = recyclerView.adapter!!
            return when (adapter.getItemViewType(position)) {
                // If getSpanCount returned 2, two type-1030 items would share a row, while any
                // other item takes both spans alone.
                1030 -> 1
                1040 -> spanCount
                else -> spanCount
            }
        }
    }

    private var backButton: AppCompatImageView? = null
    private var titleView: AppCompatTextView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var loadingView: LottieAnimationView? = null
    private var sortBar: ConstraintLayout? = null
    private var recyclerView: RecyclerView? = null

    private var fetchJob: Job? = null

    override fun getScreenName() = ""

    override fun getMainViewLayout(): Int {
        return R.layout.quote_list_page
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    override fun getTitleResId(): Int? = R.string.dummy

    private fun setupGridLayout() {
        val spanCount = MarketAdapter.getSpanCount()
        recyclerView?.apply {
            // Sets the layout manager before the cast on the next line reads it back.
            layoutManager =
                GridLayoutManager(activity, spanCount)
            (layoutManager as GridLayoutManager).spanSizeLookup =
                MarketSpanSizeLookup(this, spanCount)
        }
    }

    /**
     * Each call starts a new coroutine in its own Main scope, so it is not stopped by onPause. The
     * result goes straight to onEvent, not through the event bus.
     */
    fun loadProducts(type: MarketCategory) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = repository.getQuoteListByType(type, ReportFormat.B, null, null)
            onEvent(result)
        }
    }

    /**
     * Ends both the load-more and refresh states, so the spinner stops whichever gesture started
     * it.
     */
    private fun hideLoading() {
        refreshLayout?.finishLoadMore()
        refreshLayout?.finishRefresh(true)
        loadingView?.visibility = View.GONE
    }

    /**
     * The condition constructor sets this. A fragment the system rebuilds after recreation keeps
     * OTHER, as defaultType does, until its activity replaces it.
     */
    private var universalType: MarketCategory = MarketCategory.OTHER

    override fun onMainViewCreated(view: View) {
        titleView = view.findViewById(R.id.marketTitle)
        titleView?.text = universalType.description
        backButton = view.findViewById(R.id.btnBack)
        backButton?.setOnClickListener {
            activity?.finish()
        }

        loadingView = view.findViewById(R.id.bg_loading)
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout)

        // A pull-to-refresh runs the same path as the first load, reloadProducts.
        refreshLayout?.setOnRefreshListener(::onRefresh)

        sortBar = view.findViewById(R.id.sortBar)
        recyclerView = view.findViewById(R.id.totalRecyclerView)
    }

    private fun onRefresh(event: RefreshLayout) {
        reloadProducts()
    }

    fun reloadProducts() {
        marketAdapter.setCompactMode(showSort)
        // Empties the list while the fetch runs; applyProductList clears it again before adding
        // the new result.
        marketAdapter.clearItems()
        loadingView?.visibility = View.VISIBLE
        loadProducts(defaultType)
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        sortBar?.visibility = View.GONE
        marketAdapter = MarketAdapter(requireContext()) {}
        recyclerView?.layoutManager =
            LinearLayoutManager(context)
        // Replaces the LinearLayoutManager set above with a GridLayoutManager, which the list ends
        // up using.
        setupGridLayout()
        recyclerView?.adapter = marketAdapter
        reloadProducts()
    }

    override fun onResume() {
        super.onResume()
        logScreenEvent(true, "ZaldeRix_" + universalType.primaryCategoryName + '_' + universalType.description)
        repository.eventBus.register(this)
        // Kept so onPause can cancel this job.
        fetchJob = marketAdapter.startRenewJob()
    }

    override fun onPause() {
        repository.eventBus.unregister(this)
        // Taken into a local first, so the coroutine cancels this job even if a later onResume
        // assigns a new one to fetchJob.
        val job = fetchJob
        // cancelAndJoin suspends until the job finishes, so it runs in its own coroutine instead
        // of holding up onPause.
        CoroutineScope(Dispatchers.Default).launch {
            job?.cancelAndJoin()
        }
        super.onPause()
    }

    fun onEvent(sortEvent: ZaldeRixManager.SortTypeQuoteResult) {
        TitleBarFragment.logTag()
        "sort type = " + sortEvent.sortType
        // Only Close, ChangePercent and Change reorder the adapter; any other sort type leaves it
        // unchanged.
        when (sortEvent.sortType) {
            MarketSortHeaderVH.SortType.Close -> {
                marketAdapter.sortBy(MarketSortHeaderVH.SortType.Close)
            }
            MarketSortHeaderVH.SortType.ChangePercent -> {
                marketAdapter.sortBy(MarketSortHeaderVH.SortType.ChangePercent)
            }
            MarketSortHeaderVH.SortType.Change -> {
                marketAdapter.sortBy(MarketSortHeaderVH.SortType.Change)
            }
            else -> {
            }
        }
    }

    fun onEvent(event: ZaldeRixManager.QuoteListResult) {
        // On failure the adapter keeps its current items, which reloadProducts has already
        // cleared. The refresh and hideLoading still run, so the loading state always ends.
        if (event.isSuccess) {
            applyProductList(event)
        }
        marketAdapter.notifyAllChanged()
        hideLoading()
    }

    private fun applyProductList(event: ZaldeRixManager.QuoteListResult) {
        marketAdapter.clearItems()
        TitleBarFragment.logTag()
        "看更多:${event.type2.description}"
        // The sort header row is added only when showSort is false, the value also passed to
        // setCompactMode.
        if (!showSort) {
            marketAdapter.addSortHeader(TypeHolder(event.type2))
        }
        val result = event.quoteList
        // Quotes are grouped under event.type2, the same category used for the header above.
        marketAdapter.addLocalQuotes(event.type2, result)
    }
}
