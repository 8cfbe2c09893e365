/*
 * Binds a two-column profile comparison: a title and ten attribute rows, from date through cost,
 * each showing the first item's value beside the second's. findViews wraps each row view in a
 * PerformanceRow with a label string and a flag that alternates true, false down the list.
 * fillData then copies the matching fields of firstItem and secondItem into info1 and info2. No
 * cell is colour-coded, and every value is set as plain text.
 */
package com.fenmevia.android.fragment.compare.widget

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.fenmevia.android.R

import fund.compare.EvveZaProfileDetail

class EvveZaProfileDetailHolder(parent: ViewGroup) : EvveZaBaseHolder<EvveZaProfileDetail>(parent, R.layout.widget_fund_compare_profile_detail) {
    /**
     * All ten rows are set together in findViews and read in fillData. Adding a row means adding a
     * field here, a lookup in findViews and a pair of setText calls in fillData.
     */
    private lateinit var title: AppCompatTextView
    private lateinit var date: PerformanceRow
    private lateinit var manager: PerformanceRow
    private lateinit var onshore: PerformanceRow
    private lateinit var group: PerformanceRow
    private lateinit var scale: PerformanceRow
    private lateinit var currency: PerformanceRow
    private lateinit var risk: PerformanceRow
    private lateinit var manage: PerformanceRow
    private lateinit var save: PerformanceRow
    private lateinit var cost: PerformanceRow

    override fun findViews(view: View?) {
        // The base lookup comes first, and view!! makes a null view fail at once with
        // NullPointerException before any field is set.
        super.findViews(view)
        title = view!!.findViewById(R.id.campaignTitle)
        // This starts the true, false alternation of the third argument, the reverse of the
        // performance and level holders, which start with false.
        date = PerformanceRow(view.findViewById(R.id.date), R.string.fund_compare_profile_date, true)
        manager = PerformanceRow(view.findViewById(R.id.manager), R.string.fund_compare_profile_manager, false)
        onshore = PerformanceRow(view.findViewById(R.id.onshore), R.string.fund_compare_profile_onshore, true)
        group = PerformanceRow(view.findViewById(R.id.group), R.string.fund_compare_profile_group, false)
        scale = PerformanceRow(view.findViewById(R.id.scale), R.string.fund_compare_profile_scale, true)
        currency = PerformanceRow(view.findViewById(R.id.currency), R.string.fund_compare_profile_currency, false)
        risk = PerformanceRow(view.findViewById(R.id.risk), R.string.fund_compare_profile_risk, true)
        manage = PerformanceRow(view.findViewById(R.id.manage), R.string.fund_compare_profile_manage, false)
        save = PerformanceRow(view.findViewById(R.id.save), R.string.fund_compare_profile_save, true)
        cost = PerformanceRow(view.findViewById(R.id.cost), R.string.fund_compare_profile_cost, false)
    }

    override fun fillData(item: EvveZaProfileDetail, position: Int) {
        // The base binding runs first, then all twenty cells are overwritten, so a reused holder
        // shows nothing from its previous item.
        super.fillData(item, position)
        title.setText(item.title)
        // Each row takes firstItem's field on the left and secondItem's on the right. Swapping the
        // two calls of a pair would swap the columns for that row only.
        date.info1.setText(item.firstItem.date)
        date.info2.setText(item.secondItem.date)
        manager.info1.setText(item.firstItem.manager)
        manager.info2.setText(item.secondItem.manager)
        onshore.info1.setText(item.firstItem.onshore)
        onshore.info2.setText(item.secondItem.onshore)
        group.info1.setText(item.firstItem.group)
        group.info2.setText(item.secondItem.group)
        scale.info1.setText(item.firstItem.scale)
        scale.info2.setText(item.secondItem.scale)
        currency.info1.setText(item.firstItem.currency)
        currency.info2.setText(item.secondItem.currency)
        risk.info1.setText(item.firstItem.risk)
        risk.info2.setText(item.secondItem.risk)
        manage.info1.setText(item.firstItem.manage)
        manage.info2.setText(item.secondItem.manage)
        save.info1.setText(item.firstItem.save)
        save.info2.setText(item.secondItem.save)
        cost.info1.setText(item.firstItem.cost)
        cost.info2.setText(item.secondItem.cost)
    }
}
