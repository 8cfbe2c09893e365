/*
 * Shows a trade list footer: the text view is looked up once at construction, and each bind copies
 * footerText into it.
 */
package com.fenmevia.android.fragment.trade.widget.trade

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.fenmevia.android.R
import com.fenmevia.android.model.data.bundle.trade.TradeFooter

class TradeFooterVH(itemView: View) : BaseTradeVH(itemView) {
    private var tradeFooterTv: AppCompatTextView = itemView.findViewById(R.id.trade_footer_tv)

    override fun bindData(data: Any?, vendorId: String?) {
        // Any other value, including null, leaves the previous text in place.
        if (data is TradeFooter) {
            tradeFooterTv.text = data.footerText
        }
    }
}
