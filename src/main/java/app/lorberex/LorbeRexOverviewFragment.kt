/*
 * Shows an index overview screen with the latest price, open, high, low and previous close, a
 * price chart whose period is chosen by tabs, and a trading-performance list that can be pulled to
 * refresh. Quote data comes through refreshQuotes, which requests a real-time report
 * (ReportFormat.B) and a performance report (ReportFormat.G); both answers arrive in the
 * EventMainThemeQuotes handler. Chart data comes through redrawChartPeriod, which requests history
 * for any period not yet cached. The EventGetChartingHistory handlers store each chart in
 * chartHashMap and call redrawChartPeriod again to draw it. updateQuoteViews fills the price
 * header from live quotes, from the cached one-minute chart or from a touched chart point.
 */
package app.lorberex

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.chart.marker.EntrySelectionListener
import app.market.adapter.PerformanceAdapter
import app.util.DateTimeUtil
import app.util.SymbolUtils
import app.util.TextHelper
import chart.Quote2
import com.airbnb.lottie.LottieAnimationView
import com.ixvito.library.common.AppUtils
import com.ixvito.library.control.TabControl.AWTRoundTab
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.WebActivity
import com.fenmevia.android.common.constant.ChartResolution
import com.fenmevia.android.common.constant.ReportFormat
import com.fenmevia.android.common.widget.chart.trend.CYRealTimeTrendChart
import com.fenmevia.android.common.widget.chart.trend.CYStockTrendAnchorChart
import com.fenmevia.android.model.data.charting.SymbolChart
import com.fenmevia.android.model.data.fund.performance.FundPerformanceHeader
import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.network.manager.reuter.manager.ChartingManagerOld
import com.fenmevia.android.network.manager.reuter.manager.EventGetChartingHistory
import com.fenmevia.android.network.manager.reuter.manager.QuoteManager
import analytics.AnalyticsAction
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.ArrayList
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Needs the symbol id argument. onCreate must fill periods before onMainViewCreated turns them
 * into tab titles, because tab index i always stands for periods[i].
 */
class LorbeRexOverviewFragment : TitleBarFragment(), View.OnClickListener {

    private lateinit var swipeRV: SmartRefreshLayout
    private lateinit var scrollView: NestedScrollView
    private lateinit var rat: AppCompatImageView
    private lateinit var closeTextView: AppCompatTextView
    private lateinit var tradeDateTV: AppCompatTextView
    private lateinit var tradeDateIcon: AppCompatImageView
    private lateinit var changePercentTextView: AppCompatTextView
    private lateinit var changeTextView: AppCompatTextView
    private lateinit var themeIndexTextView: AppCompatTextView
    private lateinit var openValueTextView: AppCompatTextView
    private lateinit var highValueTextView: AppCompatTextView
    private lateinit var lowValueTextView: AppCompatTextView
    private lateinit var lastCloseValueTextView: AppCompatTextView

    private lateinit var stockTrendAnchorChart: CYStockTrendAnchorChart
    private lateinit var realTimeTrendChart: CYRealTimeTrendChart
    private lateinit var loading: LottieAnimationView
    private lateinit var stockFocusRoundTab: AWTRoundTab
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var readMoreTextView: AppCompatTextView

    /**
     * Stays null until onMainViewCreated runs, so every use goes through a safe call.
     */
    private var mAdapter: PerformanceAdapter? = null

    /**
     * Read from the arguments in onCreate. The fragment finishes its activity when it is missing,
     * and every request and price format depends on it.
     */
    private var symbolId: String? = null
    /**
     * Latest real-time quote, set only by the EventMainThemeQuotes handler. While it is null,
     * redrawChartPeriod treats the market as trading, but updateQuoteViews hides the trading icon.
     */
    private var quotes: Quote? = null

