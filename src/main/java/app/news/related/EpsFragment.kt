/*
 * Shows a symbol's earnings-per-share history as a chart, a value-and-date readout and a list,
 * switched by period tabs. On resume it registers with the market-info event bus and requests EPS
 * for symbolId. onEvent stores the result and focuses the YEAR tab. showEps turns the stored Eps
 * for a period into chart data and a list of at most 60 rows under a header. Selecting a chart
 * entry fills the value and date text. The fragment unregisters on pause and after the first EPS
 * event, so each resume with a non-empty symbolId leads to one request and one handled reply.
 */
package app.news.related

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.ixvito.library.common.AppUtils
import com.ixvito.library.control.TabControl.AWTRoundTab
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.EpsPeriod
import com.fenmevia.android.common.widget.chart.trend.CYEpsAnchorChart
import com.fenmevia.android.model.data.finance.eps.Eps
import com.fenmevia.android.model.data.finance.eps.EpsHeader
import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.network.manager.mi.manager.MarketInfoManager
import app.chart.marker.EntrySelectionListener
import chart.Quote2
import chart.QuoteList
import symbol.detail.EpsAdapter
import app.util.SymbolUtils
import app.util.TextHelper

class EpsFragment : SymbolBaseFragment() {
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var epsTitle: AppCompatTextView
    private lateinit var eps: AppCompatTextView
    private lateinit var valueDate: AppCompatTextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var epsAnchorChart: CYEpsAnchorChart
    private lateinit var loading: LottieAnimationView
    private lateinit var epsTab: AWTRoundTab
    private var adapter: EpsAdapter? = null

    // data
    private var epsData: Eps? = null

    private fun scheduleFetch() {
        // The post defers the request until after onResume returns. With an empty symbolId,
        // nothing is registered or requested.
        Handler().post {
            if (symbolId.isNotEmpty()) {
                updateListVisibility(true)

                // Registration comes before the request so the reply event can reach onEvent.
                MainApplication.app.miCenter.marketInfoManager.eventBus.register(this@EpsFragment)
                MainApplication.app.miCenter.marketInfoManager.getEps(symbolId)
            }
        }
    }

    private fun hasItems(): Boolean {
        return (adapter?.itemCount ?: 0) > 0
    }

    private fun showEps(period: EpsPeriod) {
        epsTitle.setTextColor(period.titleColor)
        epsTitle.setText(period.titleStringRes)

        // The chart is set first; setChartData also hides the loading animation. A null candle
        // list or null chart data throws here.
        epsData?.let {
            val epsCandleDataList = it.getCandleData(period)
            setChartData(it.getChartData(period))

            val list = ArrayList<Any>()
            // The list is capped at the last 60 entries. For example, with 75 entries, days is 60,
            // subList(15, 75) is taken, and each entry is inserted at index 0, so entry 74 ends up
            // first and entry 15 last.
            val days = if (epsCandleDataList!!.size > 60) 60 else epsCandleDataList.size
            for (data in epsCandleDataList.subList(epsCandleDataList.size - days, epsCandleDataList.size)) {
                list.add(0, data)
            }

            // add header
            list.add(0, EpsHeader())

            // The listener is set to the new period before the items are replaced, so the rebuilt
            // rows use it.
            adapter?.setListener(period)
            adapter?.clearItems()
            adapter?.addItems(list)
        }
    }

    private fun showCandleInfo(candle: Quote2?) {
        candle?.let {
            eps.text = TextHelper.formatTwoDecimals(it.close)
            valueDate.text = it.title
        }
    }

    /**
     * The loading animation and the chart are shown exclusively: one is visible while the other is
     * gone.
     */
    private fun setLoading(isReady: Boolean) {
        loading.visibility = if (isReady) View.GONE else View.VISIBLE
        epsAnchorChart.visibility = if (isReady) View.VISIBLE else View.GONE
    }

    private fun setChartData(chartData: QuoteList?) {
        epsAnchorChart.setData(chartData!!)
        setLoading(true)
    }

    /**
     * Returns early when the fragment is not added, because the event can arrive after it is
     * detached. The list stays visible while fetching even when empty, and is hidden after the
     * fetch only if the adapter holds no items.
     */
    private fun updateListVisibility(fetching: Boolean) {
        if (!isAdded) return
        recyclerView.visibility = if (hasItems() || fetching) View.VISIBLE else View.GONE
    }

