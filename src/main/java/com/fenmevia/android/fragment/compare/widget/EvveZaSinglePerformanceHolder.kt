package com.fenmevia.android.fragment.compare.widget

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.fenmevia.android.R
import fund.compare.EvveZaPerformance
import app.quote.ext.parsePercentToColorRes

class EvveZaSinglePerformanceHolder(
        parent: ViewGroup
) : EvveZaBaseHolder<EvveZaPerformance>(parent, R.layout.widget_fund_compare_single_performance) {

    private lateinit var title: AppCompatTextView
    private lateinit var month: PerformanceRow
    private lateinit var season: PerformanceRow
    private lateinit var halfYear: PerformanceRow
    private lateinit var thisYear: PerformanceRow
    private lateinit var oneYear: PerformanceRow
    private lateinit var threeYear: PerformanceRow
    private lateinit var fiveYear: PerformanceRow
    private lateinit var tenYear: PerformanceRow
    private lateinit var all: PerformanceRow

    override fun findViews(view: View?) {
        super.findViews(view)

        // A null view throws here.
        title = view!!.findViewById(R.id.campaignTitle)

        // The clickable flag alternates false and true down the list, so neighbouring rows get
        // different backgrounds.
        month = PerformanceRow(view.findViewById(R.id.month), R.string.fund_compare_performance_month, false)
        season = PerformanceRow(view.findViewById(R.id.season), R.string.fund_compare_performance_season, true)
        halfYear = PerformanceRow(view.findViewById(R.id.half_year), R.string.fund_compare_performance_half_year, false)
        thisYear = PerformanceRow(view.findViewById(R.id.this_year), R.string.fund_compare_performance_this_year, true)
        oneYear = PerformanceRow(view.findViewById(R.id.one_year), R.string.fund_compare_performance_one_year, false)
        threeYear = PerformanceRow(view.findViewById(R.id.three_year), R.string.fund_compare_performance_three_year, true)
        fiveYear = PerformanceRow(view.findViewById(R.id.five_year), R.string.fund_compare_performance_five_year, false)
        tenYear = PerformanceRow(view.findViewById(R.id.ten_year), R.string.fund_compare_performance_ten_year, true)
        all = PerformanceRow(view.findViewById(R.id.all), R.string.fund_compare_performance_all, false)
    }

    /**
     * Each block below repeats one pattern for one period: text from the first and second item,
     * and a color derived from that same string. Text and color therefore always come from one
     * value. To add a period, add a row in findViews and a block here with both columns.
     */
    override fun fillData(item: EvveZaPerformance, position: Int) {
        // The title is set before the base fillData runs, unlike the profile holder.
        title.text = item.title
        super.fillData(item, position)

        month.info1.text = item.getFirstItem().month
        month.info1.setTextColor(item.getFirstItem().month.parsePercentToColorRes())
        month.info2.text = item.getSecondItem().month
        month.info2.setTextColor(item.getSecondItem().month.parsePercentToColorRes())


        season.info1.text = item.getFirstItem().season
        season.info1.setTextColor(item.getFirstItem().season.parsePercentToColorRes())
        season.info2.text = item.getSecondItem().season
        season.info2.setTextColor(item.getSecondItem().season.parsePercentToColorRes())

        halfYear.info1.text = item.getFirstItem().halfYear
        halfYear.info1.setTextColor(item.getFirstItem().halfYear.parsePercentToColorRes())
        halfYear.info2.text = item.getSecondItem().halfYear
        halfYear.info2.setTextColor(item.getSecondItem().halfYear.parsePercentToColorRes())

        thisYear.info1.text = item.getFirstItem().thisYear
        thisYear.info1.setTextColor(item.getFirstItem().thisYear.parsePercentToColorRes())
        thisYear.info2.text = item.getSecondItem().thisYear
        thisYear.info2.setTextColor(item.getSecondItem().thisYear.parsePercentToColorRes())

        oneYear.info1.text = item.getFirstItem().oneYear
        oneYear.info1.setTextColor(item.getFirstItem().oneYear.parsePercentToColorRes())
        oneYear.info2.text = item.getSecondItem().oneYear
        oneYear.info2.setTextColor(item.getSecondItem().oneYear.parsePercentToColorRes())

        threeYear.info1.text = item.getFirstItem().threeYear
        threeYear.info1.setTextColor(item.getFirstItem().threeYear.parsePercentToColorRes())
        threeYear.info2.text = item.getSecondItem().threeYear
        threeYear.info2.setTextColor(item.getSecondItem().threeYear.parsePercentToColorRes())

        fiveYear.info1.text = item.getFirstItem().fiveYear
        fiveYear.info1.setTextColor(item.getFirstItem().fiveYear.parsePercentToColorRes())
        fiveYear.info2.text = item.getSecondItem().fiveYear
        fiveYear.info2.setTextColor(item.getSecondItem().fiveYear.parsePercentToColorRes())

        tenYear.info1.text = item.getFirstItem().tenYear
        tenYear.info1.setTextColor(item.getFirstItem().tenYear.parsePercentToColorRes())
        tenYear.info2.text = item.getSecondItem().tenYear
        tenYear.info2.setTextColor(item.getSecondItem().tenYear.parsePercentToColorRes())

        all.info1.text = item.getFirstItem().all
        all.info1.setTextColor(item.getFirstItem().all.parsePercentToColorRes())
        all.info2.text = item.getSecondItem().all
        all.info2.setTextColor(item.getSecondItem().all.parsePercentToColorRes())
    }
}
