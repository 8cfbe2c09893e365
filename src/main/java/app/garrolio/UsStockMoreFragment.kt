/*
 * Shows a refreshable list of hot US stock quotes, fetched from UsStockManager and shown through a
 * UsStockAdapter. initMainView relies on the views bound in onMainViewCreated, so it must run
 * after it. It then builds the adapter and grid and calls doRefresh, which clears the list, shows
 * the loading animation and fills the list asynchronously. onResume starts a timer coroutine kept
 * in refreshJob, and onPause cancels it. Each tick updates prices only for the symbols already
 * listed.
 */
package app.garrolio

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
import app.market.usstock.UsStockManager
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.R
import com.fenmevia.android.fragment.market.adapter.UsStockAdapter
import com.fenmevia.android.model.data.quote.Quote
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.scwang.smart.refresh.layout.api.RefreshLayout

class UsStockMoreFragment : TitleBarFragment() {

    private val repository = UsStockManager()

    private lateinit var usStockAdapter: UsStockAdapter

    private lateinit var marketTitle: AppCompatTextView
    private lateinit var btnBack: AppCompatImageView
    private lateinit var loading: LottieAnimationView

    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private lateinit var usRecyclerView: RecyclerView
    private lateinit var sortBar: ConstraintLayout
    private lateinit var txvClose: AppCompatTextView
    private lateinit var txvChangePercent: AppCompatTextView
    private lateinit var txvChange: AppCompatTextView
    private lateinit var priceUp: AppCompatImageView
    private lateinit var priceDown: AppCompatImageView
    private lateinit var changePercentUp: AppCompatImageView
    private lateinit var changePercentDown: AppCompatImageView
    private lateinit var changeUp: AppCompatImageView
    private lateinit var changeDown: AppCompatImageView

    /**
     * Holds the timer coroutine from the latest onResume so onPause can cancel it. Each resume
     * replaces it with a new job.
     */
    private var refreshJob: Job? = null

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    override fun getMainViewLayout(): Int {
        return R.layout.quote_list_page
    }

    override fun getTitleResId(): Int? {
        return R.string.dummy
    }

