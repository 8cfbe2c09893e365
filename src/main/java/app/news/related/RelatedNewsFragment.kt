/*
 * Shows a paged list of news related to the current symbol in a refreshable RecyclerView, with a
 * loading animation and an empty page. A load registers the fragment on the quote manager's event
 * bus and asks the quote manager for forex, crypto or other symbol news for the current page.
 * Results arrive through the two onEvent handlers, which unregister, stop the indicators, clear
 * the adapter on the first page, append items, and roll the page back on failure.
 * onMainViewCreated must run before initMainView, because initMainView sets the adapter on
 * recyclerView, and both must run before onResume triggers a refresh.
 */
package app.news.related

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.SymbolUtils
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.network.manager.fenmevia.manager.QuoteManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import symbol.detail.NewsAdapter

@SuppressLint("SwitchIntDef")
open class RelatedNewsFragment : SymbolBaseFragment() {
    protected lateinit var swipeRefreshLayout: SmartRefreshLayout
    protected lateinit var recyclerView: RecyclerView
    protected lateinit var loading: LottieAnimationView
    protected lateinit var emptyView: View
    protected lateinit var emptyViewTitle: AppCompatTextView
    protected lateinit var emptyViewMessage: AppCompatTextView

    private lateinit var relatedNewsAdapter: NewsAdapter

    /**
     * Page to request: 0 until the first refresh sets it to firstPage, incremented by load-more,
     * and decremented by a failed or mismatched result only while it is above firstPage.
     */
    private var pageNumber = 0
    private val firstPage = 1


    override fun getTitleResId(): Int {
        return R.string.symbol_detail_tab_related_news
    }

    fun refresh() = loadRelatedNews(true)

    /**
     * Registration and the page reset happen only when symbolId or forexName is non-empty. For
     * example, a refresh sets pageNumber to 1 before the request is sent.
     */
    private fun loadRelatedNews(refresh: Boolean) {
        val quoteManager = MainApplication.getInstance().fenmeviaCenter.quoteManager
        if (!TextUtils.isEmpty(symbolId) || !TextUtils.isEmpty(forexName)) {
            // listen for the related news result
            quoteManager.eventBus.register(this@RelatedNewsFragment)
            if (refresh) {
                pageNumber = firstPage
            }
            // During a refresh isEmpty is false, so the list stays visible instead of the empty
            // page while the result is pending.
            updateEmptyState(refresh)
        }

        // forex symbols with a forex name use the forex news request
        val isForex = !TextUtils.isEmpty(forexName) && SymbolUtils.isForexSymbol(symbolId)
        if (isForex) {
            requestForexRelatedNews(quoteManager, symbolId, forexName, pageNumber)
        } else {
            requestSymbolRelatedNews(quoteManager, symbolId, pageNumber, null)
        }
    }

    private fun hasRelatedNews(): Boolean = relatedNewsAdapter.itemCount > 0

    /**
     * Ends both the refresh and the load-more animations, since either gesture may have started
     * the request, and hides the initial loading animation.
     */
    private fun stopLoading() {
        swipeRefreshLayout.finishLoadMore()
        swipeRefreshLayout.finishRefresh(true)

        if (loading.visibility == View.VISIBLE) {
            loading.visibility = View.GONE
        }
    }

