/*
 * Section header row of the transaction list that shows the bound TransactionHeader's text.
 */
package com.fenmevia.android.fragment.trade.asset.widget.transaction

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.fenmevia.android.R
import com.fenmevia.android.model.data.myasset.transaction.TransactionHeader

class TransactionHeaderVH(itemView: View) : BaseTransactionVH(itemView) {

    private val header: AppCompatTextView = itemView.findViewById(R.id.transaction_data_header)

    override fun bindData(data: Any?) {
        // Other data types leave the previous text in place on a recycled holder.
        if(data is TransactionHeader) {
            header.text = data.header
        }
    }
}
