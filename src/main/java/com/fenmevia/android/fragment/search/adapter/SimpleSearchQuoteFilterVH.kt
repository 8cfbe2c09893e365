/*
 * Binds one quote-type filter option into a row, with its label taken from the type's string
 * resource. The selected option is drawn in red and has no click handler. Every other option is
 * drawn in black and passes the clicked view and the item to the optional listener.
 */
package com.fenmevia.android.fragment.search.adapter

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.listener.OnItemClickListener
import app.search.SearchQuoteType
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R

class SimpleSearchQuoteFilterVH(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    private var quoteTypeTv: AppCompatTextView = itemView.findViewById(R.id.filter_type)

    fun bindData(item: SearchQuoteType, listener: OnItemClickListener?, isSelected: Boolean) {
        quoteTypeTv.gravity = Gravity.CENTER_HORIZONTAL
        quoteTypeTv.text = MainApplication.getString(item.displayStringRes)

        // Both branches set the text colour and the click handler, because a recycled row must not
        // keep the state from its last binding.
        if (isSelected) {
            quoteTypeTv.setTextColor(AppUtils.getColor(R.color.sys_anue_red))
            itemView.setOnClickListener(null)
        } else {
            quoteTypeTv.setTextColor(AppUtils.getColor(R.color.common_black_231f20))
            itemView.setOnClickListener {
                listener?.onItemClick(it, item)
            }
        }
    }
}
