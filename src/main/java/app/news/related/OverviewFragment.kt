/*
 * Shows one market symbol's overview: a header with price, change, open/high/low/last close,
 * volume and trading status, a period-tabbed price chart, an ad, a trade button and a paged list
 * of related posts. Data arrives through event-bus callbacks: quotes through onQuote, live socket
 * packets through onEventMainThread, chart history through onChartingHistory, and posts through
 * the EventGetProductPosts handler. Charts are cached per ChartResolution in mChartCache;
 * redrawChartPeriod draws from that cache or requests history, and the history reply fills the
 * cache and calls redrawChartPeriod again. onResume registers the buses and subscribes to the
 * quote channels, and onPause undoes both. The tab bar is built from periodList, so onCreate must
 * fill periodList before the views are set up.
 */
package app.news.related

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.jalvirel.rtframework.pkts.QuoteUpdatePacket
import com.ixvito.library.control.TabControl.AWTRoundTab
import com.ixvito.library.common.AppUtils
import com.ixvito.library.common.PreferenceStore
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.WebActivity
import com.fenmevia.android.common.constant.MarketType
import com.fenmevia.android.common.constant.ChartResolution
import com.fenmevia.android.common.widget.chart.trend.CYRealTimeTrendChart
import com.fenmevia.android.common.widget.chart.trend.CYStockTrendAnchorChart
import com.fenmevia.android.model.data.bundle.trade.TradeGroup
import com.fenmevia.android.model.data.bundle.trade.TradeItem
import com.fenmevia.android.model.data.bundle.trade.TradeSeparator
import com.fenmevia.android.model.data.charting.SymbolChart
import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.network.manager.reuter.manager.ChartingManagerOld
import com.fenmevia.android.network.manager.reuter.manager.EventGetChartingHistory
import com.fenmevia.android.network.manager.stp.manager.PostManager
import com.google.android.gms.ads.AdView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.google.android.gms.ads.AdRequest

import analytics.AnalyticsAction
import app.account.PriceFlashAnimator
import app.account.UserSession
import app.chart.marker.EntrySelectionListener
import app.log.LogTag
import app.quote.ext.candleClose
import app.quote.ext.candleHigh
import app.quote.ext.candleLow
import app.quote.ext.candleOpen
import app.quote.ext.candleTime
import app.quote.ext.candleVolume
import app.quote.ext.quoteChange
import app.quote.ext.quoteChangePercent
import app.quote.ext.quoteHigh
import app.quote.ext.quoteIsTrading
import app.quote.ext.quoteLastClose
import app.quote.ext.quoteLow
import app.quote.ext.quoteOpen
import app.quote.ext.quotePrice
import app.quote.ext.quoteTime
import app.quote.ext.quoteVolume
import app.socket.FieldSet
import app.socket.SocketConnectManager
import app.util.DateTimeUtil
import app.util.Logger2
import app.util.SymbolUtils
import app.util.TextHelper
import chart.Quote2
import social.PostListAdapter

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.google.firebase.database.GenericTypeIndicator

/**
 * symbolId, fromPortfolio, fromMarket, forexName, screenViewLogged and the isXxxSymbol checks are
 * used here but not declared in this class.
 */
class OverviewFragment : SymbolBaseFragment() {

    companion object {
    }

    // views
    private var swipeView: SmartRefreshLayout? = null
    private var scrollView: NestedScrollView? = null
    private var adView: AdView? = null
    private var symbolName: AppCompatTextView? = null
    private var riseFallIcon: AppCompatImageView? = null
    private var nav: AppCompatTextView? = null
    private var tradeDate: AppCompatTextView? = null
    private var isTradingIcon: AppCompatImageView? = null
    private var change: AppCompatTextView? = null
    private var changePercent: AppCompatTextView? = null
    private var volume: AppCompatTextView? = null
    private var tradeButton: AppCompatButton? = null
    private var seeMoreButton: AppCompatButton? = null
    private var openValue: AppCompatTextView? = null
    private var highValue: AppCompatTextView? = null
    private var lowValue: AppCompatTextView? = null
    private var lastCloseValue: AppCompatTextView? = null
    private var chart: CYRealTimeTrendChart? = null
    private var chartFenmevia: CYStockTrendAnchorChart? = null
    private var loading: LottieAnimationView? = null
    private var tradeTabBar: AWTRoundTab? = null
    private var loadingComment: View? = null
    private var commentContainer: View? = null
    private var commentRecyclerView: RecyclerView? = null
    private var emptyView: View? = null
    private var emptyButton: AppCompatTextView? = null
    private var loadMoreContainer: View? = null
    private var loadMoreButton: AppCompatTextView? = null

    private var isOpenIcon: AppCompatImageView? = null
    /**
     * Tab order of the chart period bar: tab index N always maps to periodList[N]. onCreate fills
     * it with the one-minute period (not for EOD symbols), then daily, weekly and monthly.
     */
    private val periodList = ArrayList<ChartResolution>()

    // post
    private var postAdapter: PostListAdapter? = null

    /**
     * A concrete subclass is needed so the Firebase snapshot can be read back as a generic
     * List<TradeGroup>.
     */
    private class TradeGroupListType : GenericTypeIndicator<List<TradeGroup>>()

    /**
     * Latest quote from onQuote; it is the fallback source for packet fields that arrive null and
     * for header values in redrawChartPeriod.
     */
    private var quote: Quote? = null
    /**
     * Bound to the HandlerThread started in onCreate; its looper is quit in onDestroy.
     */
    private var refreshHandler: RefreshHandler? = null

    // Chart Cache
    private val mChartCache = HashMap<ChartResolution, SymbolChart>()

    /**
     * History replies come back on the event bus; onChartingHistory accepts only replies whose
     * fromWhom equals the LogTag.tag() passed with the request.
     */
    private val chartingManager = ChartingManagerOld()

