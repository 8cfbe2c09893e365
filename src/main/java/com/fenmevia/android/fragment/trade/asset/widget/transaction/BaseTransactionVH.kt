/*
 * Base holder for transaction list rows; its bindData does nothing unless a subclass overrides it.
 */
package com.fenmevia.android.fragment.trade.asset.widget.transaction

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseTransactionVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bindData(data: Any?) {
    }
}
