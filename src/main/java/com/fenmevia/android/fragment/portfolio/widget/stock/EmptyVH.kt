/*
 * Shows the message of an EmptyData item in a portfolio list row. Any other object leaves the text
 * view unchanged, so a recycled holder keeps its previous text.
 */
package com.fenmevia.android.fragment.portfolio.widget.stock

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.fenmevia.android.R
import com.fenmevia.android.model.data.portfolio.EmptyData

class EmptyVH(itemView: View) : BaseMyStockVH(itemView) {

    private val emptyMessageTv: AppCompatTextView = itemView.findViewById(R.id.empty_message)

    override fun bindData(
        obj: Any,
        groupId: String,
        isSelected: Boolean
    ) {
        if (obj is EmptyData) {
            emptyMessageTv.text = obj.displayString
        }
    }
}