    override fun isAttachViewPager(): Boolean {
        return true
    }

    override fun getTitleResId(): Int? {
        return R.string.symbol_detail_tab_earnings_per_share
    }

    override fun onMainViewCreated(view: View) {
        nestedScrollView = view.findViewById(R.id.nested_scroll_view)
        nestedScrollView.isNestedScrollingEnabled = false

        val epsContainer = view.findViewById<LinearLayout>(R.id.symbol_eps_eps)
        // The title starts on QUARTER, matching the tab that is shown before any data arrives.
        epsTitle = epsContainer.findViewById<AppCompatTextView>(R.id.symbol_main_block_title).apply {
            val defaultPeriod = EpsPeriod.QUARTER
            setTextColor(defaultPeriod.titleColor)
            setText(defaultPeriod.titleStringRes)
        }
        eps = epsContainer.findViewById(R.id.symbol_main_block_value)
        valueDate = view.findViewById(R.id.symbol_eps_value_date)

        // list
        recyclerView = view.findViewById(R.id.symbol_eps_list)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // charts
        epsAnchorChart = view.findViewById<CYEpsAnchorChart>(R.id.symbol_eps_chart)
        epsAnchorChart.setDraggable(true)
        // Dragging to an entry shows that entry; a click shows the chart's currently selected
        // entry. A null selection leaves the text unchanged.
        epsAnchorChart.setOnTrendChartViewClickListener(object : EntrySelectionListener {
            override fun onEntrySelected(candleData: Quote2, index: Int) {
                showCandleInfo(candleData)
            }

            override fun onChartClicked() {
                showCandleInfo(epsAnchorChart.selectedCandleData)
            }
        })

        // loading view
        loading = view.findViewById(R.id.symbol_eps_loading)
        // The chart stays hidden behind the loading animation until setChartData runs.
        setLoading(false)

        epsTab = view.findViewById<AWTRoundTab>(R.id.symbol_eps_tab_bar).apply {
            setBackgroundResource(R.drawable.bg_fund_round_tab_bar)
            setTitleColor(AppUtils.getColor(R.color.round_tab_focus_color))
            setFocusColor(Color.TRANSPARENT)
            // The tab titles follow EpsPeriod's declaration order, which is why the listener below
            // can map a tab index back with fromOrdinal.
            setItemArray(ArrayList<String>().apply { EpsPeriod.values().forEach { period -> add(period.tabString) } }.toTypedArray())
            setListener { index, s -> showEps(EpsPeriod.fromOrdinal(index)) }
        }
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        // This uses recyclerView, so it must run after onMainViewCreated has looked it up.
        adapter = EpsAdapter(context)
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false
    }

    override fun getScreenName(): String {
        return when {
            // Taiwan stock symbols report "stock_eps" and other stock symbols report
            // "global_stock_eps". An empty or non-stock symbol gives an empty name.
            TextUtils.isEmpty(symbolId).not() && SymbolUtils.isStockSymbol(symbolId) -> if (SymbolUtils.isTaiwanStockType(symbolId)) "stock_eps" else "global_stock_eps"
            else -> ""
        }
    }

    override fun onQuote(quote: Quote?) {
        // do nothing
    }

    override fun onResume() {
        super.onResume()
        scheduleFetch()
    }

    override fun onPause() {
        // Unregistering while paused stops EPS events from reaching a paused fragment;
        // scheduleFetch registers again on the next resume.
        MainApplication.app.miCenter.marketInfoManager.eventBus.unregister(this)
        super.onPause()
    }

    override fun getMainViewLayout(): Int = R.layout.container_symbol_eps

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    fun onEvent(event: MarketInfoManager.EventGetEps) {
        // Unregisters on every reply, so later EPS events are ignored until the next resume. A
        // failed reply, a reply for another symbol or a null eps leaves epsData unchanged, while
        // list visibility is recomputed in every case.
        MainApplication.app.miCenter.marketInfoManager.eventBus.unregister(this)
        if (event.isSuccess) {
            if (symbolId.isNotEmpty() && symbolId == event.symbolId) {
                event.eps?.let {
                    this.epsData = it

                    // showEps is not called here; the stored epsData is read whenever showEps runs
                    // for a selected tab.
                    epsTab.setFocusIndex(EpsPeriod.YEAR.getOrdinal())
                }
            }
        }
        updateListVisibility(false)
    }
}
