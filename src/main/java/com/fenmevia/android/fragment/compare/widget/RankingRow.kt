/*
 * Holds one ranking row. It labels the row once, chooses its background from the clickable flag
 * and exposes two MaterialRatingBar views, one per compared fund, for a holder to set.
 */
package com.fenmevia.android.fragment.compare.widget

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.R
import me.zhanghai.android.materialratingbar.MaterialRatingBar

class RankingRow constructor(
        private val panel: View,
        title: String,
        clickable: Boolean
) {

    /**
     * Looks up the label as a string resource through the panel's context, then delegates to the
     * primary constructor.
     */
    constructor(
            panel: View,
            title: Int,
            clickable: Boolean
    ) : this(panel, panel.context.getString(title), clickable)

    private val titleView: AppCompatTextView = panel.findViewById(R.id.campaignTitle)
    val ranking1: MaterialRatingBar = panel.findViewById(R.id.ranking1)
    val ranking2: MaterialRatingBar = panel.findViewById(R.id.ranking2)

    init {
        // Unlike PerformanceRow, clickable rows here take the section divider colour. The flag
        // attaches no listener.
        if (clickable) {
            panel.setBackgroundColor(AppUtils.getColor(R.color.section_divider_color))
        } else {
            panel.setBackgroundColor(AppUtils.getColor(R.color.white))
        }

        titleView.text = title
    }
}