    /**
     * Replaces whatever layout manager is set with a GridLayoutManager. usStockAdapter must
     * already be assigned, because the span lookup reads its view types.
     */
    private fun setupGridLayout() {
        val spanCount = UsStockAdapter.currentSpanSize()

        usRecyclerView.layoutManager = GridLayoutManager(activity, spanCount)
        (usRecyclerView.layoutManager as GridLayoutManager).spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(i: Int): Int {
                        // Each position's width in spans comes from its view type, so different
                        // row kinds can fill one column or the whole row.
                        return UsStockAdapter.spanSizeOf(usStockAdapter.getItemViewType(i))
                    }
                }
    }

    override fun getScreenName(): String {
        return ""
    }

    private fun onSwipeRefresh(event: RefreshLayout) {
        doRefresh()
    }

    /**
     * Stops both the load-more and the refresh indicators and hides the loading animation.
     * doRefresh calls it once its fetch returns.
     */
    private fun finishRefresh() {
        swipeRefreshLayout.finishLoadMore()
        swipeRefreshLayout.finishRefresh(true)
        loading.visibility = View.GONE
    }

    override fun onPause() {
        // Copying the job first means the coroutine cancels the job running at pause time, not one
        // a later onResume may assign. cancelAndJoin suspends, which is why it runs inside a
        // launched coroutine.
        val job = refreshJob
        CoroutineScope(Dispatchers.Main).launch {
            job?.cancelAndJoin()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        logScreenEvent(true, "usstock_hot")

        refreshJob = startRenewJob()

    }

    private fun onBackClicked(view: View) {
        activity?.finish()
    }

    private fun startRenewJob(): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            // NonCancellable.isActive is always true, so the loop ends only when cancellation
            // makes delay throw. The first update comes 30 seconds after resume.
            while (NonCancellable.isActive) {
                //每次更新後，延遲30秒
                delay(30 * 1000L)
                timerRefresh()
            }
        }
    }

    private fun timerRefresh() {
        // Skips the tick while the list is empty, such as before the first load returns or just
        // after doRefresh cleared it.
        if (!usStockAdapter.getUsStockItems().isNotEmpty()) {
            return
        }

        // GridLayoutManager extends LinearLayoutManager, so this check also passes for the grid
        // that setupGridLayout installs.
        if (usRecyclerView.layoutManager is LinearLayoutManager) {

            //串接列表中所有報價的代號
            var loadingSymbols = ""
            // Walks every adapter position and skips entries that are not Quote. For example,
            // quotes with symbols A and B produce "A, B, " with a trailing separator.
            for (i in 0..usStockAdapter.itemCount - 1) {
                val item = usStockAdapter.getUsStockItems().getItem(i)
                if (item != null && item is Quote) {
                    loadingSymbols += "${item.getSymbol()}, "
                }
            }

            // The list update is launched in its own Main coroutine so this method does not
            // have to suspend.
            CoroutineScope(Dispatchers.Main).launch {

                // The fetch suspends, then the returned values update the existing items in place
                // rather than rebuilding the list.
                usStockAdapter.getUsStockItems().updateQuoteValues(repository.fetchUsQuotes(loadingSymbols))
            }
        }
    }

    /**
     * Called both on first setup and on pull-to-refresh. The sort bar only applies to list mode,
     * so it is hidden when the adapter is in grid mode.
     */
    fun doRefresh() {

        sortBar.visibility =
                if (UsStockAdapter.isGridMode()) View.GONE else View.VISIBLE

        // Emptying the list first also makes timerRefresh skip its ticks until the new quotes
        // arrive.
        usStockAdapter.clearItems()
        loading.visibility = View.VISIBLE

        CoroutineScope(Dispatchers.Main).launch {

            val quotes = repository.fetchUsStockQuoteList("NAHUSS")

            usStockAdapter.setHotStockQuotes(quotes)

            finishRefresh()
        }
    }

    override fun onMainViewCreated(view: View) {
        marketTitle = view.findViewById(R.id.marketTitle)
        marketTitle.text = "熱門美股"

        btnBack = view.findViewById(R.id.btnBack)
        // The back button finishes the hosting activity instead of popping this fragment.
        btnBack.setOnClickListener {
            onBackClicked(it)
        }

        loading = view.findViewById(R.id.bg_loading)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        // A pull gesture reloads the whole list through doRefresh.
        swipeRefreshLayout.setOnRefreshListener { onSwipeRefresh(it) }

        sortBar = view.findViewById(R.id.sortBar)
        usRecyclerView = view.findViewById(R.id.totalRecyclerView)
        txvClose = view.findViewById(R.id.txvClose)
        txvChangePercent = view.findViewById(R.id.txvChangePercent)
        txvChange = view.findViewById(R.id.txvChange)
        priceUp = view.findViewById(R.id.priceUp)
        priceDown = view.findViewById(R.id.priceDown)
        changePercentUp = view.findViewById(R.id.changePercentUp)
        changePercentDown = view.findViewById(R.id.changePercentDown)
        changeUp = view.findViewById(R.id.changeUp)
        changeDown = view.findViewById(R.id.changeDown)
    }

    override fun initMainView(view: View?, savedInstanceState: Bundle?) {
        // The adapter must exist before setupGridLayout, because its span lookup reads the
        // adapter.
        usStockAdapter = UsStockAdapter(requireContext()) { }

        // This manager is replaced at once by the GridLayoutManager from setupGridLayout.
        usRecyclerView.layoutManager = LinearLayoutManager(context)
        setupGridLayout()

        usRecyclerView.adapter = usStockAdapter

        doRefresh()

        // Hands the sort header views to the adapter; the last two arguments are passed as null.
        usStockAdapter.bindSortViews(
                requireContext(), usStockAdapter.getHotStockComponent(),
                txvClose, txvChangePercent, txvChange,
                priceUp, priceDown, changePercentUp, changePercentDown,
                changeUp, changeDown,
                null, null)
    }
}
