/*
 * Screen for reordering and deleting the items of one portfolio group, whose id comes from the
 * fragment arguments. Rows come from the local PortfolioRepository and are shown in a list that
 * supports dragging. When the item touch callback reports a clear, the order is sent to the
 * portfolio manager and written back to the repository. Deletes and refetches report back as
 * events on the portfolio manager's bus, which the fragment joins in onResume and leaves in
 * onPause. Symbols are added through the search screen, and a successful return starts a fetch
 * whose result event reloads the list.
 */
package app.portfolio.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.data.cache.PortfolioRepository
import app.data.cache.QuoteCache
import app.listener.CategoryClickListener
import app.itemtouch.AdapterItemTouchCallback
import app.itemtouch.OnStartDragListener
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.SearchActivity
import com.fenmevia.android.common.constant.SecurityType
import com.fenmevia.android.model.data.member.Portfolio
import com.fenmevia.android.model.data.member.PortfolioItem
import com.fenmevia.android.model.data.member.PortfolioList
import com.fenmevia.android.network.manager.memberservice.manager.PortfolioManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import analytics.AnalyticsAction
import edit.portfolio.GalraDorAdapter
import java.util.Locale

class PortfolioEditFragment : TitleBarFragment(), OnStartDragListener {

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private var adapter: GalraDorAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var groupId: String? = null

    override fun getTitleResId(): Int? {
        return R.string.edit_portfolio_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = this.arguments
        if (arguments != null) {
            // This argument must be present, because onMainViewCreated, loadPortfolioData and
            // savePortfolio all assert that groupId is non-null.
            this.groupId = arguments.getString("extra.key.group.id")
        }
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_edit
    }

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()

        this.leftImage.setImageResource(R.drawable.icon_back)
        this.leftImage.setOnClickListener { v: View -> this.onBackClicked(v) }

