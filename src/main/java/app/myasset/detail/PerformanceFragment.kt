/*
 * Shows a portfolio performance tab: return figures per period, a few info fields, and two bar
 * charts (return performance and asset ratio) for either a one-year or an all-time range. A
 * Performance object comes from portfolioFragment in initMainView or from onPerformanceUpdated,
 * and bindPerformance writes its text and calls onPageSelected2. onPageSelected2 picks the range
 * and calls the two loaders, which draw from per-range caches or send a request to ChartManager or
 * DriverManager. Replies come back to the matching onEvent handler, which builds LabeledValue
 * lists, draws them and caches them. The lateinit views assigned in onMainViewCreated must be set
 * before any of this runs, and events are only received between onResume and onPause.
 */
package app.myasset.detail

import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import chart.data.LabeledValue
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.widget.chart.CYAssetBarChart
import com.fenmevia.android.common.widget.chart.CYBarChart
import com.fenmevia.android.model.data.myasset.Performance
import com.fenmevia.android.network.manager.driver.manager.ChartManager
import com.fenmevia.android.network.manager.driver.manager.DriverManager
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import app.log.LogTag
import app.util.Logger2

/**
 * Implements OnChartValueSelectedListener so that taps on the performance chart reach
 * onValueSelected once setupChartListener has run.
 */
class PerformanceFragment : AssetTabFragment(), OnChartValueSelectedListener {

    private lateinit var dateText: AppCompatTextView

    private lateinit var periodText: AppCompatTextView

    private lateinit var monthLowestText: AppCompatTextView

    private lateinit var monthLowestValue: AppCompatTextView

    private lateinit var periodValue: AppCompatTextView

    private lateinit var loadingView: View

    private lateinit var chartContainer: RelativeLayout

    private lateinit var performanceChart: CYBarChart

    private lateinit var assetBarChart: CYAssetBarChart

    private lateinit var emptyChart: View

    private lateinit var periodOneYearTab: AppCompatTextView

    private lateinit var periodAllTab: AppCompatTextView

    private lateinit var periodOneMonthText: AppCompatTextView

    private lateinit var periodOneMonthRatio: AppCompatTextView

    private lateinit var periodOneSeasonText: AppCompatTextView

    private lateinit var periodOneSeasonRatio: AppCompatTextView

    private lateinit var periodHalfYearText: AppCompatTextView

    private lateinit var periodHalfYearRatio: AppCompatTextView

    private lateinit var periodOneYearText: AppCompatTextView

    private lateinit var periodOneYearRatio: AppCompatTextView

    private lateinit var periodAllText: AppCompatTextView

    private lateinit var periodAllRatio: AppCompatTextView

    private lateinit var infoTransactionRateValue: AppCompatTextView

    private lateinit var infoTransactionRateText: AppCompatTextView

    private lateinit var infoScaleValue: AppCompatTextView

    private lateinit var infoScaleText: AppCompatTextView

    private lateinit var infoRiskLevelValue: AppCompatTextView

    private lateinit var infoRiskLevelText: AppCompatTextView

    private lateinit var infoPassengerValue: AppCompatTextView

    private lateinit var infoPassengerText: AppCompatTextView

    /**
     * Null until initMainView or onPerformanceUpdated supplies a value; while it is null, no text
     * is bound and loadPerformanceChart sends no request.
     */
    private var performance: Performance? = null

    /**
     * Keyed by the range string that the event reports, such as "1y" or "all". Only non-empty
     * results are stored, so a range that failed or came back empty is requested again each time
     * it is selected.
     */
    private val barChartCache = mutableMapOf<String, ArrayList<LabeledValue>>()

    /**
     * Same rule as barChartCache, but for asset ratio lists; each stored list already includes the
     * trailing zero bar added in the asset onEvent.
     */
    private val assetChartCache = mutableMapOf<String, ArrayList<LabeledValue>>()