    /**
     * Holds four resolutions in tab order: one-minute, day, week, month.
     */
    private val periods = ArrayList<ChartResolution>()
    /**
     * Chart cache keyed by the period that was requested. A period found here is drawn at once,
     * without a new request, unless the redraw is forced from a live quote.
     */
    private val chartHashMap = HashMap<ChartResolution, SymbolChart>()
    /**
     * A separate manager instance owned by this fragment. The fragment sends its history requests
     * through it, while it registers for events on the application's charting manager bus.
     */
    private val chartingManager = ChartingManagerOld()

    /**
     * Set to false after the first tab callback, so only later tab changes are logged to
     * analytics.
     */
    private var firstLoad = true

    companion object {
        /**
         * Shared by all instances of this fragment and used only to build the screen name. For
         * example, "abc" gives "fund_topic_abc_overview".
         */
        var shareTag: String = ""
    }

    override fun getTitleResId() = R.string.fund_theme_tab_overview

    override fun isAttachViewPager() = true

    @Nullable
    override fun createTitleBar(@NonNull inflater: LayoutInflater): View? {
        // Returning null means this fragment supplies no title bar of its own.
        return null
    }

    @LayoutRes
    override fun getMainViewLayout() = R.layout.container_fund_theme_overview

    /**
     * The loading animation is shown at once and hidden only when redrawChartPeriod draws a cached
     * chart.
     */
    override fun initMainView(view: View, bundle: Bundle?) {

        showLoading()

        // Posted so the focus is set after the current main-thread work has finished. Selecting
        // index 0 stands for the one-minute period.
        Handler(Looper.getMainLooper()).post {
            stockFocusRoundTab.setFocusIndex(0)
        }
    }