        this.rightImage.visibility = View.VISIBLE
        this.rightImage.setImageResource(R.drawable.icon_search_black)
        this.rightImage.setOnClickListener { v: View -> this.onSearchClicked(v) }
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
    }

    override fun onMainViewCreated(view: View) {
        this.smartRefreshLayout = view.findViewById(R.id.edit_swipe_view) as SmartRefreshLayout
        this.smartRefreshLayout.setEnableRefresh(false)

        // requireContext throws IllegalStateException when the fragment is not attached; the
        // exception is caught so the rest of the view setup still runs.
        try {
            val context = this.requireContext()
            val adapter = GalraDorAdapter(context, this.groupId!!, this)
            this.adapter = adapter
            // Unfollow taps go to PortfolioDeleteListener; the row is removed only when
            // EventDeletePortfolio later reports success.
            this.adapter!!.setOnClickFollowListener(PortfolioDeleteListener())
            this.loadPortfolioData()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        this.recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        this.recyclerView.context.let {
            this.recyclerView.layoutManager = LinearLayoutManager(it)
        }
        this.recyclerView.adapter = this.adapter
        val callback = this.adapter?.let { AdapterItemTouchCallback(it) }
        // The helper is kept in a field so onStartDrag can begin drags on it.
        this.itemTouchHelper = callback?.let { ItemTouchHelper(it) }
        this.itemTouchHelper!!.attachToRecyclerView(this.recyclerView)
    }

    private fun onBackClicked(view: View) {
        this.activity?.finish()
    }

    private fun onSearchClicked(view: View) {
        try {
            // The group id is passed to the search screen, and a RESULT_OK return is handled in
            // onActivityResult by fetching this group again.
            MainApplication.getApp().logEvent(AnalyticsAction.PORTFOLIO_LIST_CLICK, "點擊放大鏡")
            // 55662 is the request code handled in onActivityResult
            SearchActivity.startForResult(this, 55662, 1005, this.groupId)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards unfollow taps to the portfolio manager's delete, whose outcome arrives later as
     * EventDeletePortfolio; follow taps do nothing.
     */
    private class PortfolioDeleteListener : CategoryClickListener {
        override fun onUnfollow(groupId: String, symbolId: String) {
            val portfolioManager = MainApplication.getApp().memberServiceCenter.portfolioManager
            portfolioManager.deletePortfolio(groupId, symbolId)
        }

        override fun onFollow(groupId: String, symbolId: String) {
        }
    }

    fun onEvent(event: PortfolioManager.EventUpdatePortfolio) {

    }

    /**
     * On success, announces the changed portfolio on the same bus and shows a toast. The toast
     * names the symbol when QuoteCache knows it, with a generic message otherwise, and the row is
     * then dropped from the adapter. On failure, shows an error dialog and leaves the list as it
     * was.
     */
    fun onEvent(event: PortfolioManager.EventDeletePortfolio) {
        if (event.isSuccess) {
            MainApplication.getApp().memberServiceCenter.portfolioManager.eventBus.post(PortfolioManager.EventPortfolioUpdate(true))
            val quote = QuoteCache.getInstance().getQuote(event.symbolId)
            if (quote != null) {
                val message = String.format(Locale.US, MainApplication.getString(R.string.remove_specific_symbol_in_portfolio_successfully), quote.symbolName)
                this.showToast(message)
            } else {
                this.showToastRes(R.string.remove_stock_portfolio_successfully)
            }
            this.adapter?.removeBySymbolId(event.symbolId)
        } else {
            this.showTitleBarAction(-1, MainApplication.getString(R.string.portfolio_remove_fail_title), MainApplication.getString(R.string.portfolio_common_fail_message), R.string.sys_ok, null, -1, null)
        }
    }

    override fun onResume() {
        super.onResume()
        MainApplication.getApp().memberServiceCenter.portfolioManager.eventBus.register(this)
        MainApplication.getApp().memberServiceCenter.portfolioManager.eventBus.register(this)
        // The list is reloaded from the repository each time the screen resumes, so changes made
        // elsewhere show up.
        this.loadPortfolioData()
    }

    override fun onPause() {
        MainApplication.getApp().memberServiceCenter.portfolioManager.eventBus.unregister(this)
        MainApplication.getApp().memberServiceCenter.portfolioManager.eventBus.unregister(this)
        super.onPause()
    }

    /**
     * Only request code 55662 is handled here; any other code, or 55662 without RESULT_OK, goes to
     * the superclass. On RESULT_OK the group is fetched, tagged with portfolioFrom, so that
     * onEvent(EventGetPortfolio) reacts to this fetch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        run {
            if (requestCode != 55662) {
                super.onActivityResult(requestCode, resultCode, data)
                return
            }
            if (resultCode == Activity.RESULT_OK) {
                MainApplication.getApp().memberServiceCenter.portfolioManager.getPortfolio(this.groupId, SecurityType.ALL, portfolioFrom)
                return
            }
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
    }

    override fun getScreenName(): String {
        return "portfolio_manager"
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        if (viewHolder != null) {
            this.itemTouchHelper!!.startDrag(viewHolder)
        }
    }

    override fun onItemClear(viewHolder: RecyclerView.ViewHolder?) {
        this.savePortfolio()
    }

    /**
     * Keeps only Portfolio entries, in adapter order, and writes them twice. They go as product id
     * and type pairs to the portfolio manager, and as full objects to the repository, so later
     * loads show the new order. A null adapter or item list saves nothing.
     */
    private fun savePortfolio() {
        if (adapter != null) {
            val items = adapter!!.getPortfolioItems()
            if (items != null) {
                val sortedQuotes = PortfolioList()
                val portfolioItems = ArrayList<PortfolioItem>()
                for (portfolioDataJson in items) {
                    if (portfolioDataJson is Portfolio) {
                        val portfolioItem = PortfolioItem(portfolioDataJson.getProductId(), portfolioDataJson.getProductType().serverString)
                        portfolioItems.add(portfolioItem)
                        sortedQuotes.data.add(portfolioDataJson)
                    }
                }
                val portfolioManager = MainApplication.getApp().memberServiceCenter.portfolioManager
                portfolioManager.updatePortfolio(this.groupId!!, portfolioItems)
                val repository = PortfolioRepository.getInstance()
                repository.savePortfolio(this.groupId!!, sortedQuotes)
            }
        }
    }

    /**
     * Replaces the adapter's rows with the repository's list for the group without fetching; for
     * this reason onActivityResult requests a fetch first and reloads only on EventGetPortfolio.
     */
    private fun loadPortfolioData() {
        val portfolios = ArrayList<Any>()
        val repository = PortfolioRepository.getInstance()
        val data = repository.getPortfolioList(this.groupId!!)
        for (datum in data.data) {
            portfolios.add(datum)
        }
        this.adapter?.setItems(portfolios)
    }

    fun onEvent(event: PortfolioManager.EventGetPortfolio) {
        // The tag skips fetches started elsewhere, the group id check skips other groups, and a
        // failed fetch leaves the list unchanged.
        if (event.from == portfolioFrom && this.groupId == event.groupId && event.isSuccess) {
            this.loadPortfolioData()
        }
    }

    companion object {
        /**
         * Tag sent with getPortfolio and compared in onEvent(EventGetPortfolio) to recognise this
         * screen's own fetches.
         */
        private const val portfolioFrom = "PortfolioEditFragment"
    }
}
