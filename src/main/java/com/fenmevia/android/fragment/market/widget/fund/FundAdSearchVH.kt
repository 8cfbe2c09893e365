/*
 * View holder for a text advertisement row in fund search. Binding makes both the row and its
 * button log a search-click analytics event, then open a fixed campaign address through an
 * ACTION_VIEW intent.
 */
package com.fenmevia.android.fragment.market.widget.fund

import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import analytics.AnalyticsAction

import com.fenmevia.android.MainApplication
import com.fenmevia.android.R

class FundAdSearchVH(itemView: View) : BaseFundVH(itemView) {
    companion object {
        const val adUrl = "http://campaign.example/topics/promo202107/?utm_source=us_stock_market&utm_medium=202203app&utm_id=radar"
    }

    private val txvAdContent = itemView.findViewById<AppCompatTextView>(R.id.txvAdContent)
    private val adBtn = itemView.findViewById<AppCompatButton>(R.id.adBtn)

    fun bindData(position: Int) {
        // Labels are one-based, so position 0 logs as ad 1.
        val adIndex = position + 1
        listOf(adBtn, itemView).forEach {
            it.setOnClickListener {
                // The ad text is read at tap time, not at bind time.
                MainApplication.instance.logEvent(AnalyticsAction.FUND_SEARCH_CLICK, "基金_文字廣告_${adIndex}_${txvAdContent.text}")
                itemView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(adUrl)))
            }
        }
    }
}