    /**
     * Binds the views, sets up the charts, tabs and list, and then fires the first quote request.
     * The layout must contain the four open, high, low and last-close rows, each with child views
     * campaignTitle and value.
     */
    override fun onMainViewCreated(view: View) {

        swipeRV = view.findViewById(R.id.swipe_view)
        rat = view.findViewById(R.id.fund_theme_detail_rise_fall_even)
        scrollView = view.findViewById(R.id.nested_scroll_view)
        closeTextView = view.findViewById(R.id.fund_theme_detail_nav)
        tradeDateTV = view.findViewById(R.id.fund_theme_detail_trade_date)
        tradeDateIcon = view.findViewById(R.id.fund_theme_detail_trade_date_icon)
        changePercentTextView = view.findViewById(R.id.fund_theme_detail_change_percent)
        changeTextView = view.findViewById(R.id.fund_theme_detail_change)
        themeIndexTextView = view.findViewById(R.id.fund_theme_detail_index)
        stockTrendAnchorChart = view.findViewById(R.id.fund_theme_detail_chart)
        realTimeTrendChart = view.findViewById(R.id.fund_theme_detail_real_time_chart)
        loading = view.findViewById(R.id.fund_theme_detail_loading)
        stockFocusRoundTab = view.findViewById(R.id.fund_theme_detail_tab_bar)
        mRecyclerView = view.findViewById(R.id.fund_theme_detail_performance_list)
        emptyView = view.findViewById(R.id.empty_view)
        readMoreTextView = view.findViewById(R.id.read_more_text)

        val openLinearLayout = view.findViewById<LinearLayout>(R.id.open)
        val highLinearLayout = view.findViewById<LinearLayout>(R.id.high)
        val lowLinearLayout = view.findViewById<LinearLayout>(R.id.low)
        val lastCloseLinearLayout = view.findViewById<LinearLayout>(R.id.last_close)

        // The four rows share one child layout, so each title and value is looked up inside its
        // own row rather than in the whole view.
        val openTitleTextView = openLinearLayout.findViewById<AppCompatTextView>(R.id.campaignTitle)
        openValueTextView = openLinearLayout.findViewById<AppCompatTextView>(R.id.value)!!

        val highTitleTextView = highLinearLayout.findViewById<AppCompatTextView>(R.id.campaignTitle)
        highValueTextView = highLinearLayout.findViewById<AppCompatTextView>(R.id.value)!!

        val lowTitleTextView = lowLinearLayout.findViewById<AppCompatTextView>(R.id.campaignTitle)
        lowValueTextView = lowLinearLayout.findViewById<AppCompatTextView>(R.id.value)!!

        lastCloseValueTextView = lastCloseLinearLayout.findViewById<AppCompatTextView>(R.id.value)!!
        val lastCloseTitleTextView = lastCloseLinearLayout.findViewById<AppCompatTextView>(R.id.campaignTitle)

        // Pull-to-refresh asks only for quotes again. Every quote and chart handler calls
        // finishRefresh, so whichever answer comes first ends the spinner.
        swipeRV.setEnableRefresh(true)
        swipeRV.setOnRefreshListener { refreshQuotes() }
        openTitleTextView.setText(R.string.symbol_open_value)
        highTitleTextView.setText(R.string.symbol_high_value)
        lowTitleTextView.setText(R.string.symbol_low_value)
        lastCloseTitleTextView.setText(R.string.symbol_last_close_value)

        // The index name is added after a fixed prefix string. With no arguments, the label keeps
        // its layout text.
        val arg = arguments
        if (arg != null) {
            val title = MainApplication.getString(R.string.fund_theme_index_name) +
                    arg.getString("extra.key.fund.theme.index.name")
            themeIndexTextView.text = title
        }

        // Only the period chart can be dragged. Touching or selecting a candle there replaces the
        // header values with that candle's values through showCandleData.
        stockTrendAnchorChart.setDraggable(true)
        stockTrendAnchorChart.setOnTrendChartViewClickListener(object : EntrySelectionListener {
            override fun onChartClicked() {
                val candleData: Quote2? = stockTrendAnchorChart.getSelectedCandleData()
                showCandleData(candleData)
            }

            override fun onEntrySelected(candleData: Quote2, i: Int) {
                showCandleData(candleData)
            }
        })
        // The real-time chart is not draggable, so it never overrides the header; its values come
        // only from quotes.
        realTimeTrendChart.setDraggable(false)

        stockFocusRoundTab.setBackgroundResource(R.drawable.bg_fund_round_tab_bar)
        stockFocusRoundTab.setTitleColor(AppUtils.getColor(R.color.round_tab_focus_color))
        // The focus color is set to 0, which as a color int is fully transparent.
        stockFocusRoundTab.setFocusColor(0)

        // The tab titles come from each period's displayString, in the same order as periods.
        val tabTitles = ArrayList<String>()
        for (p in periods) {
            tabTitles.add(p.displayString)
        }
        stockFocusRoundTab.setItemArray(tabTitles.toTypedArray())
        // The analytics label is chosen by index and matches the order of periods: 0 one-minute, 1
        // day, 2 week, 3 month. Any other index keeps the default label.
        stockFocusRoundTab.setListener { index, tabTitle ->
            var tabName = "即時"
            when (index) {
                0 -> tabName = "即時"
                1 -> tabName = "日K"
                2 -> tabName = "週K"
                3 -> tabName = "月K"
            }
            if (firstLoad) {
                firstLoad = false
            } else {
                MainApplication.app.logEvent(AnalyticsAction.FUND_TOPIC_CLICK, "基金_指數_報價_$tabName")
            }
            // Passing false lets a cached chart be drawn at once, so switching back to a tab that
            // was already loaded makes no new request.
            redrawChartPeriod(periods[index], false)
        }

        readMoreTextView.setOnClickListener(this)

        // Nested scrolling is turned off so the list scrolls together with the outer
        // NestedScrollView instead of on its own.
        mRecyclerView.setLayoutManager(LinearLayoutManager(getContext()))
        mRecyclerView.setNestedScrollingEnabled(false)

        mAdapter = PerformanceAdapter()
        mRecyclerView.setAdapter(mAdapter)

        // The first quote request is sent as soon as the views are ready.
        refreshQuotes()
    }

