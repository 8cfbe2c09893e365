/*
 * Base holder for fund history rows; bindData does nothing until a subclass overrides it.
 */
package com.fenmevia.android.fragment.trade.asset.widget.values

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseFundHistoryValueVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bindData(data: Any?) {
    }
}
