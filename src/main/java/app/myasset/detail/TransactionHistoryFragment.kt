/*
 * Shows a paged transaction history with pull-to-refresh and load-more, switching between a
 * loading animation, the list and an empty page. Each load registers this fragment on the event
 * bus of either the member manager (when vendorId is non-empty) or the driver manager, then
 * requests a page. onEvent handles the result: it unregisters, stops both refresh indicators,
 * groups entries under divider and date-header rows, and replaces or appends adapter content. The
 * shared page counter is set to 1 on reset, raised before each load-more, and lowered again when a
 * load-more fails.
 */
package app.myasset.detail

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.assets.TransactionAdapter
import com.airbnb.lottie.LottieAnimationView
import com.ixvito.library.common.EventBusHolder
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.model.data.myasset.Performance
import com.fenmevia.android.model.data.myasset.transaction.TransactionDivider
import com.fenmevia.android.model.data.myasset.transaction.TransactionHeader
import com.fenmevia.android.network.manager.driver.manager.DriverManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class TransactionHistoryFragment : AssetTabFragment() {

  private lateinit var swipeRefreshLayout: SmartRefreshLayout
  private lateinit var recyclerView: RecyclerView
  private lateinit var loadingView: LottieAnimationView

  private var emptyPageContainer: View? = null
  private var emptyPage: View? = null
  private var adapter: TransactionAdapter? = null
  /**
   * Starts at 0, but the first load always resets it to 1 before any request is made.
   */
  private var page = 0

  private fun scheduleInitialLoad() {
    val fragment = this
    // Posting defers the first load to a later message on the current thread's looper, so it does
    // not run inside initMainView itself.
    Handler().post { reloadFirstPage(fragment) }
  }

  private fun reloadFirstPage(fragment: TransactionHistoryFragment) {
    fragment.loadTransactions(true)
  }

  override fun getMainViewLayout() = R.layout.container_transactions

  override fun createTitleBar(inflater: LayoutInflater): View? = null

  override fun getTitleResId() = R.string.my_asset_detail_tab_transaction

  override fun isAttachViewPager() = true

  override fun onMainViewCreated(view: View) {
    swipeRefreshLayout = view.findViewById(R.id.transaction_swipe_view)
    swipeRefreshLayout.setOnRefreshListener { loadTransactions(true) }
    swipeRefreshLayout.setEnableLoadMore(true)
    swipeRefreshLayout.setOnLoadMoreListener {
      // Raised before the request is sent; onEvent lowers it again on failure so the next
      // load-more asks for the same page.
      page++
      loadTransactions(false)
    }
    swipeRefreshLayout.setEnabled(true)
    recyclerView = view.findViewById(R.id.recycler_view)
    loadingView = view.findViewById(R.id.bg_loading)
    emptyPageContainer = view.findViewById(R.id.empty_page_container)
    emptyPageContainer?.apply {
      emptyPage = findViewById(R.id.empty_page)
      findViewById<AppCompatTextView>(R.id.empty_title).setText(R.string.portfolio_detail_empty_data_message)
      findViewById<AppCompatTextView>(R.id.empty_message).setText(R.string.portfolio_detail_empty_trading_history_message)
    }
  }

  override fun initMainView(view: View, bundle: Bundle?) {
    adapter = TransactionAdapter()
    recyclerView.layoutManager = LinearLayoutManager(context)
    recyclerView.adapter = adapter
    scheduleInitialLoad()
  }

  /**
   * With loading true, only the animation shows. Otherwise the list shows if the adapter has
   * items, and the empty page shows if it has none (itemCount 0).
   */
  private fun updateVisibility(loading: Boolean) {
    if (loading) {
      loadingView.visibility = View.VISIBLE
      recyclerView.visibility = View.GONE
      emptyPageContainer?.visibility = View.GONE
    } else {
      loadingView.visibility = View.GONE
      val hasItems = (adapter?.itemCount ?: 0) > 0
      recyclerView.visibility = if (hasItems) View.VISIBLE else View.GONE
      emptyPageContainer?.visibility = if (hasItems) View.GONE else View.VISIBLE
      emptyPage?.visibility = if (hasItems) View.GONE else View.VISIBLE
    }
  }

  private fun loadTransactions(reset: Boolean) {
    if (reset) {
      page = 1
    }
    // A load-more passes false, so the current list stays on screen instead of switching to the
    // loading animation.
    updateVisibility(reset)
    if (!TextUtils.isEmpty(vendorId)) {
      vendorId?.let { id ->
        MainApplication.app.driverCenter.memberManager.eventBus.register(this)
        MainApplication.app.driverCenter.memberManager.getTradingHistory(id, page, reset)
      }
    } else {
      MainApplication.app.driverCenter.driverManager.eventBus.register(this)
      MainApplication.app.driverCenter.driverManager.getPortfolioTradingHistory(driverId, page, reset, false)
    }
  }

  private fun finishSwipeRefresh() {
    swipeRefreshLayout.finishRefresh(true)
    swipeRefreshLayout.finishLoadMore(true)
  }

  override fun onPerformanceUpdated(performance: Performance) {

  }

  override fun onDestroy() {
    // Both buses are unregistered because either manager may hold the registration from the last
    // request.
    MainApplication.app.driverCenter.driverManager.eventBus.unregister(this)
    MainApplication.app.driverCenter.memberManager.eventBus.unregister(this)
    super.onDestroy()
  }

  fun onEvent(event: DriverManager.EventGetPerformanceTradingHistory) {
    // Unregistering here ties each registration to one response; the next load registers again.
    MainApplication.app.driverCenter.driverManager.eventBus.unregister(this)
    MainApplication.app.driverCenter.memberManager.eventBus.unregister(this)
    finishSwipeRefresh()
    if (event.mode == EventBusHolder.Outcome.Success) {
      val types = event.tradingHistory
      if (types.isNotEmpty()) {
        // When the first group continues a date already shown, its divider and header are skipped
        var hasGroup = adapter?.hasHeaderForDate(types[0]) == true
        // A reset replaces the whole list, so the first group always needs its own divider and
        // header.
        if (event.isReset) hasGroup = false
        val transactions = ArrayList<Any>()
        for (group in types) {
          val contents = group.histories
          // A group with no entries adds no rows at all, not even a header.
          if (contents.isNotEmpty()) {
            if (!hasGroup) transactions.run {
              add(TransactionDivider())
              add(TransactionHeader(group.date))
            } else {
              // Only the first group can skip its header; clearing the flag gives every later
              // group a divider and header.
              hasGroup = false
            }
            transactions.addAll(contents)
          }
        }
        if (event.isReset) {
          adapter?.setTransactions(transactions)
        } else {
          adapter?.appendTransactions(transactions)
        }
      }
    } else if (!event.isReset) {
      // A failed reset leaves page at 1, and a failed load-more goes back to the last page that
      // loaded.
      page--
    }
    updateVisibility(loading = false)
  }
}
