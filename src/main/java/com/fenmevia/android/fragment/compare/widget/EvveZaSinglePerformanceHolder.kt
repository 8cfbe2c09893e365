/*
 * Fills a two-column table of period returns for two compared funds. findViews wraps each row
 * layout in a PerformanceRow, which sets the row label and a background that alternates down the
 * table. fillData then writes each fund's figure for that period into info1 and info2. Each cell's
 * text colour comes from the same string through parsePercentToColorRes, so the number and its
 * colour always come from one value.
 */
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
    /**
     * Nine rows, from one month at the top to "all" at the bottom. Each is built once in findViews
     * and reused on every bind.
     */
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

        // The !! throws a NullPointerException if no view is given, before any row is built.
        title = view!!.findViewById(R.id.campaignTitle)

        // The third argument alternates false and true from row to row. False rows get a white
        // background and true rows get the list-item colour, which gives a striped table.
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
     * The title is set before the base fillData here, whereas the profile holder sets it after the
     * base call.
     */
    override fun fillData(item: EvveZaPerformance, position: Int) {
        title.text = item.title
        super.fillData(item, position)

        // Every row follows the same pattern: info1 shows firstItem, info2 shows secondItem, and
        // each text colour is derived from the string just shown.
        month.info1.text = item.firstItem.return1Month
        month.info1.setTextColor(item.firstItem.return1Month.parsePercentToColorRes())
        month.info2.text = item.secondItem.return1Month
        month.info2.setTextColor(item.secondItem.return1Month.parsePercentToColorRes())


        season.info1.text = item.firstItem.return3Month
        season.info1.setTextColor(item.firstItem.return3Month.parsePercentToColorRes())
        season.info2.text = item.secondItem.return3Month
        season.info2.setTextColor(item.secondItem.return3Month.parsePercentToColorRes())

        halfYear.info1.text = item.firstItem.return6Month
        halfYear.info1.setTextColor(item.firstItem.return6Month.parsePercentToColorRes())
        halfYear.info2.text = item.secondItem.return6Month
        halfYear.info2.setTextColor(item.secondItem.return6Month.parsePercentToColorRes())

        thisYear.info1.text = item.firstItem.returnYTD
        thisYear.info1.setTextColor(item.firstItem.returnYTD.parsePercentToColorRes())
        thisYear.info2.text = item.secondItem.returnYTD
        thisYear.info2.setTextColor(item.secondItem.returnYTD.parsePercentToColorRes())

        oneYear.info1.text = item.firstItem.return1Year
        oneYear.info1.setTextColor(item.firstItem.return1Year.parsePercentToColorRes())
        oneYear.info2.text = item.secondItem.return1Year
        oneYear.info2.setTextColor(item.secondItem.return1Year.parsePercentToColorRes())

        // From three years on, the rows read the accReturn fields instead of the return fields
        // used above.
        threeYear.info1.text = item.firstItem.accReturn3Year
        threeYear.info1.setTextColor(item.firstItem.accReturn3Year.parsePercentToColorRes())
        threeYear.info2.text = item.secondItem.accReturn3Year
        threeYear.info2.setTextColor(item.secondItem.accReturn3Year.parsePercentToColorRes())

        fiveYear.info1.text = item.firstItem.accReturn5Year
        fiveYear.info1.setTextColor(item.firstItem.accReturn5Year.parsePercentToColorRes())
        fiveYear.info2.text = item.secondItem.accReturn5Year
        fiveYear.info2.setTextColor(item.secondItem.accReturn5Year.parsePercentToColorRes())

        tenYear.info1.text = item.firstItem.accReturn10Year
        tenYear.info1.setTextColor(item.firstItem.accReturn10Year.parsePercentToColorRes())
        tenYear.info2.text = item.secondItem.accReturn10Year
        tenYear.info2.setTextColor(item.secondItem.accReturn10Year.parsePercentToColorRes())

        // The last row, labelled all, uses accReturnInception for both funds.
        all.info1.text = item.firstItem.accReturnInception
        all.info1.setTextColor(item.firstItem.accReturnInception.parsePercentToColorRes())
        all.info2.text = item.secondItem.accReturnInception
        all.info2.setTextColor(item.secondItem.accReturnInception.parsePercentToColorRes())
    }
}
