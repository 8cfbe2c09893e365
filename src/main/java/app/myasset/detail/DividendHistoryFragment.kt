/*
 * Shows a paged list of dividend-only trading history, with pull-to-refresh and load-more.
 * loadTradingHistory sets the page, shows the loading view only on a reset, and registers on the
 * driver or member bus depending on vendorId. It then requests that page. onEvent unregisters from
 * both buses and ends the refresh and load-more indicators. It rolls back the page after a failed
 * load-more, then turns the returned days into divider, header and history rows that replace or
 * extend the adapter.
 */
package app.myasset.detail

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.assets.TransactionAdapter
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.model.data.myasset.Performance
import com.fenmevia.android.model.data.myasset.transaction.TransactionDivider
import com.fenmevia.android.model.data.myasset.transaction.TransactionHeader
import com.fenmevia.android.network.manager.driver.manager.DriverManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class DividendHistoryFragment : AssetTabFragment() {
    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: LottieAnimationView

    private var emptyPageContainer: View? = null
    private var emptyPage: View? = null

    private var adapter: TransactionAdapter? = null

    private var page: Int = 0

    /**
     * Handler() binds to the current thread's looper, so the first load runs as a later message,
     * after initMainView has returned.
     */
    private fun postLoadFirstPage() = Handler().post { loadTradingHistory(true) }

    /**
     * Both indicators are finished with success whatever the outcome, since onEvent does not know
     * which gesture started the request.
     */
    private fun resetRefreshState() = swipeRefreshLayout.run {
        finishRefresh(true)
        finishLoadMore(true)
    }

    /**
     * While loading, the list and empty page are hidden. Afterwards the list shows only if the
     * adapter has items, and a null adapter counts as empty.
     */
    private fun updateViewVisibility(isLoading: Boolean) {
        if (isLoading) {
            loadingView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            emptyPageContainer?.visibility = View.GONE
        } else {
            loadingView.visibility = View.GONE

            val isListHasItem = adapter?.let { it.itemCount > 0 } ?: run { false }

            recyclerView.visibility = if (isListHasItem) View.VISIBLE else View.GONE
            emptyPageContainer?.visibility = if (isListHasItem) View.GONE else View.VISIBLE
            emptyPage?.visibility = if (isListHasItem) View.GONE else View.VISIBLE
        }
    }

    private fun loadTradingHistory(reset: Boolean) {
        // page starts at 0 and becomes 1 on the first load; load-more advances it before calling
        // here, so a non-reset call keeps the value it is given.
        if (reset) page = 1

        // Only a reset shows the loading animation; a load-more keeps the current list on screen.
        updateViewVisibility(reset)

        if (vendorId.isNullOrEmpty()) {
            MainApplication.getApp().driverCenter.driverManager.run {
                eventBus.register(this@DividendHistoryFragment)
                getTradingHistoryOnlyDividend(driverId, page, reset)
            }
        } else {
            vendorId?.let { id ->
                MainApplication.getApp().driverCenter.memberManager.run {
                    eventBus.register(this@DividendHistoryFragment)
                    getTradingHistoryOnlyDividend(id, page, reset)
                }
            }
        }
    }

    override fun getMainViewLayout(): Int = R.layout.container_transactions

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    override fun isAttachViewPager(): Boolean = true

    override fun onMainViewCreated(view: View) {
        view.run {
            swipeRefreshLayout = findViewById(R.id.transaction_swipe_view)
            swipeRefreshLayout.apply {
                setOnRefreshListener { loadTradingHistory(true) }
                setEnableLoadMore(true)
                setOnLoadMoreListener {
                    // Incremented before the request: page 3 becomes 4, and if that load fails
                    // onEvent puts it back to 3.
                    page++
                    loadTradingHistory(false)
                }
                isEnabled = true
            }

            recyclerView = findViewById(R.id.recycler_view)
            loadingView = findViewById(R.id.bg_loading)

            emptyPageContainer = findViewById(R.id.empty_page_container)
            emptyPageContainer?.run {
                emptyPage = findViewById(R.id.empty_page)
                val emptyTitle = findViewById<AppCompatTextView>(R.id.empty_title)
                emptyTitle.setText(R.string.portfolio_detail_empty_data_message)
                val emptyMessage = findViewById<AppCompatTextView>(R.id.empty_message)
                emptyMessage.setText(R.string.portfolio_detail_empty_trading_history_only_dividend_message)
            }
        }
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        adapter = TransactionAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        postLoadFirstPage()
    }

    override fun getTitleResId() = R.string.my_asset_detail_tab_dividend

    fun onEvent(event: DriverManager.EventGetPerformanceTradingHistoryOnlyDividend) =
        MainApplication.getApp().run {
            driverCenter.driverManager.eventBus.unregister(this@DividendHistoryFragment)
            driverCenter.memberManager.eventBus.unregister(this@DividendHistoryFragment)

            resetRefreshState()

            // A failed load-more gives back the page it advanced, so the next attempt asks again.
            if (!event.isSuccess && !event.isReset) page--

            if (event.isSuccess) {
                val tradingHistory = event.tradingHistory

                // An empty result leaves the adapter unchanged, even for a reset.
                if (tradingHistory.isNotEmpty()) {
                    // If the adapter already has a header for the first returned day's date, that
                    // day's divider and header are skipped, so appending the rest of a day does
                    // not repeat its header.
                    var hasExistHeader: Boolean =
                        adapter?.hasHeaderForDate(tradingHistory[0]) ?: false
                    // A reset replaces every row, so headers already in the adapter do not count.
                    if (event.isReset) hasExistHeader = false
                    val list = ArrayList<Any>()

                    for (transactions in tradingHistory) {
                        val histories = transactions.histories
                        // A day with no histories adds nothing, not even its header.
                        if (histories.isNotEmpty()) {
                            if (!hasExistHeader) {
                                list.add(TransactionDivider())
                                list.add(TransactionHeader(transactions.date))
                            } else {
                                // Cleared after one use, so only the first day with histories can
                                // skip its header.
                                hasExistHeader = false
                            }
                            list.addAll(histories)
                        }
                    }

                    if (event.isReset) {
                        adapter?.setTransactions(list)
                    } else {
                        adapter?.appendTransactions(list)
                    }
                }
            }

            // Visibility is recomputed after success and failure alike, so the empty page appears
            // whenever the adapter has no items.
            updateViewVisibility(false)
        }

    /**
     * Dividend history does not depend on performance data.
     */
    override fun onPerformanceUpdated(performance: Performance) = Unit
}
