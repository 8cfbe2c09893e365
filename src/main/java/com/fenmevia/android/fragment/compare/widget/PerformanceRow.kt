/*
 * Wraps one performance row layout. It sets the row label once, picks a background from the
 * clickable flag and exposes the two value cells for the holder to fill.
 */
package com.fenmevia.android.fragment.compare.widget

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.R

class PerformanceRow constructor(
        val panel: View,
        title: String,
        clickable: Boolean
) {

    /**
     * Resolves a string resource through the panel's context and passes it to the primary
     * constructor.
     */
    constructor(
            panel: View,
            title: Int,
            clickable: Boolean
    ) : this(panel, panel.context.getString(title), clickable)

    private val titleView: AppCompatTextView = panel.findViewById(R.id.campaignTitle)
    val info1: AppCompatTextView = panel.findViewById(R.id.info1)
    val info2: AppCompatTextView = panel.findViewById(R.id.info2)

    init {
        // clickable only picks the background colour; no click listener is set here.
        if (clickable) {
            panel.setBackgroundColor(AppUtils.getColor(R.color.bg_fund_compare_list_item))
        } else {
            panel.setBackgroundColor(AppUtils.getColor(R.color.white))
        }

        titleView.text = title
    }
}
