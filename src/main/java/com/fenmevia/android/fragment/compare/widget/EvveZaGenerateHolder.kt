/*
 * Binds a titled section whose body is a variable list of panel views taken from the item, rebuilt
 * from scratch on every bind.
 */
package com.fenmevia.android.fragment.compare.widget

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.fenmevia.android.R

import fund.compare.EvveZaGenerateHolder2

class EvveZaGenerateHolder(parent: ViewGroup) : EvveZaBaseHolder<EvveZaGenerateHolder2>(parent, R.layout.widget_fund_compare_generate) {
    private lateinit var title: AppCompatTextView
    private lateinit var panel: LinearLayout

    override fun findViews(view: View?) {
        super.findViews(view)
        title = view!!.findViewById(R.id.campaignTitle)
        panel = view.findViewById(R.id.panel)
    }

    override fun fillData(item: EvveZaGenerateHolder2, position: Int) {
        super.fillData(item, position)
        title.setText(item.title)
        panel.apply {
            // Clearing first stops a reused holder from stacking the previous item's panels above
            // the new ones.
            removeAllViews()
            item.infoViews.forEach {
                // Each panel is stretched to the container's width and sized to its own height. A
                // panel that already has a parent makes addView throw IllegalStateException.
                addView(it.panel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }
}
