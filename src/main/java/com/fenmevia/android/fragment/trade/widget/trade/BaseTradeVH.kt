/*
 * Abstract row holder; each subclass binds one row type from an untyped value.
 */
package com.fenmevia.android.fragment.trade.widget.trade

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseTradeVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindData(data: Any?, vendorId: String?)
}
