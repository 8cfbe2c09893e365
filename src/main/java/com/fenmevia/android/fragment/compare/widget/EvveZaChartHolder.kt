/*
 * Binds one comparison row: a title, two fund names with colored markers, a line chart and a tab
 * strip of chart periods. A tap on a preset tab goes straight to the OnClickTabListener taken from
 * the bound item. The last tab instead opens a lazily built dialog, where the user picks either
 * "from establishment" (sent as CP_ALL) or a custom start and end date. The date text views double
 * as state: their tags hold the chosen day as GMT-midnight epoch seconds, and the send button
 * reads them. The init block uses views that findViews assigns, so findViews must have run before
 * init.
 */
package com.fenmevia.android.fragment.compare.widget

import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import analytics.AnalyticsAction
import app.util.DateTimeUtil
import chart2.ChartLayer
import resources.StringResources
import fund.compare.EvveZaChartItem
import chart.type.ChartLineType

import com.ixvito.library.common.AppUtils
import com.ixvito.library.control.ChartView.ChartView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.ChartPeriod
import com.fenmevia.android.common.widget.tab.FundRoundTab

import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class EvveZaChartHolder(parent: ViewGroup) : EvveZaBaseHolder<EvveZaChartItem>(parent, R.layout.widget_fund_compare_chart) {

    private lateinit var title: AppCompatTextView
    private lateinit var indicator1: View
    private lateinit var indicator2: View
    private lateinit var name1: AppCompatTextView
    private lateinit var name2: AppCompatTextView
    private lateinit var tab: FundRoundTab
    private lateinit var chart: ChartView

    /**
     * Name under which initLayer's pair-line layer is added to the chart.
     */
    private val layerId = "evveZaChartLayerId"
    /**
     * Tab texts are built from this list in order, so a tab index is also an index into this list.
     */
    private val periods = ArrayList<ChartPeriod>()

    /**
     * Makes the first tab callback skip the analytics event; only later callbacks are logged.
     */
    private var isTrendTabFirstTimeShow = true
    /**
     * Set again on every fillData, so callbacks go to the listener of the item bound most
     * recently.
     */
    private var onClickTabListener:OnClickTabListener? = null
    // custom period
    private var customPeriodDialog: AlertDialog? = null
    /**
     * These dialog views stay null until showCustomDatePeriodDialog first builds the dialog, and
     * then live as long as the holder.
     */
    private var fromEstablishmentRadio: AppCompatRadioButton? = null
    private var customRadio: AppCompatRadioButton? = null
    private var startDateTv: AppCompatTextView? = null
    private var endDateTv: AppCompatTextView? = null
    private var startDatePicker: View? = null
    private var endDatePicker: View? = null
    private var sendBtn: AppCompatTextView? = null

    init {
        updateIndicatorColor(indicator1, R.color.sys_anue_red)
        updateIndicatorColor(indicator2, R.color.sys_anue_orange)

        periods.add(ChartPeriod.CP_1M)
        periods.add(ChartPeriod.CP_1Y)
        periods.add(ChartPeriod.CP_3Y)
        periods.add(ChartPeriod.CP_5Y)
        periods.add(ChartPeriod.CP_10Y)
        periods.add(ChartPeriod.CP_CUSTOM)

        val tabs = ArrayList<String>()
        periods.forEach {
            tabs.add(it.displayString)
        }

        tab.setTexts(tabs)
        // A custom tab only opens the dialog; the listener hears about it later, from the send
        // button.
        tab.setOnClickTabListener { index ->
            val period = periods[index]
            if (period == ChartPeriod.CP_CUSTOM) {
                showCustomDatePeriodDialog()
            } else {
                onClickTabListener?.onTabSelected(index, periods[index])
            }
            if (isTrendTabFirstTimeShow) {
                isTrendTabFirstTimeShow = false
            } else {
                MainApplication.instance.logEvent(AnalyticsAction.FUND_COMPARE_RESULT_CLICK, "基金_績效_${period.displayString}")
            }
        }
        // Selection is posted, so it runs after the tab view is laid out. It falls back to index 1
        // if CP_1Y were ever missing from the list.
        tab.post {
            val index = periods.indexOf(ChartPeriod.CP_1Y)
            if (index >= 0) {
                tab.selectTab(index)
            } else {
                tab.selectTab(1)
            }
        }

        // The chart shows five x-axis labels.
        chart.addLayer(initLayer(layerId))
        chart.setXTagCount(5)
        chart.setColorUp(AppUtils.getColor(R.color.sys_anue_orange))
        chart.setColor(AppUtils.getColor(R.color.sys_anue_rise_red))
        chart.setBorderColor(AppUtils.getColor(R.color.common_black_d3))
    }

    /**
     * Whole days become months at 30 days each, and the interval is a third of that, each floored
     * to at least 1. For example, 400 days gives 13 months and interval 4, and 20 days gives 0
     * months, raised to 1, with interval 1.
     */
    private fun getMonthAndInterval(startTime: Long, endTime: Long): IntArray {
        val days = TimeUnit.MILLISECONDS.toDays(endTime - startTime).toInt()
        val month = days / 30
        val interval = month/3

        return intArrayOf(if (month == 0) 1 else month, if (interval == 0) 1 else interval)
    }

    private fun initLayer(layerName: String): ChartLayer {
        // The layer covers the whole chart area in relative coordinates, from 0 to 1 on each axis.
        val c = ChartLayer(ChartLineType.PAIR_LINE, RectF(0f, 0f, 1f, 1f), layerName)
        c.setLineWidth(AppUtils.dpToPx(1f).toInt())
        c.setDataCount(5)
        c.setXAxisText(AppUtils.getColor(R.color.area_chart_axis_x_text_color), AppUtils.dpToPx(13f).toInt(), false)
        c.setYAxisText(AppUtils.getColor(R.color.area_chart_axis_y_text_color), AppUtils.dpToPx(13f).toInt(), true)
        return c
    }

    /**
     * Opens a date picker for one end of the custom range. It returns without doing anything if
     * the current activity is not a FragmentActivity.
     */
    private fun popupDatePickerDialog(isStart: Boolean) {
        val activity = StringResources.instance.currentActivity as? FragmentActivity ?: return

        val tv = if (isStart) startDateTv else endDateTv
        val start = startDateTv?.tag
        val end = endDateTv?.tag
        val tag = if (isStart) start else end
        val today = Calendar.getInstance()
        // The picker starts on the date already chosen for this end, or on today if none is set.
        if (tag is Long) {
            today.timeInMillis = tagToCalendar(tag).timeInMillis
        }
        val datePickerDialog = DatePickerDialog.newInstance({ _, year, monthOfYear, dayOfMonth ->
            val c = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
            c.set(Calendar.YEAR, year)
            c.set(Calendar.MONTH, monthOfYear)
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            tv?.text = DateTimeUtil.formatYearMonthDay(c.time)
            tv?.tag = c.timeInMillis / 1000
            radioButtonSelected(true)
            sendBtn?.isEnabled = !(startDateTv?.tag == null || endDateTv?.tag == null)
        }, today[Calendar.YEAR], today[Calendar.MONTH], today[Calendar.DAY_OF_MONTH])
        // The start date is capped at the end date, or at today. The end date must fall between
        // the start date and today.
        if (isStart) {
            if (end is Long) {
                val endCalendar = tagToCalendar(end)
                datePickerDialog.setMaxDate(endCalendar)
            } else {
                datePickerDialog.setMaxDate(Calendar.getInstance())
            }
        } else {
            if (start is Long) {
                val startCalendar = tagToCalendar(start)
                datePickerDialog.setMinDate(startCalendar)
            }
            datePickerDialog.setMaxDate(Calendar.getInstance())
        }

        datePickerDialog.show(activity.supportFragmentManager, "Datepickerdialog")
    }

    /**
     * Turns a stored GMT-midnight seconds tag back into the same year, month and day at local
     * midnight. This keeps the picker from shifting a day in time zones behind GMT.
     */
    private fun tagToCalendar(seconds: Long): Calendar {
        val gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        gmt.timeInMillis = seconds * 1000L
        val local = Calendar.getInstance()
        local.clear()
        local.set(gmt[Calendar.YEAR], gmt[Calendar.MONTH], gmt[Calendar.DAY_OF_MONTH])
        return local
    }

    /**
     * Keeps the two radios mutually exclusive by hand. The date texts are tinted to show whether
     * the custom range is active.
     */
    private fun radioButtonSelected(isCustomRadioSelect: Boolean) {
        fromEstablishmentRadio?.isChecked = !isCustomRadioSelect
        customRadio?.isChecked = isCustomRadioSelect
        val color = if (isCustomRadioSelect) {
            AppUtils.getColor(R.color.fund_compare_chart_custom_period_text_select)
        } else {
            AppUtils.getColor(R.color.fund_compare_chart_custom_period_text_un_select)
        }
        startDateTv?.setTextColor(color)
        endDateTv?.setTextColor(color)
    }

    private fun showCustomDatePeriodDialog() {
        // Inside run, this is the cached dialog. It is built only on the first call; later calls
        // show the same dialog again, with its radios and dates as they were left.
        customPeriodDialog.run {
            val context = itemView.context ?: return
            if (this == null) {
                val builder = AlertDialog.Builder(StringResources.instance.currentActivity)
                val dialogView = LayoutInflater.from(context).inflate(R.layout.widget_dialog_date_time_period, null)

                // Closing without sending reverts the tab strip to the tab that was selected
                // before, since no period was applied.
                dialogView.findViewById<View>(R.id.dialog_close).setOnClickListener {
                    tab.restorePreviousTab()
                    customPeriodDialog?.dismiss()
                }

                fromEstablishmentRadio = dialogView.findViewById(R.id.dialog_radio_from_establishment)
                customRadio = dialogView.findViewById(R.id.dialog_radio_custom)

                startDatePicker = dialogView.findViewById(R.id.dialog_start_date_container)
                startDateTv = dialogView.findViewById(R.id.dialog_start_date_text)
                endDatePicker = dialogView.findViewById(R.id.dialog_end_date_container)
                endDateTv = dialogView.findViewById(R.id.dialog_end_date_text)
                sendBtn = dialogView.findViewById(R.id.dialog_send)

                fromEstablishmentRadio?.setOnClickListener {
                    radioButtonSelected(false)
                }
                // Choosing from establishment always allows sending. Choosing custom allows it
                // only when both date tags are set.
                fromEstablishmentRadio?.setOnCheckedChangeListener { _, checked ->
                    if (checked) {
                        sendBtn?.isEnabled = true
                    }
                }

                customRadio?.setOnClickListener {
                    radioButtonSelected(true)
                }
                customRadio?.setOnCheckedChangeListener { _, checked ->
                    if (checked) {
                        sendBtn?.isEnabled = !(startDateTv?.tag == null || endDateTv?.tag == null)
                    }
                }

                startDatePicker?.setOnClickListener {
                    popupDatePickerDialog(true)
                }
                endDatePicker?.setOnClickListener {
                    popupDatePickerDialog(false)
                }

                // Reset goes back to from establishment, which also re-enables send through the
                // checked listener, and clears both dates.
                dialogView.findViewById<AppCompatTextView>(R.id.dialog_reset).setOnClickListener {
                    radioButtonSelected(false)
                    startDateTv?.text = ""
                    startDateTv?.tag = null
                    endDateTv?.text = ""
                    endDateTv?.tag = null
                }

                sendBtn?.setOnClickListener {
                    if (customRadio?.isChecked == true) {
                        val customPeriod = ChartPeriod.CP_CUSTOM
                        val start = startDateTv?.tag
                        val end = endDateTv?.tag
                        // If custom is chosen but a date is missing, nothing is sent, though the
                        // dialog still closes.
                        if (start is Long && end is Long) {
                            val m = start * 1000L
                            val n = end * 1000L
                            val nf = getMonthAndInterval(m, n)
                            // The start is moved back one second, so the first chosen day falls
                            // inside the range. These values are written into CP_CUSTOM itself, so
                            // they carry over to later uses of that value.
                            customPeriod.startTime = m - 1000L
                            customPeriod.endTime = n
                            customPeriod.months = nf[0]
                            customPeriod.interval = nf[1]

                            onClickTabListener?.onTabSelected(tab.focusIndex, customPeriod)
                        }
                    } else {
                        onClickTabListener?.onTabSelected(tab.focusIndex, ChartPeriod.CP_ALL)
                    }
                    customPeriodDialog?.dismiss()
                }

                sendBtn?.isEnabled = false

                // show() returns the dialog, which is cached so later taps reuse it.
                customPeriodDialog = builder.setView(dialogView).show()
                // Each new dialog opens with from establishment selected, which enables send
                // through the checked listener.
                radioButtonSelected(false)
            } else {
                show()
            }
        }
    }

    /**
     * Only a GradientDrawable background is recolored; any other background is left unchanged.
     */
    private fun updateIndicatorColor(view: View, colorResId: Int) {
        val background = view.background
        if (background is GradientDrawable) {
            background.setColor(AppUtils.getColor(colorResId))
        }
    }

    override fun findViews(view: View?) {
        super.findViews(view)
        title = view!!.findViewById(R.id.campaignTitle)
        indicator1 = view.findViewById(R.id.indicator1)
        indicator2 = view.findViewById(R.id.indicator2)
        name1 = view.findViewById(R.id.name1)
        name2 = view.findViewById(R.id.name2)
        chart = view.findViewById(R.id.chart)
        tab = view.findViewById(R.id.tab)
    }

    override fun fillData(item: EvveZaChartItem, position: Int) {
        super.fillData(item, position)
        title.text = item.title
        name1.text = item.fundName
        name2.text = item.fundAltName
        // The visible candle count equals the number of data points, so the whole series fits on
        // screen without scrolling.
        chart.setViewCandleCount(item.chartData.items.size)
        chart.setData(item.chartData)
        onClickTabListener = item.listener
    }

    interface OnClickTabListener {
        fun onTabSelected(index: Int, period: ChartPeriod)
    }
}
