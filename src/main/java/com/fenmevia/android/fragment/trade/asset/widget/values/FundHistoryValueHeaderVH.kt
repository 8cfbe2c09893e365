/*
 * Header row holder whose binding ignores its data, leaving the inflated view unchanged.
 */
package com.fenmevia.android.fragment.trade.asset.widget.values

import android.view.View

class FundHistoryValueHeaderVH(view: View) : BaseFundHistoryValueVH(view) {
    override fun bindData(data: Any?) {
    }
}
