/*
 * Header row holder whose bind does nothing, leaving the inflated layout as is.
 */
package com.fenmevia.android.fragment.market.widget.marketV20

import android.view.View

class LorbeRexPerformanceHeaderViewHolder(itemView: View) : BaseLorbeRexPerformanceViewHolder(itemView) {

    override fun bindData(model: Any?) {
    }

}
