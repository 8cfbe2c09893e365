/*
 * Binds a two-column comparison of rating data for two items into six rows under a title.
 * findViews builds five PerformanceRow wrappers plus one RankingRow for the star row. fillData
 * then copies each field of firstItem into the left cell and of secondItem into the right. Only
 * the performance row is colour-coded from its text, and the star row sets a rating instead of
 * text.
 */
package com.fenmevia.android.fragment.compare.widget

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import app.quote.ext.parsePercentToColorRes

import com.fenmevia.android.R

import fund.compare.EvveZaLevel

class EvveZaLevelHolder(parent: ViewGroup) : EvveZaBaseHolder<EvveZaLevel>(parent, R.layout.widget_fund_compare_level) {
    private lateinit var title: AppCompatTextView
    private lateinit var frequency: PerformanceRow
    private lateinit var year: PerformanceRow
    private lateinit var star: RankingRow
    private lateinit var standard: PerformanceRow
    private lateinit var sharp: PerformanceRow
    private lateinit var performance: PerformanceRow

    override fun findViews(view: View?) {
        // The base lookup runs first. view!! turns a null view into a NullPointerException, and
        // every field below must be set here before fillData reads it.
        super.findViews(view)
        title = view!!.findViewById(R.id.campaignTitle)
        frequency = PerformanceRow(view.findViewById(R.id.frequency), R.string.fund_compare_level_frequency, false)
        year = PerformanceRow(view.findViewById(R.id.year), R.string.fund_compare_level_year, true)
        // The star row is a RankingRow, whose ranking1 and ranking2 take the star values, so it is
        // bound differently from the text rows.
        star = RankingRow(view.findViewById(R.id.star), R.string.fund_compare_level_star, false)
        standard = PerformanceRow(view.findViewById(R.id.standard), R.string.fund_compare_performance_standard, true)
        sharp = PerformanceRow(view.findViewById(R.id.sharp), R.string.fund_compare_performance_sharp, false)
        performance = PerformanceRow(view.findViewById(R.id.performance), R.string.fund_compare_level_performance, true)
    }

    override fun fillData(item: EvveZaLevel, position: Int) {
        super.fillData(item, position)
        title.setText(item.title)
        frequency.info1.setText(item.firstItem.frequency)
        frequency.info2.setText(item.secondItem.frequency)
        year.info1.setText(item.firstItem.year)
        year.info2.setText(item.secondItem.year)
        // The star values are assigned directly to rating on each side rather than written as
        // text.
        star.ranking1.rating = item.firstItem.star
        star.ranking2.rating = item.secondItem.star
        standard.info1.setText(item.firstItem.standard)
        standard.info2.setText(item.secondItem.standard)
        sharp.info1.setText(item.firstItem.sharp)
        sharp.info2.setText(item.secondItem.sharp)
        // The colour is derived from the same performance string that is shown. Other rows never
        // call setTextColor, so they keep whatever colour their views already have.
        performance.info1.apply {
            setText(item.firstItem.performance)
            setTextColor(item.firstItem.performance.parsePercentToColorRes())
        }
        performance.info2.apply {
            setText(item.secondItem.performance)
            setTextColor(item.secondItem.performance.parsePercentToColorRes())
        }
    }

}
