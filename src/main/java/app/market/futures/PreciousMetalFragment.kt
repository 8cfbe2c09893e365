/*
 * Shows quotes for a fixed list of market categories in a grid whose span sizes depend on each
 * item's view type. Categories are fetched one at a time: loadProducts queues tabTypes and
 * requests the first, requestProducts fetches it on the main dispatcher, and onEvent hands the
 * result to handleProductResult and then requests the next queued category. When the queue is
 * empty, the adapter is notified. Pull-to-refresh restarts the chain. onResume starts the
 * adapter's renew job, and onPause cancels it.
 */
package app.market.futures

import app.market.adapter.MarketAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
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
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.market.util.TypeSelectListener
import app.market.MarketZaldeRixFragment
import app.fund.model.EmptyStateItem
import app.fund.model.QuoteList
import app.fund.model.TypeWrapper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import zalderix.ZaldeRixManager
import zalderix.ZaldeRixManager.QuoteListResult

class PreciousMetalFragment : TitleBarFragment(), TypeSelectListener {
    private lateinit var loading: LottieAnimationView
    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private lateinit var totalRecyclerView: RecyclerView
    /**
     * loadJob holds the adapter's renew job started in onResume, while requestJob holds the fetch
     * for the current single category.
     */
    private var loadJob: Job? = null
    private var requestJob: Job? = null

    private lateinit var marketAdapter: MarketAdapter

    /**
     * This is the span last applied by this fragment, which onResume compares with the shared
     * MarketAdapter.spanCount.
     */
    private var spanCount = MarketAdapter.spanCount

    val repository: ZaldeRixManager =
        MainApplication.instance.reuterCenter.zaldeRixManager
    /**
     * Categories not yet requested; onEvent takes them from the front, so they are fetched in
     * tabTypes order.
     */
    private var pendingTypes = mutableListOf<MarketCategory>()