    /**
     * Shared by both range tabs; onPeriodClick tells them apart by view id.
     */
    private val periodClickListener = View.OnClickListener {
        onPeriodClick(it)
    }

    /**
     * Reused for every tap, so getBarBounds fills one RectF instead of allocating a new one each
     * time.
     */
    private val barBounds = RectF()

    override fun getTitleResId(): Int? = 0

    override fun onMainViewCreated(view: View) {
        dateText = view.findViewById(R.id.performance_date)
        periodText = view.findViewById(R.id.performance_period)
        monthLowestText = view.findViewById(R.id.performance_month_lowest_text)
        monthLowestValue = view.findViewById(R.id.performance_month_lowest_value)
        periodValue = view.findViewById(R.id.performance_period_value)

        loadingView = view.findViewById(R.id.loading)

        chartContainer = view.findViewById(R.id.performance_whole_chart_container)

        performanceChart = view.findViewById(R.id.performance_chart_container)
        // An empty no-data text keeps the chart blank before data arrives; the emptyChart view is
        // what shows an empty or failed state.
        performanceChart.setNoDataText("")
        setupChartListener()

        assetBarChart = view.findViewById(R.id.performance_asset_chart_container)
        
        emptyChart = view.findViewById(R.id.empty_data_view)
        
        periodOneYearTab = view.findViewById(R.id.performance_period_one_year)
        periodOneYearTab.setOnClickListener(periodClickListener)
        periodAllTab = view.findViewById(R.id.performance_period_all)
        periodAllTab.setOnClickListener(periodClickListener)

        // Every period row uses the same ids, period and ratio, so each lookup is scoped to its
        // own row; searching from the root view would always find the first row.
        val periodOneMonth = view.findViewById<View>(R.id.performance_detail_period_one_month)
        periodOneMonthText = periodOneMonth.findViewById(R.id.period)
        periodOneMonthText.setText(R.string.period_one_month)
        periodOneMonthRatio = periodOneMonth.findViewById(R.id.ratio)

        val periodOneSeason = view.findViewById<View>(R.id.performance_detail_period_one_season)
        periodOneSeasonText = periodOneSeason.findViewById(R.id.period)
        periodOneSeasonText.setText(R.string.period_one_season)
        periodOneSeasonRatio = periodOneSeason.findViewById(R.id.ratio)

        val periodHalfYear = view.findViewById<View>(R.id.performance_detail_period_half_year)
        periodHalfYearText = periodHalfYear.findViewById(R.id.period)
        periodHalfYearText.setText(R.string.period_half_year)
        periodHalfYearRatio = periodHalfYear.findViewById(R.id.ratio)

        val periodOneYear = view.findViewById<View>(R.id.performance_detail_period_one_year)
        periodOneYearText = periodOneYear.findViewById(R.id.period)
        periodOneYearText.setText(R.string.period_one_year)
        periodOneYearRatio = periodOneYear.findViewById(R.id.ratio)

        val periodAll = view.findViewById<View>(R.id.performance_detail_period_all)
        periodAllText = periodAll.findViewById(R.id.period)
        periodAllText.setText(R.string.period_all)
        periodAllRatio = periodAll.findViewById(R.id.ratio)

        // The info rows also share ids, so they are scoped per row in the same way as the period
        // rows.
        val infoTransactionRate = view.findViewById<View>(R.id.performance_detail_transaction_rate)
        infoTransactionRateValue = infoTransactionRate.findViewById(R.id.portfolio_sub_item_primary_text)
        infoTransactionRateText = infoTransactionRate.findViewById(R.id.portfolio_sub_item_secondary_text)
        infoTransactionRateText.setText(R.string.portfolio_detail_transaction_rate)

        val infoScale = view.findViewById<View>(R.id.performance_detail_scale)
        infoScaleValue = infoScale.findViewById(R.id.portfolio_sub_item_primary_text)
        infoScaleText = infoScale.findViewById(R.id.portfolio_sub_item_secondary_text)
        infoScaleText.setText(R.string.portfolio_detail_scale)

        val infoRiskLevel = view.findViewById<View>(R.id.performance_detail_risk_level)
        infoRiskLevelValue = infoRiskLevel.findViewById(R.id.portfolio_sub_item_primary_text)
        infoRiskLevelText = infoRiskLevel.findViewById(R.id.portfolio_sub_item_secondary_text)
        infoRiskLevelText.setText(R.string.portfolio_detail_risk_level)

        val infoPassenger = view.findViewById<View>(R.id.performance_detail_passenger)
        infoPassengerValue = infoPassenger.findViewById(R.id.portfolio_sub_item_primary_text)
        infoPassengerText = infoPassenger.findViewById(R.id.portfolio_sub_item_secondary_text)
        infoPassengerText.setText(R.string.portfolio_detail_passenger)

    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        val portfolioFragment = portfolioFragment
        // Null when portfolioFragment or its performance is missing; bindPerformance handles that
        // case.
        performance = portfolioFragment?.performance
        bindPerformance()
    }

