/*
 * Base holder for target-fund list rows; its bindData does nothing unless a subclass overrides it.
 */
package com.fenmevia.android.fragment.trade.asset.widget.target

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseTargetFundVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bindData(data: Any?) {
    }
}
