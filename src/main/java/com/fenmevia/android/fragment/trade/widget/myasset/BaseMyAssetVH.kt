/*
 * Base holder for my-asset list rows; bindData does nothing until a subclass overrides it.
 */
package com.fenmevia.android.fragment.trade.widget.myasset

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseMyAssetVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bindData(data: Any?) {
    }
}
