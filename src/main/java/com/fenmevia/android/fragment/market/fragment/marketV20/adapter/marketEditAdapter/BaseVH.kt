/*
 * Plain RecyclerView view holder that only wraps its item view.
 */
package com.fenmevia.android.fragment.market.fragment.marketV20.adapter.marketEditAdapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class BaseVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
