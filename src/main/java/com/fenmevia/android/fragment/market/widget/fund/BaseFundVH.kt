/*
 * Shared base view holder for fund list rows; its bindData does nothing.
 */
package com.fenmevia.android.fragment.market.widget.fund

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseFundVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bindData(data: Any?) {}
}