    /**
     * Position 0 means the one-year range and 1 means all-time; any other position skips straight
     * to super. Both tab flags are set on every call so that only one tab looks selected.
     */
    override fun onPageSelected2(position: Int) {
        if (position == 0) {
            periodOneYearTab.isSelected = true
            periodAllTab.isSelected = false
            periodText.setText(R.string.portfolio_detail_performance_one_year_full)
            performance?.let {
                // The period value and the lowest-performance value take their colour from the
                // sign of the return, using setReturnColor.
                setReturnColor(periodValue, it.getReturn1year())
                periodValue.text = it.getReturn1yearDisplayString()
                setReturnColor(monthLowestValue, it.getYearLowestPerformance())
                monthLowestValue.text = it.getYearLowestPerformanceDisplayString()
            }
            loadPerformanceChart("1y")
            loadAssetChart("1y")
        } else if (position == 1) {
            periodOneYearTab.isSelected = false
            periodAllTab.isSelected = true
            performance?.let {
                setReturnColor(periodValue, it.getAccReturnInception())
                periodValue.text = it.getAccReturnInceptionDisplayString()
                setReturnColor(monthLowestValue, it.getAccLowestPerformance())
                monthLowestValue.text = it.getAccLowestPerformanceDisplayString()
            }
            periodText.setText(R.string.portfolio_detail_performance_all_full)
            loadPerformanceChart("all")
            loadAssetChart("all")
        }
        // Called after the local views and loaders are updated, for both ranges and for unknown
        // positions.
        super.onPageSelected2(position)
    }

