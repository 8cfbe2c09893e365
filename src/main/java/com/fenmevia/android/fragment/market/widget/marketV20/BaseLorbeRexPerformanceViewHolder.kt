/*
 * Common base for performance-list holders; bindData does nothing unless a subclass overrides it.
 */
package com.fenmevia.android.fragment.market.widget.marketV20

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseLorbeRexPerformanceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    open fun bindData(model: Any?) {
        //override by subClass
    }

}
