/*
 * Binds one TransactionData row. The action label, its text color and its background all come from
 * the TransactionAction looked up by the server action value, so the three stay consistent. The
 * row also shows the fund name, a SIP tag and an optional total.
 */
package com.fenmevia.android.fragment.trade.asset.widget.transaction

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.util.TextHelper
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.R
import com.fenmevia.android.model.data.myasset.TransactionAction
import com.fenmevia.android.model.data.myasset.transaction.TransactionData

class TransactionDataVH(itemView: View) : BaseTransactionVH(itemView) {

    private val action: AppCompatTextView = itemView.findViewById(R.id.transaction_data_action)
    private val fundName: AppCompatTextView = itemView.findViewById(R.id.transaction_data_fund_name)
    private val sipContainer: LinearLayout = itemView.findViewById(R.id.transaction_data_sip_tag_container)
    private val totalContainer: LinearLayout = itemView.findViewById(R.id.transaction_data_total_container)
    private val total: AppCompatTextView = itemView.findViewById(R.id.transaction_data_total)

    override fun bindData(data: Any?) {
        if(data is TransactionData) {
            // actionOrZero supplies the lookup key when no action value is present.
            val txnAction = TransactionAction.getActionByServerValue(data.actionOrZero())
            action.setText(txnAction.displayStringRes)
            action.setTextColor(AppUtils.getColor(txnAction.textColorRes))
            action.setBackgroundResource(txnAction.backgroundRes)
            fundName.text = data.fundName
            // Visibility is set in both cases so a recycled holder does not keep a previous row's
            // SIP tag.
            sipContainer.visibility = if(data.isSip) View.VISIBLE else View.GONE
            // Any total below zero, including the -1 fallback, hides the whole total container. A
            // total of 0 still shows, formatted as a grouped number.
            if(data.totalOrMinusOne() >= 0) {
                total.text = TextHelper.formatNumber(data.totalOrMinusOne(), TextHelper.GROUPED_3_FORMAT)
                totalContainer.visibility = View.VISIBLE
            } else {
                totalContainer.visibility = View.GONE
            }
        }
    }
}
