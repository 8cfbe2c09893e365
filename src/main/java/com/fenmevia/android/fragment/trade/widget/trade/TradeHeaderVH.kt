/*
 * Shows a trade list header: the text view is looked up once at construction, and each bind copies
 * headerText into it.
 */
package com.fenmevia.android.fragment.trade.widget.trade

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.fenmevia.android.R
import com.fenmevia.android.model.data.bundle.trade.TradeHeader

class TradeHeaderVH(itemView: View) : BaseTradeVH(itemView) {
    private var tradeHeaderTv: AppCompatTextView = itemView.findViewById(R.id.trade_header_tv)

    override fun bindData(data: Any?, vendorId: String?) {
        // Any other value, including null, leaves the previous text in place.
        if (data is TradeHeader) {
            tradeHeaderTv.text = data.headerText
        }
    }
}