    /**
     * Handles only the read-more text. It logs the click and opens a web page built from the
     * symbol code, and it does nothing if the activity or symbolId is null.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.read_more_text -> {
                MainApplication.app.logEvent(AnalyticsAction.FUND_TOPIC_CLICK, "基金_指數_K線總覽")
                activity?.let { activity ->
                    symbolId?.let { symbolId ->
                        val bundle = Bundle()
                        bundle.putString("WebViewUrlTag", "https://www.newsportal.example/index/${SymbolUtils.getSymbolCode(symbolId)}")
                        WebActivity.launch(activity, bundle)
                    }
                }
            }
        }
    }

    /**
     * The symbol id is read here, before any view exists, so refreshQuotes and redrawChartPeriod
     * can rely on it later.
     */
    override fun onCreate(@Nullable savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arg = arguments
        if (arg != null) {
            symbolId = arg.getString("extra.key.fund.theme.symbol.Id")
            // The theme id is read, but the value is not kept.
            arg.getString("extra.key.fund.theme.fund.invest.theme.id")
        }

        // With no symbol the screen cannot load anything, so it shows a toast and finishes the
        // hosting activity.
        if (symbolId == null) {
            showToast("Symbol Id is null")
            activity?.finish()
        }

        // The order here sets the tab order and the meaning of each tab index used in the tab
        // listener and in the quote handler.
        periods.add(ChartResolution.SCP_ONE_MIN)
        periods.add(ChartResolution.SCP_D)
        periods.add(ChartResolution.SCP_W)
        periods.add(ChartResolution.SCP_M)
    }

    override fun getScreenName() = "fund_topic_" + shareTag + "_overview"

    /**
     * Registers on the charting and quote buses before it sends the requests, so the answers can
     * reach this fragment's handlers.
     */
    private fun refreshQuotes() {
        Handler(Looper.getMainLooper()).post {
            // The real-time report (B) and the trading-performance report (G) are sent as two
            // requests. The quote handler tells the answers apart by event.columnType.
            if (symbolId != null) {
                MainApplication.app.reuterCenter.chartingManager.getEventBus().register(this)
                MainApplication.app.reuterCenter.quoteManager.getEventBus().register(this)
                // request quotes
                MainApplication.app.reuterCenter.quoteManager.getQuotes(symbolId!!, ReportFormat.B)
                // request Trading Performance
                MainApplication.app.reuterCenter.quoteManager.getQuotes(symbolId!!, ReportFormat.G)
            }
        }
    }

    private fun hideLoading() {
        loading.visibility = View.GONE
    }