    /**
     * Hides the loading view for every reply. Only a successful, non-empty reply shows the chart;
     * a failed or empty reply shows emptyChart. On a successful reply, the chart has already been
     * cleared before the emptiness check.
     */
    fun onEvent(event: ChartManager.EventGetPerformance) {
        loadingView.visibility = View.GONE
        if (event.isSuccess) {

            performanceChart.clear()

            if (event.data.isNotEmpty()) {
                val performanceData = ArrayList<LabeledValue>().apply {
                    // The index becomes the x value and a null rate is drawn as 0. Example: [(d1,
                    // 1.5), (d2, null)] becomes (0, 1.5, d1) and (1, 0, d2).
                    event.data.forEachIndexed { i, (date, rate) ->
                        LabeledValue(i.toFloat(), rate ?: 0f, date)
                                .let(this::add)
                    }
                }
                performanceChart.setData(performanceData)

                // Stored under the range named in the event, not under the tab that is currently
                // selected.
                barChartCache[event.range] = performanceData

                updateEmptyState(true)
            } else {
                updateEmptyState(false)
            }
        } else {
            updateEmptyState(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registration here and removal in onPause mean that replies arriving while paused are
        // neither drawn nor cached.
        MainApplication.getApp().driverCenter.chartManager.eventBus.register(this)
        MainApplication.getApp().driverCenter.driverManager.eventBus.register(this)
    }

    override fun onPause() {
        // Unregistered before super.onPause, the reverse of the order used in onResume.
        MainApplication.getApp().driverCenter.chartManager.eventBus.unregister(this)
        MainApplication.getApp().driverCenter.driverManager.eventBus.unregister(this)
        super.onPause()
    }

    /**
     * Replacing the object and rebinding also resets the view to the one-year range through
     * bindPerformance.
     */
    override fun onPerformanceUpdated(performance: Performance) {
        this.performance = performance
        bindPerformance()
    }

    /**
     * Unlike the performance handler, this one never touches the loading view or the empty state;
     * on a failed or empty reply the asset chart keeps what it showed before.
     */
    fun onEvent(event: DriverManager.EventGetAssetsRatio) {
        if (event.isSuccess) {
            if (event.assetsRatio.isNotEmpty()) {
                val dataSet: ArrayList<LabeledValue> = ArrayList()
                event.assetsRatio.forEachIndexed { i, assetRatio ->
                    LabeledValue(i.toFloat(), assetRatio.ratioValue, assetRatio.date).let(dataSet::add)
                    // add one more empty data at the end for bar chart
                    if (i == event.assetsRatio.lastIndex) {
                        // Adds one zero-valued bar past the last ratio, reusing the last date.
                        // Example: three ratios get x values 0, 1 and 2, plus an extra bar at x 3
                        // with value 0.
                        LabeledValue(event.assetsRatio.size.toFloat(), 0f, assetRatio.date).let(dataSet::add)
                    }
                }
                assetBarChart.setData(dataSet)

                assetChartCache[event.range] = dataSet
            }
        }
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_performance
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    override fun isAttachViewPager(): Boolean {
        return true
    }

    private fun bindPerformance() {
        // When performance is null, only the log line and onPageSelected2(0) run. The tab state
        // still resets, and the asset chart can still load, because it depends on driverId rather
        // than performance.
        if (performance != null) performance?.let { performance ->
            dateText.text = performance.getUpdatedDateString()
            // Runs before the per-period rows are filled, and always makes the one-year range the
            // starting view.
            onPageSelected2(0)

            setReturnText(periodOneMonthRatio, performance.getReturn1month(), performance.getReturn1monthDisplayString())
            setReturnText(periodOneSeasonRatio, performance.getReturn3month(), performance.getReturn3monthDisplayString())
            setReturnText(periodHalfYearRatio, performance.getReturn6month(), performance.getReturn6monthDisplayString())
            setReturnText(periodOneYearRatio, performance.getReturn1year(), performance.getReturn1yearDisplayString())
            setReturnText(periodAllRatio, performance.getAccReturnInception(), performance.getAccReturnInceptionDisplayString())

            // The monthly average trade count is inserted into a formatted string resource.
            infoTransactionRateValue.text = getString(R.string.portfolio_performance_info_transaction_times, performance.getMonthAvgTradeCount())
            infoScaleValue.text = performance.getAssetLevel()
            infoRiskLevelValue.text = performance.getRiskLevel()
            // getPassenger is shown through toString.
            infoPassengerValue.text = performance.getPassenger().toString()
        } else {
            Logger2.logInfo(LogTag.tag(), "portfolio is null")
            onPageSelected2(0)
        }
    }

    /**
     * Keeps the chart container and emptyChart mutually exclusive: true shows the chart and hides
     * the empty view, false does the reverse.
     */
    private fun updateEmptyState(hasData: Boolean) {
        emptyChart.visibility = if (hasData) View.GONE else View.VISIBLE
        chartContainer.visibility = if (hasData) View.VISIBLE else View.GONE
    }

    /**
     * A positive value gives red, a negative value gives green, and zero gives grey. NaN fails
     * both comparisons, so it also ends up grey.
     */
    private fun setReturnColor(textView: AppCompatTextView, value: Double) {
        when {
            value > 0 -> textView.setTextColor(AppUtils.getColor(R.color.sys_anue_red))
            value < 0 -> textView.setTextColor(AppUtils.getColor(R.color.sys_anue_fall_green))
            else -> textView.setTextColor(AppUtils.getColor(R.color.sys_anue_even_grey))
        }
    }

    /**
     * Follows the same sign-to-colour rule as setReturnColor and also sets the text. A null
     * textView makes every step a no-op.
     */
    private fun setReturnText(textView: AppCompatTextView?, value: Double, text: String?) {
        when {
            value > 0 -> textView?.setTextColor(AppUtils.getColor(R.color.sys_anue_rise_red))
            value < 0 -> textView?.setTextColor(AppUtils.getColor(R.color.sys_anue_fall_green))
            else -> textView?.setTextColor(AppUtils.getColor(R.color.sys_anue_even_grey))
        }
        textView?.text = text
    }

    /**
     * Ids other than the two range tabs are ignored.
     */
    private fun onPeriodClick(view: View) {
        when (view.id) {
            R.id.performance_period_one_year -> onPageSelected2(0)
            R.id.performance_period_all -> onPageSelected2(1)
        }
    }

    private fun setupChartListener() {
        performanceChart.setOnChartValueSelectedListener(this)
    }

    /**
     * The cast throws if the chart ever delivers an entry that is not a BarEntry. The values are
     * only logged; barBounds is overwritten on each tap.
     */
    override fun onValueSelected(e: Entry, h: Highlight) {
        val barEntry = e as BarEntry
        performanceChart.getBarBounds(barEntry, barBounds)
        val position = performanceChart.getPosition(barEntry, YAxis.AxisDependency.LEFT)

        Logger2.logVerbose("bounds", barBounds.toString())
        Logger2.logVerbose("position", position.toString())
        Logger2.logVerbose("x-index", "low: ${performanceChart.lowestVisibleX}, high: ${performanceChart.highestVisibleX}")

        // getPosition hands out a pooled MPPointF, which is returned to the pool here, so position
        // must not be used after this line.
        MPPointF.recycleInstance(position)
    }

    /**
     * Clearing the selection intentionally does nothing.
     */
    override fun onNothingSelected() {
    }

    /**
     * On a cache hit the cached list is drawn straight away with the chart shown. On a miss with
     * performance set, the loading view is shown and the request goes out; the performance onEvent
     * finishes the work. On a miss with no performance, nothing changes.
     */
    private fun loadPerformanceChart(range: String) {
        val dataSet = barChartCache[range]

        if (dataSet.isNullOrEmpty()) {
            val p = performance
            if (p != null) {
                showLoading()
                MainApplication.getApp().driverCenter.chartManager.getPerformanceChart(p.driverId, range)
            }
        } else {
            performanceChart.clear()
            performanceChart.setData(dataSet)
            updateEmptyState(true)
        }
    }

    private fun loadAssetChart(range: String) {
        val dataSet = assetChartCache[range]

        if (dataSet.isNullOrEmpty()) {
            // Uses the inherited driverId rather than performance.driverId, and shows no loading
            // view, since the asset onEvent never hides one.
            val id = driverId
            if (id != null) {
                MainApplication.getApp().driverCenter.driverManager.getAssetsRatio(id, range, false)
            }
        } else {
            assetBarChart.clear()
            assetBarChart.setData(dataSet)
        }
    }

    /**
     * Hides both the chart and emptyChart so that only the spinner shows until the performance
     * onEvent calls updateEmptyState.
     */
    private fun showLoading() {
        loadingView.visibility = View.VISIBLE
        emptyChart.visibility = View.GONE
        chartContainer.visibility = View.GONE
    }



}