    /**
     * Each position's span comes from its view type, so titles and spacers can span differently
     * from quote cells; the adapter must already be attached because getSpanSize dereferences it
     * with !!.
     */
    private fun setupGridLayout() {
        totalRecyclerView.layoutManager = GridLayoutManager(activity, MarketAdapter.spanCount)
        val layoutManager = totalRecyclerView.layoutManager as GridLayoutManager
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return MarketAdapter.getSpanCountForType(
                    totalRecyclerView.adapter!!.getItemViewType(
                        position
                    )
                )
            }
        }
    }

    /**
     * This runs after every result, success or failure, so the spinner is hidden once the first
     * category answers.
     */
    private fun finishLoading() {
        swipeRefreshLayout.finishRefresh(true)
        loading.visibility = View.GONE
    }

    /**
     * Detaching and reattaching the adapter through resetAdapter makes the RecyclerView rebind
     * every row with the new span sizes.
     */
    fun setSpanCount(spanCount: Int) {
        this.spanCount = spanCount
        marketAdapter.updateSpanCount(spanCount)
        setupGridLayout()
        resetAdapter(totalRecyclerView)
    }

    override fun onMainViewCreated(rootView: View) {
        loading = rootView.findViewById(R.id.bg_loading)
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener { onRefresh(it) }
        totalRecyclerView = rootView.findViewById(R.id.totalRecyclerView)
    }

    override fun initMainView(rootView: View?, savedInstanceState: Bundle?) {
        marketAdapter = MarketAdapter(context, setSpanSizeEvent = { span ->
            setSpanCount(span)
        })
        // This linear manager is replaced at once by the grid manager in setupGridLayout.
        totalRecyclerView.layoutManager = LinearLayoutManager(context)
        setupGridLayout()
        totalRecyclerView.adapter = marketAdapter
        loadProducts()
    }

    override fun getTitleResId(): Int? = R.string.dummy

    override fun onIndexChanged(index: Int) {
        logScreenEvent(isVisible, "ZaldeRix_貴重金屬")
    }

    /**
     * A failed result adds nothing, but the chain still continues. For example, with five
     * tabTypes, loadProducts requests AMMR, the next four calls each request one more category,
     * and the fifth finds the queue empty and notifies the adapter.
     */
    fun onEvent(event: QuoteListResult) {
        if (event.isSuccess) {
            handleProductResult(event, this)
        }
        if (pendingTypes.size > 0) {
            val nextType = pendingTypes[0].also {
                pendingTypes.removeAt(0)
            }
            requestProducts(nextType)
        } else {
            marketAdapter.notifyAllChanged()
        }
        finishLoading()
    }

    override fun onPause() {
        // The job is captured first so the coroutine cancels the job current at pause, even if
        // onResume later assigns a new loadJob.
        val job = loadJob
        CoroutineScope(Dispatchers.Default).launch {
            job?.cancelAndJoin()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        marketAdapter.syncQuoteValues()
        // The span is resynced only when arriving from another tab and the shared span differs
        // from the one applied here.
        if (MarketZaldeRixFragment.savedTabName != "貴重金屬" && spanCount != MarketAdapter.spanCount) {
            setSpanCount(MarketAdapter.spanCount)
        }
        MarketZaldeRixFragment.savedTabName = "貴重金屬"
        loadJob = marketAdapter.startRenewJob()
    }

    fun loadProducts() {
        // Cancelling stops an older chain from feeding results into the adapter that is cleared on
        // the next line.
        requestJob?.cancel()
        marketAdapter.clearItems()
        // Types are requested one at a time; onEvent requests the next pending one.
        pendingTypes = tabTypes.toMutableList()
        val nextType = pendingTypes[0]
        pendingTypes.removeAt(0)
        loading.visibility = View.VISIBLE
        requestProducts(nextType)
    }

    fun requestProducts(type: MarketCategory) {
        requestJob = CoroutineScope(Dispatchers.Main).launch {
            val quoteEvent = repository.getQuoteListByType(type, ReportFormat.B, 0, 6)
            // The isActive check drops a result whose job was cancelled while the call was
            // pending, for example by a refresh or by onDestroyView.
            if (isActive) onEvent(quoteEvent)
        }
    }

    override fun onDestroyView() {
        requestJob?.cancel()
        super.onDestroyView()
    }

    private fun onRefresh(refreshEvent: RefreshLayout) {
        // The shared quote map is emptied before the full request chain restarts.
        MarketAdapter.sharedQuotes.clear()
        loadProducts()
    }

    override fun getMainViewLayout(): Int = R.layout.market_v11_fragment

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    override fun isAttachViewPager() = true

    override fun getScreenName(): String = ""

    companion object {
        /**
         * The list order sets the request order and therefore the order in which sections are
         * appended to the adapter.
         */
        private val tabTypes = listOf(
            MarketCategory.AMMR,
            MarketCategory.SFCLQ,
            MarketCategory.SFSLQ,
            MarketCategory.SFPLQ,
            MarketCategory.SFPAQ,
        )
        val types
            get() = tabTypes
        /**
         * Setting null and then the same adapter makes the RecyclerView discard and recreate all
         * of its view holders.
         */
        private fun resetAdapter(view: RecyclerView) {
            val currentAdapter = view.adapter
            view.adapter = null
            view.adapter = currentAdapter
        }

        /**
         * An AMMR result replaces a dedicated quote block, and any exception from it is printed
         * and swallowed. Every other category appends a title, its quotes and a spacer, in the
         * order results arrive.
         */
        private fun handleProductResult(result: QuoteListResult, fragment: PreciousMetalFragment) {
            val category = result.type2
            if (category == MarketCategory.AMMR) {
                try {
                    val result2 = result.quoteList
                    fragment.marketAdapter.replaceMarket3Quote(
                        QuoteList(
                            result2,
                            "貴重金屬"
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
            // This matches only non-AMMR members of tabTypes, so a category outside the list adds
            // nothing.
            val targetType = tabTypes.firstOrNull {
                it == result.type2 && it != MarketCategory.AMMR
            }
            if (category == targetType) {
                TitleBarFragment.logTag
                fragment.marketAdapter.addMarketTotalTitle(TypeWrapper(result.type2))
                fragment.marketAdapter.addLocalQuotes(result.type2, result.quoteList)
                fragment.marketAdapter.addQuoteSegmentMargin(EmptyStateItem())
            }
        }
    }
}