    private fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    /**
     * Draws one period from the cache, or requests it when it is missing or when fromSocket forces
     * a reload. A request leaves the loading animation showing until the history event stores the
     * chart and calls back here with fromSocket false.
     */
    private fun redrawChartPeriod(period: ChartResolution, fromSocket: Boolean) {
        val chart = chartHashMap[period]
        if (chart == null || fromSocket) {
            // The request is launched on the main dispatcher, so showLoading runs on the UI
            // thread.
            CoroutineScope(Dispatchers.Main).launch {
                showLoading()
                // One-minute history is requested with no time bounds. The other periods pass
                // explicit bounds in seconds.
                if (period == ChartResolution.SCP_ONE_MIN) {
                    chartingManager.getChartingHistory(symbolId, null, null, period, true, TitleBarFragment.getCallerTag())
                } else {
                    // The first timestamp is now. The second is moved back by period.months in
                    // period.unit. For example, with a unit of Calendar.MONTH and a value of 6, it
                    // falls six months before now; both are divided by 1000 to give seconds.
                    val startTimeCal = Calendar.getInstance()
                    val dlndate = Calendar.getInstance().apply {
                        add(period.unit, -period.months)
                    }
                    chartingManager.getChartingHistory(symbolId, startTimeCal.timeInMillis / 1000,  dlndate.timeInMillis / 1000, period, TitleBarFragment.getCallerTag())
                }
            }
        } else {
            // Cache hit: the one-minute period uses the real-time chart and also refreshes the
            // price header, while the longer periods use the anchor chart.
            hideLoading()
            if (period == ChartResolution.SCP_ONE_MIN) {
                realTimeTrendChart.visibility = View.VISIBLE
                stockTrendAnchorChart.visibility = View.GONE

                // The previous close from the chart is used only when it is set, that is, when it
                // is not Float.MIN_VALUE.
                val lastQuote = chart.getLessQuote()
                val lastClose = if (lastQuote != null && lastQuote.getLastClose() != Float.MIN_VALUE) {
                    lastQuote.getLastClose()
                } else null

                realTimeTrendChart.setData(chart.getChartData())
                // With no quote yet, the trading branch is taken. There, if the chart has no last
                // quote, the header is left unchanged.
                val isTradingTime = quotes?.isTrading() ?: true

                if (isTradingTime) {
                    try {
                        var tradeTime = "-"
                        // The time is shown as month, day and time while trading, and as year,
                        // month and day otherwise. It stays "-" when there is no quote or its
                        // trading time is 0. The seconds are multiplied by 1000 to give
                        // milliseconds.
                        if (lastQuote != null) {
                            quotes?.let { quote ->
                                if (quote.getTradingTime() > 0) {
                                    val calendar = Calendar.getInstance()
                                    calendar.timeInMillis = quote.getTradingTime() * 1000
                                    tradeTime = if (quote.isTrading()) {
                                        DateTimeUtil.formatMonthDayTime(calendar.time, null)
                                    } else {
                                        DateTimeUtil.formatYearMonthDay(calendar.time)
                                    }
                                }
                            }

                            // Open, high and low fall back to 0 with no quote. Close falls back to
                            // the chart's previous close, then to 0, when the quote has none.
                            val open = if (quotes != null) quotes!!.getOpen() else 0F
                            val high = if (quotes != null) quotes!!.getHigh() else 0F
                            val low = if (quotes != null) quotes!!.getLow() else 0F
                            val close = if (quotes != null && quotes!!.getClose() != Float.MIN_VALUE) {
                                quotes!!.getClose()
                            } else {
                                lastClose ?: 0F
                            }
                            val change = quotes?.getChange() ?: 0F
                            val changePercent = quotes?.getChangePercent() ?: 0F

                            updateQuoteViews(close, change, changePercent, tradeTime, open as Float, high as Float, low as Float, lastQuote.getLastClose())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Outside trading hours the header comes only from the quote. With no quote it
                    // is not changed. A missing close is shown as the previous close.
                    quotes?.let { quote ->
                        var tradeTime = "-"
                        if (quote.getTradingTime() > 0) {
                            val calendar = Calendar.getInstance()
                            calendar.timeInMillis = quote.getTradingTime() * 1000
                            tradeTime = DateTimeUtil.formatYearMonthDay(calendar.time)
                        }

                        updateQuoteViews(
                            if (quote.getClose() != Float.MIN_VALUE) quote.getClose() else quote.getLastClose(),
                            quote.getChange(), quote.getChangePercent(), tradeTime,
                            quote.openPrice, quote.highPrice,
                            quote.lowPrice, quote.getLastClose()
                        )
                    }
                }
            } else {
                // The longer periods only swap the visible chart and set its data. The header
                // keeps its values until a candle is selected or a quote arrives.
                realTimeTrendChart.visibility = View.GONE
                stockTrendAnchorChart.visibility = View.VISIBLE
                stockTrendAnchorChart.setData(chart.getChartData())
            }
        }
    }

    /**
     * Covers the charting and common buses. The quote bus is handled next to each call in onResume
     * and onPause.
     */
    private fun registerEventBus() {
        MainApplication.app.reuterCenter.chartingManager.getEventBus().register(this)
        MainApplication.app.commonHelper.getEventBus().register(this)
    }

    private fun unregisterEventBus() {
        MainApplication.app.reuterCenter.chartingManager.getEventBus().unregister(this)
        MainApplication.app.commonHelper.getEventBus().unregister(this)
    }

    /**
     * Every bus registration is undone while paused, so no handler touches the views while the
     * screen is in the background.
     */
    override fun onPause() {
        unregisterEventBus()
        MainApplication.app.reuterCenter.quoteManager.getEventBus().unregister(this)
        super.onPause()
    }

    /**
     * Registers again on resume, so events that arrive after a pause reach the handlers once more.
     */
    override fun onResume() {
        super.onResume()
        registerEventBus()
        MainApplication.app.reuterCenter.quoteManager.getEventBus().register(this)
    }

    /**
     * The one place that writes the price header. All prices are formatted for symbolId, so the
     * price texts stay unchanged when it is null, while the change, percent and date are still
     * written.
     */
    private fun updateQuoteViews(
        newValue: Float, change: Float, changePercent: Float,
        tradeTime: String, openScr: Float, high: Float, low: Float, lastClose: Float,
    ) {
        symbolId?.let { symbolId ->
            closeTextView.text = SymbolUtils.formatPrice(newValue, symbolId)
            openValueTextView.text = SymbolUtils.formatPrice(openScr, symbolId)
            highValueTextView.text = SymbolUtils.formatPrice(high, symbolId)
            lowValueTextView.text = SymbolUtils.formatPrice(low, symbolId)
            lastCloseValueTextView.text = SymbolUtils.formatPrice(lastClose, symbolId)
        }

        // Float.MIN_VALUE marks a missing value
        @DrawableRes val riseFallImg: Int = when {
            // The change sign picks the arrow icon. A value of 0, or a missing value, shows the
            // flat icon.
            change == Float.MIN_VALUE -> R.drawable.icon_fair
            change > 0f -> R.drawable.icon_rise
            change < 0f -> R.drawable.icon_drop
            else -> R.drawable.icon_fair
        }
        rat.setImageResource(riseFallImg)
        changeTextView.text = TextHelper.formatWithOptions(change, true, false)

        // The change text and the percent text share one color taken from the change value.
        @ColorInt val color = SymbolUtils.getChangeColor(change)
        changeTextView.setTextColor(color)
        changePercentTextView.text = TextHelper.formatWithOptions(changePercent, true, true)
        changePercentTextView.setTextColor(color)
        tradeDateTV.text = tradeTime

        // The trading icon takes its state from the stored quote, not from the values passed in,
        // so a selected candle still shows the current trading state.
        val isTradingTime = quotes?.isTrading() ?: false
        if (isTradingTime) {
            tradeDateIcon.visibility = View.VISIBLE
        } else {
            tradeDateIcon.visibility = View.INVISIBLE
        }
    }

    /**
     * Candle dates are multiplied by 1000 before they are used as epoch milliseconds and are
     * always shown as year, month and day. A null candle leaves the header unchanged.
     */
    private fun showCandleData(candleData: Quote2?) {
        candleData?.let {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = candleData.dateInMillis * 1000
            val strDate = DateTimeUtil.formatYearMonthDay(calendar.time)
            updateQuoteViews(
                candleData.value, candleData.change, candleData.changePercent,
                strDate, candleData.open, candleData.high, candleData.low, candleData.lastClose
            )
        }
    }

    /**
     * After a performance answer the adapter always holds the header row, so the count is at least
     * 1. For example, a header with 0 performance rows gives a count of 1, which shows the list
     * rather than the empty view.
     */
    private fun updatePerformanceVisibility() {
        if (mAdapter?.getItemCount() ?: 0 > 0) {
            mRecyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        } else {
            mRecyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * First hands the event to onChartingHistory, which already caches and redraws it. Then it
     * checks the same conditions again and repeats the refactor, cache and redraw, catching any
     * exception at each step.
     */
    fun onEvent(event: EventGetChartingHistory) {
        onChartingHistory(event)
        swipeRV.finishRefresh()

        // Only successful answers for this symbol, requested with this fragment's caller tag, are
        // used. Events meant for other screens that share the bus are ignored.
        if (event.symbolId == symbolId && TitleBarFragment.getCallerTag() == event.fromWhom && event.isSuccess()) {
            // A response carrying a quote is refactored as one-minute data. It is still cached
            // under event.period.
            if (event.hasQuote == true) {
                // Answers that carry a quote are reshaped as one-minute data but are stored under
                // event.period.
                try {
                    event.chart!!.refactor(ChartResolution.SCP_ONE_MIN)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    event.chart!!.refactor(event.period)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Storing the chart before calling redraw makes redrawChartPeriod find it in the cache
            // and draw it instead of asking again.
            try {
                val period = event.period
                chartHashMap[period] = event.chart!!
                redrawChartPeriod(event.period, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Checks the symbol, the caller tag and success in turn. A null chart leaves the cache and the
     * view unchanged, although the refresh spinner still stops.
     */
    fun onChartingHistory(event: EventGetChartingHistory) {
        swipeRV.finishRefresh()

        if (event.symbolId == symbolId) {
            if (TitleBarFragment.getCallerTag() == event.fromWhom) {
                if (event.isSuccess()) {
                    val chart = event.chart
                    chart?.let {
                        // A chart carrying a quote is reshaped with the one-minute resolution. Any
                        // other chart is reshaped with the period it was requested for.
                        if (event.hasQuote == true) {
                            chart.refactor(ChartResolution.SCP_ONE_MIN)
                        } else {
                            val period = event.period
                            chart.refactor(period)
                        }

                        val period = event.period
                        // A new answer replaces the cached chart for that period, so the next
                        // switch to this tab draws the latest data.
                        chartHashMap[period] = chart

                        redrawChartPeriod(event.period, false)
                    }
                }
            }
        }
    }

    /**
     *  to show quotes information
     */
    fun onEvent(event: QuoteManager.EventMainThemeQuotes) {
        // The spinner stops even on failure. Only the first quote in the list is used, and an
        // empty or null list is ignored.
        swipeRV.finishRefresh()
        if (event.isSuccess()) {
            val tempQ: ArrayList<Quote>? = event.quote
            if (!tempQ.isNullOrEmpty() && tempQ[0] != null) {
                // ReportFormat.G responses carry trading performance. All others are real-time
                // quotes, matching the two requests made in refreshQuotes.
                if (event.columnType == ReportFormat.G) {
                    // Trading Performance
                    tempQ[0].rectifyPerformance()

                    // The header model always comes first, followed by the performance rows that
                    // rectifyPerformance has just prepared.
                    val list = ArrayList<Any>()
                    list.add(FundPerformanceHeader())
                    list.addAll(tempQ[0].quotePerformances)
                    mAdapter?.setItems(list)

                    updatePerformanceVisibility()
                } else {
                    // real-time
                    this@LorbeRexOverviewFragment.quotes = tempQ[0]

                    // The trade time uses the same rule as redrawChartPeriod: month, day and time
                    // while trading, year, month and day otherwise, and "-" when the trading time
                    // is 0.
                    var tradeTime = "-"
                    quotes?.let {
                        if (it.getTradingTime() > 0) {
                            val calendar = Calendar.getInstance()
                            calendar.timeInMillis = it.getTradingTime() * 1000

                            if (it.isTrading()) {
                                tradeTime = DateTimeUtil.formatMonthDayTime(calendar.time, null)
                            } else {
                                tradeTime = DateTimeUtil.formatYearMonthDay(calendar.time)
                            }
                        }
                    }

                    quotes?.let { quotes ->
                        updateQuoteViews(
                            if (quotes.getClose() != Float.MIN_VALUE) quotes.getClose() else quotes.getLastClose(),
                            quotes.getChange(), quotes.getChangePercent(), tradeTime,
                            quotes.openPrice, quotes.highPrice, quotes.lowPrice, quotes.getLastClose()
                        )
                    }

                    // A new real-time quote forces the one-minute chart to load again, but only
                    // while that tab is focused. A focus index outside periods is ignored.
                    val position = stockFocusRoundTab.getFocusIndex()
                    if (position in 0 until periods.size) {
                        val period = periods[position]
                        if (period == ChartResolution.SCP_ONE_MIN) {
                            redrawChartPeriod(period, true)
                        }
                    }
                }
            }
        }
    }
}
