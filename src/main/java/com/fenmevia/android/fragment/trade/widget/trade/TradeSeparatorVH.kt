/*
 * Shows a separator row: the header text view is looked up once, and each bind copies
 * separatorHeaderText into it.
 */
package com.fenmevia.android.fragment.trade.widget.trade

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.fenmevia.android.R
import com.fenmevia.android.model.data.bundle.trade.TradeSeparator

class TradeSeparatorVH(itemView: View) : BaseTradeVH(itemView) {
    private var headerTv: AppCompatTextView = itemView.findViewById(R.id.trade_separator_header_tv)
    override fun bindData(data: Any?, vendorId: String?) {
        // Any other value leaves the previous text unchanged.
        if (data is TradeSeparator) {
            headerTv.text = data.separatorHeaderText
        }
    }
}