    private fun updateEmptyState(isRefresh: Boolean) {
        // Returns without touching views when the fragment is not attached.
        if (!isAdded) {
            return
        }

        // The empty page appears only after a result with no items. For example, a refresh that
        // returns zero items calls this with false from onEvent, so the empty page is shown.
        val isEmpty = !hasRelatedNews() && !isRefresh

        swipeRefreshLayout.setEnableRefresh(true)
        recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    override fun onMainViewCreated(view: View) {
        swipeRefreshLayout = view.findViewById<View>(R.id.news_swipe_view) as SmartRefreshLayout
        swipeRefreshLayout.setOnRefreshListener {
            loadRelatedNews(true)
        }
        swipeRefreshLayout.setOnLoadMoreListener {
            // The page advances before the request; onEvent steps it back if the result fails or
            // belongs to another symbol.
            pageNumber++
            loadRelatedNews(false)
        }

        recyclerView = view.findViewById<View>(R.id.related_news) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        loading = view.findViewById<View>(R.id.bg_loading) as LottieAnimationView
        // Stays visible until the first result reaches stopLoading.
        loading.visibility = View.VISIBLE
        emptyView = view.findViewById(R.id.empty_page)
        emptyViewTitle = emptyView.findViewById(R.id.empty_title)
        emptyViewTitle.setText(R.string.news_empty_title)
        emptyViewMessage = emptyView.findViewById(R.id.empty_message)
        emptyViewMessage.setText(R.string.related_news_empty_message)
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        // The adapter exists only after this runs, and hasRelatedNews and both onEvent handlers
        // depend on it.
        relatedNewsAdapter = NewsAdapter(context, symbolId,false, fromPortfolio)
        recyclerView.adapter = relatedNewsAdapter
    }

    protected fun requestForexRelatedNews(quoteManager: QuoteManager, symbolId: String?, forexName: String?, pageNumber: Int) {
        quoteManager.getForexRelatedNews(forexName, symbolId, pageNumber)
    }

    /**
     * Open so subclasses can replace the request.
     */
    protected open fun requestSymbolRelatedNews(quoteManager: QuoteManager, symbol: String?, pageNumber: Int, categoryId: Int?) {
        quoteManager.run {
            // The crypto check uses the fragment's symbolId field rather than the symbol
            // parameter; crypto requests pass a fixed third argument of 30.
            if (SymbolUtils.isCcSymbol(symbolId)) {
                getCryptoRelatedNews(pageNumber, symbol, 30)
            } else {
                getSymbolRelatedNews(symbol, pageNumber, null)
            }
        }
    }

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    override fun getMainViewLayout(): Int = R.layout.container_related_news

    override fun isAttachViewPager(): Boolean = true

    /**
     * Returns an empty string when symbolId is empty. Stock symbols are checked for Taiwan stock
     * type first, then US stock, and any other stock is treated as global.
     */
    override fun getScreenName(): String {
        val isNotEmpty = !TextUtils.isEmpty(symbolId)
        return if (isNotEmpty) {
            when {
                SymbolUtils.isStockSymbol(symbolId) -> {
                    if (SymbolUtils.isTaiwanStockType(symbolId)) {
                        "stock_related_news"
                    } else {
                        if (SymbolUtils.isUssStockSymbol(symbolId)) {
                            "usstock_related_news"
                        } else {
                            "global_stock_related_news"
                        }
                    }
                }
                SymbolUtils.isCcSymbol(symbolId) -> "cryptographic_currency_related_news"
                SymbolUtils.isForexSymbol(symbolId) -> "main_exchange_rate_related_news"
                SymbolUtils.isFuturesSymbol(symbolId) -> "hot_futures_related_news"
                // Reached only for US stock symbols that isStockSymbol did not already match.
                SymbolUtils.isUssStockSymbol(symbolId) -> "usstock_related_news"
                SymbolUtils.isEodSymbol(symbolId) -> "eod_related_news"
                else -> "index_related_news"
            }
        } else {
            ""
        }
    }

    override fun onQuote(quote: Quote?) {
        //no quote
    }

    /**
     * A result is accepted only on success with a case-insensitive symbol match, so a late
     * response for another symbol is dropped. Unregistering happens for any event, so later
     * results are not received until the next load registers again. On rejection, pageNumber 3
     * becomes 2, while 1 stays 1.
     */
    fun onEvent(event: QuoteManager.EventGetRelatedNews) {
        // stop listening once a result arrives
        MainApplication.getInstance().fenmeviaCenter.quoteManager.eventBus.unregister(this)
        stopLoading()
        if (event.isSuccess && !TextUtils.isEmpty(symbolId) && symbolId.equals(event.symbolId, ignoreCase = true)) {
            val newsDataList = ArrayList<Any>(event.news)
            // Only the first page replaces the list; later pages append.
            if (event.currentPage == firstPage) {
                relatedNewsAdapter.clearItems()
            }
            relatedNewsAdapter.addItems(newsDataList)
        } else if (pageNumber > firstPage) {
            pageNumber--
        }
        updateEmptyState(false)
    }

    /**
     * Every resume reloads page 1 and redraws the current items while the new request is pending.
     */
    override fun onResume() {
        super.onResume()
        loadRelatedNews(true)
        relatedNewsAdapter.notifyDataSetChanged()
    }

    fun scrollToTop() {
        recyclerView.smoothScrollToPosition(0)
    }

    fun onEvent(event: QuoteManager.EventGetForexRelatedNews) {
        // stop listening once a result arrives
        MainApplication.getInstance().fenmeviaCenter.quoteManager.eventBus.unregister(this)
        stopLoading()
        if (event.isSuccess() && !TextUtils.isEmpty(symbolId) && symbolId.equals(event.symbolId, ignoreCase = true)) {
            val newsDataList = ArrayList<Any>(event.newsList)
            // A null currentPage appends the items without clearing the list.
            if (event.currentPage != null && event.currentPage == firstPage) {
                relatedNewsAdapter.clearItems()
            }
            relatedNewsAdapter.addItems(newsDataList)
        } else if (pageNumber > firstPage) {
            pageNumber--
        }
        updateEmptyState(false)
    }
}
