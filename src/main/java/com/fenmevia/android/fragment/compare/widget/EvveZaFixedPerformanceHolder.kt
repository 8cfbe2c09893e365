/*
 * Binds a side-by-side comparison of two performance records into a fixed table of seven period
 * rows, from season through ten years. findViews looks up the title and wraps each row's view in a
 * PerformanceRow. fillData then writes the item's title and, for each period, puts the first
 * record's text into info1 and the second's into info2. Each cell's text colour comes from that
 * same text through parsePercentToColorRes, so the text and its colour always come from one value.
 */
package com.fenmevia.android.fragment.compare.widget

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import app.quote.ext.parsePercentToColorRes

import com.fenmevia.android.R

import fund.compare.EvveZaFixedPerformanceHolder2

class EvveZaFixedPerformanceHolder(parent: ViewGroup) : EvveZaBaseHolder<EvveZaFixedPerformanceHolder2>(parent, R.layout.widget_fund_compare_fixed_performance) {
    /**
     * These are set only in findViews and read in fillData, so binding this holder before
     * findViews has run throws UninitializedPropertyAccessException.
     */
    private lateinit var title: AppCompatTextView
    private lateinit var season: PerformanceRow
    private lateinit var halfYear: PerformanceRow
    private lateinit var thisYear: PerformanceRow
    private lateinit var oneYear: PerformanceRow
    private lateinit var threeYear: PerformanceRow
    private lateinit var fiveYear: PerformanceRow
    private lateinit var tenYear: PerformanceRow

    override fun findViews(view: View?) {
        // The base lookup runs first, then the non-null assertion makes a null view fail with
        // NullPointerException at the title lookup, before any row is built.
        super.findViews(view)
        title = view!!.findViewById(R.id.campaignTitle)
        // The third argument alternates false, true, false down the seven rows starting here, so
        // adding or removing a row shifts that pattern for every row below unless their arguments
        // are flipped too.
        season = PerformanceRow(view.findViewById(R.id.season), R.string.fund_compare_performance_season, false)
        halfYear = PerformanceRow(view.findViewById(R.id.half_year), R.string.fund_compare_performance_half_year, true)
        thisYear = PerformanceRow(view.findViewById(R.id.this_year), R.string.fund_compare_performance_this_year, false)
        oneYear = PerformanceRow(view.findViewById(R.id.one_year), R.string.fund_compare_performance_one_year, true)
        threeYear = PerformanceRow(view.findViewById(R.id.three_year), R.string.fund_compare_performance_three_year, false)
        fiveYear = PerformanceRow(view.findViewById(R.id.five_year), R.string.fund_compare_performance_five_year, true)
        tenYear = PerformanceRow(view.findViewById(R.id.ten_year), R.string.fund_compare_performance_ten_year, false)
    }

    override fun fillData(item: EvveZaFixedPerformanceHolder2, position: Int) {
        // The base binding runs first, then every cell below is overwritten, so no text or colour
        // from a previously bound item survives when the holder is reused.
        super.fillData(item, position)
        title.setText(item.title)
        // Every period repeats the same pair: info1 reads firstPerformance and info2 reads
        // secondPerformance. setText and setTextColor read the identical field, so a change to
        // which field a cell shows must update both lines or the colour will describe a different
        // number.
        season.info1.apply {
            setText(item.firstPerformance.season)
            setTextColor(item.firstPerformance.season.parsePercentToColorRes())
        }
        season.info2.apply {
            setText(item.secondPerformance.season)
            setTextColor(item.secondPerformance.season.parsePercentToColorRes())
        }
        halfYear.info1.apply {
            setText(item.firstPerformance.halfYear)
            setTextColor(item.firstPerformance.halfYear.parsePercentToColorRes())
        }
        halfYear.info2.apply {
            setText(item.secondPerformance.halfYear)
            setTextColor(item.secondPerformance.halfYear.parsePercentToColorRes())
        }
        thisYear.info1.apply {
            setText(item.firstPerformance.thisYear)
            setTextColor(item.firstPerformance.thisYear.parsePercentToColorRes())
        }
        thisYear.info2.apply {
            setText(item.secondPerformance.thisYear)
            setTextColor(item.secondPerformance.thisYear.parsePercentToColorRes())
        }
        oneYear.info1.apply {
            setText(item.firstPerformance.oneYear)
            setTextColor(item.firstPerformance.oneYear.parsePercentToColorRes())
        }
        oneYear.info2.apply {
            setText(item.secondPerformance.oneYear)
            setTextColor(item.secondPerformance.oneYear.parsePercentToColorRes())
        }
        threeYear.info1.apply {
            setText(item.firstPerformance.threeYear)
            setTextColor(item.firstPerformance.threeYear.parsePercentToColorRes())
        }
        threeYear.info2.apply {
            setText(item.secondPerformance.threeYear)
            setTextColor(item.secondPerformance.threeYear.parsePercentToColorRes())
        }
        fiveYear.info1.apply {
            setText(item.firstPerformance.fiveYear)
            setTextColor(item.firstPerformance.fiveYear.parsePercentToColorRes())
        }
        fiveYear.info2.apply {
            setText(item.secondPerformance.fiveYear)
            setTextColor(item.secondPerformance.fiveYear.parsePercentToColorRes())
        }
        tenYear.info1.apply {
            setText(item.firstPerformance.tenYear)
            setTextColor(item.firstPerformance.tenYear.parsePercentToColorRes())
        }
        tenYear.info2.apply {
            setText(item.secondPerformance.tenYear)
            setTextColor(item.secondPerformance.tenYear.parsePercentToColorRes())
        }
    }
}