    /**
     * Returns the analytics screen name, or "" when there is no symbolId. The first matching
     * branch wins: a stock is named by the inner when, so the later US-stock branch is reached
     * only for symbols that are not stocks.
     */
    override fun getScreenName(): String {
            if (TextUtils.isEmpty(symbolId)) return ""

            return when {
                SymbolUtils.isStockSymbol(symbolId) -> when {
                    SymbolUtils.isTaiwanStockSymbol(symbolId) -> "stock_overview"
                    SymbolUtils.isUssStockSymbol(symbolId) -> "usstock_overview"
                    else -> "global_stock_overview"
                }
                SymbolUtils.isCcSymbol(symbolId) -> "cryptographic_currency_overview"
                SymbolUtils.isForexSymbol(symbolId) -> "main_exchange_rate_overview"
                SymbolUtils.isFuturesSymbol(symbolId) -> "hot_futures_overview"
                SymbolUtils.isUssStockSymbol(symbolId) -> "usstock_overview"
                SymbolUtils.isEodSymbol(symbolId) -> "eod_overview"
                else -> "index_overview"
            }
        }

    override fun onMainViewCreated(view: View) {
        // Must match the layout chosen in getMainViewLayout, which also uses a separate layout for
        // crypto symbols.
        val swipeViewId = when {
            isCryptoSymbol() -> R.id.news_swipe_view
            else -> R.id.swipe_view
        }
        swipeView = view.findViewById(swipeViewId)
        swipeView?.let { swipe ->
            swipe.setEnableRefresh(true)
            // The refresh spinner is stopped in onChartingHistory, not here, so it keeps spinning
            // until a history event arrives.
            swipe.setOnRefreshListener { refreshLayout -> onRefreshEvent(refreshLayout) }
        }
        scrollView = view.findViewById(R.id.nested_scroll_view)

        // Ad loading runs right after; loadAd does nothing when the view was not found.
        try {
            adView = view.findViewById(R.id.symbol_detail_top_ad)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        loadAd()

        try {
            symbolName = view.findViewById(R.id.fund_detail_symbol_name)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        riseFallIcon = view.findViewById(R.id.fund_detail_rise_fall_even)
        nav = view.findViewById(R.id.fund_detail_nav)
        tradeDate = view.findViewById(R.id.fund_detail_trade_date)
        isTradingIcon = view.findViewById(R.id.symbol_detail_is_trading)
        change = view.findViewById(R.id.fund_detail_change)
        changePercent = view.findViewById(R.id.fund_detail_change_percent)
        volume = view.findViewById(R.id.fund_detail_volume)

        // Open, high, low and last close reuse one row layout with a campaignTitle label and a
        // value text; the labels are set below.
        val openView = view.findViewById<LinearLayout>(R.id.open)
        openValue = openView.findViewById(R.id.value)
        val openText = openView.findViewById<View>(R.id.campaignTitle) as AppCompatTextView

        val highView = view.findViewById<LinearLayout>(R.id.high)
        val highText = highView.findViewById<View>(R.id.campaignTitle) as AppCompatTextView
        highValue = highView.findViewById(R.id.value)

        val lowView = view.findViewById<LinearLayout>(R.id.low)
        val lowText = lowView.findViewById<View>(R.id.campaignTitle) as AppCompatTextView
        lowValue = lowView.findViewById(R.id.value)

        val last = view.findViewById<LinearLayout>(R.id.last_close)

        openText.setText(R.string.symbol_open_value)
        highText.setText(R.string.symbol_high_value)
        lowText.setText(R.string.symbol_low_value)

        try {
            val lastCloseText: AppCompatTextView? = last.findViewById(R.id.campaignTitle)
            lastCloseText?.setText(R.string.symbol_last_close_value)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            lastCloseValue = last.findViewById(R.id.value)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // The cast requires the layout to contain this chart; the anchor chart shows the
        // non-minute periods.
        chartFenmevia = view.findViewById<View>(R.id.fund_detail_chart) as CYStockTrendAnchorChart
        isOpenIcon = view.findViewById(R.id.fund_detail_is_open)

        chartFenmevia?.let { trendChart ->
            trendChart.setDraggable(true)
            // A tap only forwards the selected candle when its open or high is non-zero; a candle
            // with both at zero is treated as empty and ignored.
            trendChart.setOnTrendChartViewClickListener(object : EntrySelectionListener {
                override fun onEntrySelected(candleData: Quote2, index: Int) {
                    onChartCandleSelected(candleData)
                }

                override fun onChartClicked() {
                    val code = trendChart.selectedCandleData
                    if (code != null && (code.open != 0f || code.high != 0f)) {
                        onChartCandleSelected(trendChart.selectedCandleData)
                    }
                }
            })
        }

        // The real-time chart shows only the one-minute period; redrawChartPeriod switches which
        // of the two charts is visible.
        chart = view.findViewById(R.id.fund_detail_real_time_chart)
        chart?.setDraggable(false)
        loading = view.findViewById(R.id.fund_detail_loading)

        tradeTabBar = view.findViewById(R.id.fund_detail_tab_bar)
        tradeTabBar?.let { tab ->
            tab.setBackgroundResource(R.drawable.bg_fund_round_tab_bar)
            tab.setTitleColor(AppUtils.getColor(R.color.round_tab_focus_color))
            tab.setFocusColor(Color.TRANSPARENT)
            val items = ArrayList<String>()
            // Labels are added in periodList order, which keeps tab index and periodList index in
            // step for onPeriodSelected, onQuote and the packet handler.
            for (period in periodList) {
                items.add(period.displayString)
            }
            tab.setItemArray(items.toTypedArray<String>())
            tab.setListener { index, title -> onPeriodSelected(index, title) }
        }

        tradeButton = view.findViewById(R.id.symbol_detail_trade_button)
        tradeButton?.let { tradeBtn ->
            tradeBtn.setOnClickListener { _ ->
                for (fm in parentFragmentManager.fragments) {
                    if (fm is SymbolDetailFragment) {
                        when {
                            isDomesticStock() || isEtfSymbol() -> {
                                trackTradeEvent("券商")
                                quote?.let { qt ->
                                    qt.getSymbol()?.let { symbol ->
                                        val symbols = symbol.split(":")
                                        // Domestic stocks send type "S"; ETFs that are not
                                        // domestic stocks send "H".
                                        val type = if (isDomesticStock()) "S" else "H"
                                        var stockId: String? = null

                                        if (symbols.size >= 2) stockId = symbols[1]

                                        if (stockId != null) {
                                            // Builds the order URL with type and stockId appended
                                            // as query parameters and opens it with ACTION_VIEW.
                                            val uriString = "https://www.broker.example/" +
                                                    "newweb/OrderGO?" +
                                                    "strProd=0108&strWeb=0007&utm_source=newsportal&utm_medium=button_0719&utm_campaign=NW_TSP_02&platform=newsportal" +
                                                    "&&Type=$type&stockid=$stockId"

                                            startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(uriString)))
                                        } else {
                                            AppUtils.showToast("股票代碼可能有誤")
                                        }
                                    }
                                }
                            }
                            isCryptoSymbol() -> {
                                trackTradeEvent("交易所")
                                // The same holder goes to the dialog and, through
                                // registerTradeListener, to the database listener, which reads its
                                // index when the trade data arrives.
                                val checkVendor = DealerIndex()
                                fm.showDealerDialog(
                                    R.string.trade_select_exchange_title,
                                    R.string.trade_select_exchange_message,
                                    listOf(
                                            R.string.exPionex,
                                            R.string.exBinance,
                                            R.string.exACE,
                                            R.string.exBincentiveACE,
                                            R.string.exPOKKET
                                    ),
                                    { _ ->
                                        registerTradeListener(checkVendor) },
                                    checkVendor
                                )
                            }
                        }
                    }
                }
            }
            // The button is shown only for the symbol types that the click handler acts on.
            val enableQuery = isDomesticStock() || isEtfSymbol() || isCryptoSymbol()
            tradeBtn.visibility = if (enableQuery) View.VISIBLE else View.GONE
        }

        seeMoreButton = view.findViewById(R.id.symbol_detail_see_more_button)
        loadingComment = view.findViewById(R.id.loading_comment)
        // Stays visible until the first product-posts event for this symbol arrives, whatever its
        // result.
        loadingComment?.visibility = View.VISIBLE
        commentContainer = view.findViewById(R.id.related_comment_container)
        commentRecyclerView = view.findViewById(R.id.related_comment_recycler_view)
        postAdapter = PostListAdapter()
        commentRecyclerView?.let { rv ->
            val layoutManager = LinearLayoutManager(rv.context)
            rv.layoutManager = layoutManager
            // Nested scrolling is off so the list scrolls with the enclosing NestedScrollView
            // instead of on its own.
            rv.isNestedScrollingEnabled = false
            rv.adapter = postAdapter
        }
        emptyView = view.findViewById(R.id.empty_view)
        emptyButton = emptyView?.findViewById(R.id.empty_button)
        // From the empty state, opens the comment editor on each SymbolDetailFragment in the
        // parent fragment manager.
        emptyButton?.setOnClickListener {
            for (fm in parentFragmentManager.fragments) {
                if (fm is SymbolDetailFragment) fm.openCommentEditor()
            }
        }
        loadMoreContainer = view.findViewById(R.id.comment_load_more_container)
        loadMoreButton = view.findViewById(R.id.comment_load_more_button)
        // Requests the next page; loadComments returns at once when there is no cursor.
        loadMoreButton?.setOnClickListener { _ -> loadComments(false) }
    }

    /**
     * Pull-to-refresh reloads the quote and always refetches the focused period's history, because
     * refreshQuotes(false) passes isRealTime=true to redrawChartPeriod, which skips the cache.
     */
    private fun onRefreshEvent(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        refreshQuotes(false)
        val action = if (fromPortfolio) {
            AnalyticsAction.PORTFOLIO_INFO_SLIDE
        } else if (fromMarket) {
            AnalyticsAction.MARKET_INFO_SLIDE
        } else {
            AnalyticsAction.OTHER_INFO_CLICK
        }
        MainApplication.app.logEvent(action, "重新載入")
    }

    /**
     * Logs nothing for a null or empty vendor; the label joins vendor, displayed symbol name,
     * symbolId and the session identity id with underscores.
     */
    private fun trackTradeEvent(vendor: String?) {
        if (vendor.isNullOrEmpty()) return

        val app = MainApplication.app
        val action = if (fromPortfolio) AnalyticsAction.PORTFOLIO_INFO_CLICK else AnalyticsAction.OTHER_INFO_CLICK
        app.logEvent(action, "下單_內容頁_" + vendor + "_" + symbolName?.text + "_" + symbolId + "_" + UserSession.identityId)
    }

    /**
     * Indexes 0 to 4 pick one of five fixed campaign links in list order; any other index gets the
     * fallback link.
     */
    private fun getNewsUrl(index: Int): String {
        if (index !in 0..4) return "https://www.google.com"

        return listOf(
                "https://campaign.newsportal.example/topics/crypto/?utm_source=APP_crypto&utm_medium=24h&utm_campaign=trade#Tutorial02_robo",
                "https://campaign.newsportal.example/topics/exchange-b/?utm_source=APP_crypto&utm_medium=24h&utm_campaign=trade",
                "https://event.exchange-c.example/2021/08/exclusive-financialproduct/?utm_source=APP_crypto&utm_medium=24h&utm_campaign=trade",
                "https://campaign.newsportal.example/topics/crypto/?utm_source=APP_crypto&utm_medium=24h&utm_campaign=trade#Tutorial03_expert",
                "https://exchange-e.example/?utm_source=app&utm_medium=crypto_content"
        )[index]
    }

    /**
     * Mutable holder for the chosen dealer position; it starts at 0.
     */
    class DealerIndex {
        var index = 0
    }

    private fun registerTradeListener(dealerIndex: DealerIndex) {
        // A single-value listener fires once with the current data and then detaches.
        MainApplication.app.firebaseDatabaseManager.getTradeReference().addListenerForSingleValueEvent(makeDatabaseListener(dealerIndex))
    }

    private fun makeDatabaseListener(dealerIndex: DealerIndex): com.google.firebase.database.ValueEventListener {
        return object : com.google.firebase.database.ValueEventListener {
            override fun onCancelled(databaseError: com.google.firebase.database.DatabaseError) {
                // A cancelled read is only logged; no UI changes.
                Logger2.logDebug(LogTag.tag(), "databaseError:", databaseError.getMessage(), "(", databaseError.getCode(), ")")
            }

            override fun onDataChange(dataSnapshot: com.google.firebase.database.DataSnapshot) {
                // A null or empty list does nothing.
                val result = dataSnapshot.getValue(TradeGroupListType())
                if (result != null && result.isNotEmpty()) {
                    onDealerTradeGroups(dealerIndex.index, result)
                }
            }
        }
    }

    /**
     * market is "stock" whenever arguments exist, and only groups with that key and a non-empty
     * list are used. For each such group the link for index opens, so two matching groups open it
     * twice; with no arguments, market stays null, every non-empty group is used and no link
     * opens.
     */
    private fun onDealerTradeGroups(index: Int, groups: List<TradeGroup>) {
        var market: String? = null
        if (arguments != null) {
            market = "stock"
        }

        var i = 0
        val size = groups.size
        val list = ArrayList<Any>()
        while (i < size) {
            val group = groups[i]
            if (!TextUtils.isEmpty(market) && market != group.key
                    || group.list.isEmpty()) {
                // skip other markets and empty groups
            } else {
                if (!TextUtils.isEmpty(market)) {
                    val uriString = getNewsUrl(index)
                    LogTag.tag()
                    startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(uriString)))
                }
                val displayName = group.displayName
                // Each used group adds a separator with its display name (or "") followed by its
                // items.
                list.add(TradeSeparator(displayName ?: ""))
                val it = group.list.iterator()
                while (it.hasNext()) {
                    // The cast throws if a group's list holds anything other than TradeItem.
                    val item = it.next() as TradeItem
                    // Each item is tagged with the key of the group it came from.
                    item.type = group.key
                    list.add(item)
                }
            }
            i++
        }
    }

    private fun loadAd() {
        adView?.let { ad ->
            val adRequest = AdRequest.Builder().build()
            ad.loadAd(adRequest)
        }
    }

    /**
     * Crypto symbols get their own layout, matching the swipe view id chosen in onMainViewCreated.
     */
    override fun getMainViewLayout(): Int = if (isCryptoSymbol()) R.layout.container_crypto_overview else R.layout.container_symbol_overview

    /**
     * Shows the chart loading view, focuses the first tab and requests the first page of posts.
     */
    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        MainApplication.app.stpCenter.postManager.eventBus.register(this)
        showLoading()
        tradeTabBar?.focusIndex = 0
        loadComments(true)
    }

    fun onCreateMainView(inflater: LayoutInflater): View? {
        return null
    }

    fun isSwipeEnabled(): Boolean {
        return true }

    override fun getTitleResId(): Int? { return R.string.symbol_detail_tab_overview }

    /**
     * Stores the quote first, since redrawChartPeriod and the packet handler read it. When the
     * focused tab is one-minute, the one-minute chart is redrawn from cache or fetched if missing.
     */
    override fun onQuote(quote: Quote?) {
        this.quote = quote

        tradeTabBar?.let { tab ->
            val index = tab.focusIndex
            if (index >= 0 && index < periodList.size) {
                val period = periodList[index]
                if (period == ChartResolution.SCP_ONE_MIN) redrawChartPeriod(ChartResolution.SCP_ONE_MIN, false)
            }
        }
        if (quote != null) {
            // The button is hidden first, then shown either with the quote's detail URL or, for
            // crypto without one, with a link built from symbolCode.
            seeMoreButton?.visibility = View.GONE
            if (!TextUtils.isEmpty(quote.getDetailWebUrl())) {
                seeMoreButton?.visibility = View.VISIBLE
                seeMoreButton?.setOnClickListener(fun(_: View) {
                    // The URL is read again at click time; a null URL makes the click do nothing.
                    val url = quote.getDetailWebUrl() ?: return
                    val app = MainApplication.app
                    if (fromPortfolio) {
                        app.logEvent(AnalyticsAction.PORTFOLIO_INFO_CLICK, "更多資訊_" + symbolName?.text)
                    } else if (fromMarket) {
                        app.logEvent(AnalyticsAction.MARKET_INFO_CLICK, "更多資訊_" + symbolName?.text)
                    } else {
                        app.logEvent(AnalyticsAction.OTHER_INFO_CLICK, "更多資訊_" + symbolName?.text)
                    }
                    WebActivity.launch(activity, url)
                })
            } else if (isCryptoSymbol()) {
                seeMoreButton?.visibility = View.VISIBLE
                seeMoreButton?.visibility = View.VISIBLE
                seeMoreButton?.setOnClickListener(fun(_: View) {
                    val url = "https://crypto.newsportal.example/" + quote.symbolCode + "/24h"
                    WebActivity.launch(activity, url)
                })
            }
            // Every non-null quote resubscribes both socket channels for this symbol.
            subscribeQuotes()
        }
        // Only crypto symbols fill the header straight from the quote here.
        if (isCryptoSymbol()) quote?.let { qt -> bindQuote(qt) }
    }

    /**
     * The screen view is logged once per fragment, and only when an activity is attached.
     */
    private fun bindQuote(quote: Quote) {
        if (!screenViewLogged && activity != null) {
            MainApplication.app.logScreenView(activity, getScreenName())
            screenViewLogged = true
        }
        nav?.text = formatPrice(quote.getSymbol(), quote.getClose(), false)
        symbolName?.text = quote.symbolCode
        val changeValue = quote.getChange()
        // Icon by sign of change: above 0 rise, below 0 drop, exactly 0 flat.
        riseFallIcon?.setImageResource(if (changeValue > 0f) R.drawable.icon_rise else if (changeValue < 0f) R.drawable.icon_drop else R.drawable.icon_fair)
        val changeColor = SymbolUtils.getChangeColor(quote.getChange())
        val symbol = quote.getSymbol()
        change?.text = formatPrice(symbol, quote.getChange(), true)
        change?.setTextColor(changeColor)
        changePercent?.text = quote.changePercentDisplayString
        changePercent?.setTextColor(changeColor)
        openValue?.text = formatPrice(symbol, quote.openPrice, false)
        highValue?.text = formatPrice(symbol, quote.highPrice, false)
        lowValue?.text = formatPrice(symbol, quote.lowPrice, false)
        tradeDate?.text = formatTradingTime(quote)
        isOpenIcon?.setImageResource(if (quote.isTrading()) R.drawable.icon_clock_blue else R.drawable.icon_clock_gray)
        // Raw volume is divided by 1E8 and formatted with Locale.US into the resource pattern; for
        // example 350000000 becomes 3.5.
        val volumeText = String.format(Locale.US,
                MainApplication.getString(R.string.crypto_volume_in_hundred_thousand_dollar),
                quote.getVolume() / 1E8f)
        volume?.text = volumeText
    }

    /**
     * Cursor for the next page of posts; null means no further page, so load-more is hidden and
     * ignored.
     */
    private var nextCursor: String? = null

    /**
     * A reset clears the cursor and asks for the first 20 posts; a non-reset call needs a cursor
     * and passes no page size.
     */
    private fun loadComments(reset: Boolean) {
        val manager = MainApplication.app.stpCenter.postManager
        if (reset) {
            nextCursor = null
            manager.getProductPosts(symbolId, nextCursor, 20)
        } else {
            if (nextCursor == null) return
            manager.getProductPosts(symbolId, nextCursor)
        }
    }

    fun onEvent(event: PostManager.EventGetProductPosts) {
        // Replies for other symbols are ignored.
        if (event.symbolId != symbolId) return

        loadingComment?.visibility = View.GONE
        if (event.isSuccess) {
            // Only a successful reset reply clears the list; a failure keeps the current posts and
            // cursor.
            if (event.isReset) {
                postAdapter?.clear()
            }
            postAdapter?.addPosts(event.result?.items)
            event.result?.let { res ->
                nextCursor = res.meta.cursor.next
            }
        }
        updateEmptyState(event.isSuccess)
    }

    fun onEvent(event: PostManager.EventDeletePost) {
        // Removes the post by uuid on any successful delete, whichever symbol it belonged to.
        if (event.isSuccess) postAdapter?.removePostByUuid(event.uuid)
    }

    fun onEventMainThread(holder: SocketConnectManager.PacketHolder) {
        val packet = holder.packet
        // Only quote packets for this symbol are handled; the channel chooses between header
        // updates and a one-minute candle.
        if (packet is QuoteUpdatePacket && symbolId == packet.m_RefSymbol) {

            // Each update function ignores a null field, so a partial packet changes only the
            // fields it carries.
            if (packet.m_ch == FieldSet.SymbolDetail.channel) {
                updateNav(packet.quotePrice())
                updateChange(packet.quoteChange(), packet.quoteChangePercent())
                updateTradeDate(packet.quoteTime(), packet.quoteIsTrading())
                updateOpenPrice(packet.quoteOpen())
                updateHighPrice(packet.quoteHigh())
                updateLowPrice(packet.quoteLow())
                updateLastClose(packet.quoteLastClose())
                updateVolume(packet.quoteVolume())
                updateTradingIcon(packet.quoteIsTrading())
            } else if (packet.m_ch == FieldSet.Minute.channel) {
                val time = packet.candleTime() ?: return
                val period = ChartResolution.SCP_ONE_MIN
                // Despite its name this holds a period; with no tab bar or an out-of-range focus
                // it falls back to one-minute, so candles are applied only while that tab is
                // shown.
                val index = tradeTabBar?.let { tab ->
                    val index = tab.focusIndex
                    if (index in 0 until periodList.size) {
                        periodList[index]
                    } else null
                } ?: period
                if (index != period) return

                // Without cached one-minute history there is nothing to append to, so the packet
                // is dropped.
                val chart = mChartCache[index] ?: return
                val code = Quote2().apply {
                    dateInMillis = time
                    // Each candle field falls back to the stored quote and then to 0; value
                    // mirrors close below.
                    close = packet.candleClose() ?: quote?.getClose() ?: 0f
                    high = packet.candleHigh() ?: quote?.highPrice ?: 0f
                    low = packet.candleLow() ?: quote?.lowPrice ?: 0f
                    open = packet.candleOpen() ?: quote?.openPrice ?: 0f
                    value = close
                    volume = packet.candleVolume() ?: quote?.getVolume() ?: 0L
                }

                // Float.MIN_VALUE is treated as no last close, giving a null pivot.
                val pivot = chart.lessQuote?.lastCloseAccurate
                        ?.takeIf { it != Float.MIN_VALUE }
                chart.updateCandle(code, index)
                this.chart?.setDataWithPivot(chart.chartData, pivot)
            }
        }
    }

    fun onEvent(chartingEvent: EventGetChartingHistory) {
        onChartingHistory(chartingEvent)
    }

    fun onChartingHistory(event: EventGetChartingHistory) {
        // The refresh spinner stops for every history event, including ones this fragment then
        // ignores.
        swipeView?.finishRefresh()
        // Accepted only when successful, for this symbol, and requested by this fragment through
        // the matching tag.
        if (event.isSuccess && event.symbolId == symbolId && LogTag.tag() == event.fromWhom) {
            val chart: SymbolChart? = event.chart
            chart?.let { chart ->
                val refactorPeriod = if (event.hasQuote) ChartResolution.SCP_ONE_MIN else event.period
                chart.refactor(refactorPeriod)
                mChartCache.put(event.period, chart)
            }
            // Redraws from the freshly cached chart; with isRealTime false the cache branch is
            // taken.
            redrawChartPeriod(event.period, false)
        }
    }

    /**
     * Registers this fragment on four event buses, subscribes to live quotes, then reloads the
     * first page of posts and scrolls to them.
     */
    override fun onResume() {
        super.onResume()
        val app = MainApplication.app
        app.commonHelper.eventBus.register(this)
        app.reuterCenter.chartingManager.eventBus.register(this)
        app.stpCenter.postManager.eventBus.register(this)
        app.socketConnectManager.eventBus.register(this)
        subscribeQuotes()
        updateAll()
    }

    fun updateAll() {
        loadComments(true)
        scrollToComments()
    }

    fun setCommentsVisible(visible: Boolean) {
        commentContainer?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Does nothing without a scroll view or comment container; the scroll is posted so it runs
     * after the current main-thread task instead of inline.
     */
    fun scrollToComments() {
        val scroll = scrollView ?: return
        commentContainer?.let { comment ->
            Handler(Looper.getMainLooper()).post { scrollToView(comment, scroll) }
        }
    }

    /**
     * Runs on the background looper from onCreate; messages with what 500 call
     * refreshQuotes(true), which hands its work back to the main thread.
     */
    private inner class RefreshHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 500) {
                Logger2.logInfo(LogTag.tag(), "MESSAGE_REFRESH_QUOTE")
                refreshQuotes(true)
            }
        }
    }

    override fun onPause() {
        // Drops pending refresh messages before the fragment stops receiving events.
        refreshHandler?.removeCallbacksAndMessages(null)
        val app = MainApplication.app
        app.commonHelper.eventBus.unregister(this)
        app.reuterCenter.chartingManager.eventBus.unregister(this)
        app.stpCenter.postManager.eventBus.unregister(this)
        app.socketConnectManager.eventBus.unregister(this)
        // unsubscribeQuotes returns early unless the session has a token and the real-time
        // preference is on.
        unsubscribeQuotes()
        super.onPause()
    }

    /**
     * Order matters: one-minute (skipped for EOD symbols), daily, weekly, monthly. For an EOD
     * symbol periodList is daily, weekly, monthly, so tab 0 is daily.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!SymbolUtils.isEodSymbol(symbolId)) periodList.add(ChartResolution.SCP_ONE_MIN)
        periodList.add(ChartResolution.SCP_D)
        periodList.add(ChartResolution.SCP_W)
        periodList.add(ChartResolution.SCP_M)
        // Background thread for RefreshHandler; it is stopped through the handler's looper in
        // onDestroy.
        val thread = HandlerThread(LogTag.tag())
        thread.priority = Thread.NORM_PRIORITY
        thread.start()
        refreshHandler = RefreshHandler(thread.looper)
    }

    override fun onDestroy() {
        // quitSafely lets messages that are already due finish before the thread ends.
        refreshHandler?.looper?.quitSafely()
        super.onDestroy()
    }

    /**
     * fling(0) stops any running fling before the smooth scroll; view.top is measured from the
     * view's own parent.
     */
    private fun scrollToView(view: View, scrollView: NestedScrollView) {
        val y = view.top
        scrollView.fling(0)
        scrollView.smoothScrollTo(0, y)
    }

    /**
     * Subscribes this one symbol to both the detail and the one-minute socket channels.
     */
    private fun subscribeQuotes() {
        val symbols = ArrayList<String>()
        symbols.add(symbolId)

        val app = MainApplication.app
        app.socketConnectManager.subscribeQuotes(symbols, FieldSet.SymbolDetail)
        app.socketConnectManager.subscribeQuotes(symbols, FieldSet.Minute)
    }

    /**
     * With a token and the preference enabled, calls subscribeAll for both field sets; otherwise
     * it does nothing.
     */
    private fun unsubscribeQuotes() {
        if (!UserSession.hasToken()
            || !PreferenceStore.getInstance().getBoolean("ENABLE_REAL_TIME_QUOTE_UPDATE", "configFile", false)
        ) {
            return
        }
        val app = MainApplication.app
        app.socketConnectManager.subscribeAll(FieldSet.SymbolDetail)
        app.socketConnectManager.subscribeAll(FieldSet.Minute)
    }

    /**
     * Work is posted to the main thread so it can be called from RefreshHandler's background
     * thread.
     */
    private fun refreshQuotes(isRealTime: Boolean) {
        Handler(Looper.getMainLooper()).post {
            val reuterCenter = MainApplication.app.reuterCenter
            reuterCenter.quoteManager.getQuotes(symbolId)

            // No tab bar means no chart redraw. The manual case (false) redraws any focused
            // period, while the timed case redraws only the one-minute tab; both pass true, so
            // history is always refetched.
            val index = tradeTabBar?.focusIndex
            if (index != null && index < periodList.size) {
                val period = periodList[index]
                if (!isRealTime || period == ChartResolution.SCP_ONE_MIN) {
                    redrawChartPeriod(period, true)
                }
            }
        }
    }

    /**
     * Draws from the cache only when the period is cached and isRealTime is false; otherwise shows
     * loading and requests history, whose reply comes back through onChartingHistory.
     */
    private fun redrawChartPeriod(period: ChartResolution, isRealTime: Boolean) {
        val chart = mChartCache[period]
        if (chart != null && !isRealTime) {
            hideLoading()
            // One-minute data goes to the real-time chart, other periods to the anchor chart; only
            // one of the two is visible at a time.
            if (period == ChartResolution.SCP_ONE_MIN) {
                this.chart?.visibility = View.VISIBLE
                chartFenmevia?.visibility = View.GONE
                val lessQuote = chart.lessQuote
                val pivot = lessQuote?.lastCloseAccurate
                        ?.takeIf { it != Float.MIN_VALUE }
                this.chart?.setDataWithPivot(chart.chartData, pivot)
                val currentQuote = quote
                // For a quote that is not trading, the header comes from the quote with isTrading
                // false; a close equal to Float.MIN_VALUE falls back to last close.
                if (currentQuote != null && !currentQuote.isTrading()) {
                    quote?.let { updateQuote(if (it.getClose() == Float.MIN_VALUE) it.getLastClose() else it.getClose(),
                            it.getChange(), it.getChangePercent(), it.getTradingTime(),
                            it.openPrice, it.highPrice, it.lowPrice, it.getLastClose(), it.getVolume(), false) }
                } else if (lessQuote != null) {
                    try {
                        // Close falls back to the pivot and then to 0 when it is missing or equals
                        // Float.MIN_VALUE; other quote fields fall back to 0.
                        val lastClose = quote?.getClose().takeIf { it != Float.MIN_VALUE } ?: pivot ?: 0f
                        val open = quote?.openPrice ?: 0f
                        val high = quote?.highPrice ?: 0f
                        val low = quote?.lowPrice ?: 0f
                        val volume = quote?.getVolume() ?: 0L
                        val change = quote?.getChange() ?: 0f
                        val changePercent = quote?.getChangePercent() ?: 0f
                        // Last close comes from the chart's lessQuote, not the quote, and
                        // isTrading is passed as true.
                        updateQuote(lastClose, change, changePercent, quote?.getTradingTime(), open, high, low, lessQuote.lastClose, volume, true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                this.chart?.visibility = View.GONE
                chartFenmevia?.visibility = View.VISIBLE
                // No candles means nothing is drawn; a first candle with both open and high at
                // zero also leaves the chart as it was.
                val firstCandle = chart.chartData.items.getOrNull(0) ?: return
                val isFirstCandleNotEmpty = firstCandle.open != 0f || firstCandle.high != 0f
                if (isFirstCandleNotEmpty) {
                    chartFenmevia?.setData(chart.chartData)
                }
            }
        } else {
            // One-minute history is requested with null range bounds; other periods get a range in
            // epoch seconds.
            CoroutineScope(Dispatchers.Main).launch {
                showLoading()
                if (period == ChartResolution.SCP_ONE_MIN) {
                    chartingManager.getChartingHistory(
                            symbolId,
                            null,
                            null,
                            period,
                            true,
                            LogTag.tag(),
                    )
                } else {
                    // startCalendar stays at the current time while endCalendar moves back by
                    // period.months steps of period.unit; for example 3 months back when the unit
                    // is months.
                    val startCalendar = Calendar.getInstance()
                    val endCalendar = Calendar.getInstance()
                    endCalendar.add(period.unit, -period.months)
                    chartingManager.getChartingHistory(
                            symbolId,
                            startCalendar.timeInMillis / 1000,
                            endCalendar.timeInMillis / 1000,
                            period,
                            LogTag.tag(),
                    )
                }
            }
        }
    }

    /**
     * pIndex must be inside periodList; the redraw uses the cache or fetches, then the tab change
     * is logged with symbol name and symbolId.
     */
    private fun onPeriodSelected(pIndex: Int, title: String?) {
        redrawChartPeriod(periodList[pIndex], false)
        val label = String.format(Locale.US, "走勢圖工具_%1\$s_%2\$s", symbolName?.text, symbolId)
        val app = MainApplication.app
        if (fromPortfolio) {
            app.logEvent(AnalyticsAction.PORTFOLIO_INFO_CLICK, label)
        } else if (fromMarket) {
            app.logEvent(AnalyticsAction.MARKET_INFO_CLICK, label)
        } else {
            app.logEvent(AnalyticsAction.OTHER_INFO_CLICK, label)
        }
    }

    /**
     * Only the exact symbol string compared here uses formatDouble, which ignores signed; every
     * other symbol uses formatWithOptions.
     */
    private fun formatPrice(symbol: String?, value: Float, signed: Boolean): String {
        return when (symbol == "CC:SHIB:FOREX") {
            true -> TextHelper.formatDouble(value.toDouble())
            false -> TextHelper.formatWithOptions(value, signed, false)
        }
    }

    private fun updateNav(value: Float?) {
        value?.let { nav?.text = formatPrice(symbolId, it, false) }
    }

    /**
     * Returns "-" for a null or non-positive time; otherwise seconds are turned into milliseconds,
     * so 1700000000 becomes 1700000000000.
     */
    private fun formatTradeDate(tradingTimeSec: Long?, calendar: Calendar, isTrading: Boolean?): String {
        var text = "-"
        if (tradingTimeSec != null && tradingTimeSec > 0) {
            calendar.timeInMillis = tradingTimeSec * 1000
            // Null trading status or a trading non-crypto symbol gives month and day in zone;
            // otherwise the focused tab chooses, and one-minute (also used when the focus is
            // invalid) adds the time.
            if (isTrading != null) {
                val showTime = isTrading && !isCryptoSymbol()
                if (showTime) {
                    text = DateTimeUtil.formatMonthDayInZone(calendar.time, calendar.timeZone)
                } else {
                        val period = tradeTabBar?.focusIndex?.takeIf { it in periodList.indices }
                            ?.let { periodList[it] } ?: ChartResolution.SCP_ONE_MIN
                    text = when (period) {
                        ChartResolution.SCP_ONE_MIN -> DateTimeUtil.formatMonthDayTime(calendar.time, calendar.timeZone)
                        else -> DateTimeUtil.formatMonthDay(calendar.time)
                    }
                }
            } else {
                text = DateTimeUtil.formatMonthDayInZone(calendar.time, calendar.timeZone)
            }
        }
        return text
    }

    /**
     * Posts present: show the list, and load-more only when a cursor exists. No posts after a
     * success: show the empty view. No posts after a failure: hide all three.
     */
    private fun updateEmptyState(success: Boolean) {
        val postCount = postAdapter?.itemCount ?: 0
        if (postCount > 0) {
            commentRecyclerView?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
            loadMoreContainer?.visibility = if (nextCursor != null) View.VISIBLE else View.GONE
        } else if (success) {
            commentRecyclerView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
            loadMoreContainer?.visibility = View.GONE
        } else {
            commentRecyclerView?.visibility = View.GONE
            emptyView?.visibility = View.GONE
            loadMoreContainer?.visibility = View.GONE
        }
    }

    private fun updateHighPrice(value: Float?) {
        value?.let { highValue?.text = formatPrice(symbolId, it, false) }
    }

    private fun updateTradeDate(value: Long?, isTrading: Boolean?) {
        val calendar = Calendar.getInstance()
        tradeDate?.let {
            // crypto on the first tab shows the quote's trading time
            val text = if (isCryptoSymbol()) {
                tradeTabBar?.let { tab ->
                    if (tab.focusIndex == 0) formatTradingTime(quote) else formatTradeDate(value, calendar, isTrading)
                }
            } else {
                formatTradeDate(value, calendar, isTrading)
            }
            it.text = text
        }
    }

    /**
     * A null change skips everything, including the percentage. The change value drives a flash
     * animation on the nav background and the sign icon.
     */
    private fun updateChange(changeValue: Float?, changePercentValue: Float?) {
        if (changeValue != null) {
            val animator = PriceFlashAnimator.getInstance().createPriceAnimator(changeValue)
            animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation -> updateHeaderColor(animation) })
            animator.start()
            val changeColor = SymbolUtils.getChangeColor(changeValue)
            riseFallIcon?.setImageResource(if (changeValue > 0f) R.drawable.icon_rise else if (changeValue < 0f) R.drawable.icon_drop else R.drawable.icon_fair)
            change?.text = formatPrice(symbolId, changeValue, true)
            change?.setTextColor(changeColor)

            changePercentValue?.let { pct ->
                changePercent?.text = TextHelper.formatWithDefaults(pct.toDouble(), true)
                changePercent?.setTextColor(changeColor)
            }
        }
    }

    private fun updateHeaderColor(animation: ValueAnimator) {
        // The animator's value is used directly as a background color int.
        nav?.let { it.setBackgroundColor(animation.animatedValue as Int) }
    }

    // 日夜盤表示 true:交易中, false:休市
    private fun updateTradingIcon(tradeStatus: Boolean?) {
        // A null status leaves the icon unchanged.
        tradeStatus?.let {
            val isTrading: Boolean = it as Boolean
            val resId = if (isTrading) R.drawable.icon_clock_blue else R.drawable.icon_clock_gray
            isTradingIcon?.setImageResource(resId)
        }
    }

    private fun updateVolume(newVolume: Long?) {
        // the volume stays blank while forexName is set
        if (!forexName.isNullOrEmpty()) {
            volume?.text = ""
            return
        }
        // A null volume leaves the text unchanged.
        if (newVolume != null) {
            val realValue = newVolume
            val format = MainApplication.getString(volumeLabelRes(this))
            volume?.let {
                val volumeText = when {
                    isCryptoSymbol() -> formatCryptoVolume(newVolume)
                    // ETFs of type GI show an empty volume; other ETFs are divided by 1E8 like
                    // crypto.
                    isEtfSymbol() -> if (SymbolUtils.getSymbolType(symbolId) != MarketType.GI) {
                        String.format(Locale.US, format, realValue / 1E8f)
                    } else ""
                    else -> String.format(Locale.US, format,
                            TextHelper.formatNumber(realValue.toDouble(), TextHelper.getGroupedFormat()))
                }
                it.text = volumeText
            }
        }
    }

    private fun formatCryptoVolume(rawVolume: Long): String {
        return String.format(Locale.US, MainApplication.getString(
                R.string.crypto_volume_in_hundred_thousand_dollar),
                rawVolume / 1E8f)
    }

    /**
     * Picks the label pattern; the first true check wins in the order crypto, fund, ETF, TWG or
     * quote-is-ETF, then the default.
     */
    private fun volumeLabelRes(owner: OverviewFragment): Int {
        return when {
            owner.isCryptoSymbol() -> R.string.crypto_volume_in_hundred_thousand_dollar
            owner.isFundSymbol() -> R.string.symbol_volume_in_futures
            owner.isEtfSymbol() -> R.string.symbol_volume_in_hundred_thousand_dollar
            owner.isTwgSymbol() || owner.isEtfSymbol() ||
                    owner.quote?.isEtf == true -> R.string.symbol_volume_in_unit
            else -> R.string.symbol_volume_in_thousand_shares
        }
    }

    private fun updateOpenPrice(value: Float?) {
        value?.let { openValue?.text = formatPrice(symbolId, it, false) }
    }

    private fun updateLowPrice(value: Float?) {
        value?.let { lowValue?.text = formatPrice(symbolId, it, false) }
    }

    private fun updateLastClose(value: Float?) {
        value?.let { lastCloseValue?.text = formatPrice(symbolId, it, false) }
    }

    /**
     * The selected candle fills the header as a non-trading snapshot; a null candle is ignored.
     */
    private fun onChartCandleSelected(candleData: Quote2?) {
        if (candleData != null) {
            updateQuote(
                candleData.value,
                candleData.change,
                candleData.changePercent,
                candleData.dateInMillis,
                candleData.open,
                candleData.high,
                candleData.low,
                candleData.lastClose,
                candleData.volume,
                false
            )
        }
    }

    /**
     * Sends every header field through its update function; isTrading affects the trade-date
     * format and the trading icon.
     */
    private fun updateQuote(
        nav: Float,
        change: Float,
        changePercent: Float,
        tradingTime: Long?,
        open: Float,
        high: Float,
        low: Float,
        lastClose: Float,
        volume: Long,
        isTrading: Boolean
    ) {
        updateNav(nav)
        updateChange(change, changePercent)
        updateTradeDate(tradingTime, isTrading)
        updateOpenPrice(open)
        updateHighPrice(high)
        updateLowPrice(low)
        updateLastClose(lastClose)
        updateVolume(volume)
        updateTradingIcon(isTrading)
    }

    /**
     * A null quote shows the current time; otherwise the quote's trading time in seconds is turned
     * into milliseconds and shown with seconds.
     */
    private fun formatTradingTime(associateQuote: Quote?): String {
        val calendar = Calendar.getInstance()
        if (associateQuote != null) calendar.timeInMillis = associateQuote.getTradingTime() * 1000
        return DateTimeUtil.formatTimeWithSeconds(calendar.time, null)
    }

    private fun hideLoading() { loading?.visibility = View.GONE }

    private fun showLoading() { loading?.visibility = View.VISIBLE }
}
