/*
 * View holder for a text advertisement row shown among fund rankings. Binding makes the row and
 * its button each log a ranking-click analytics event, with the ad's one-based index and its
 * current text. The tap then opens a fixed campaign address through an ACTION_VIEW intent.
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

class FundAdVH(itemView: View) : BaseFundVH(itemView) {
    companion object {
        const val adUrl =
            "https://campaign.example/topics/promo202107/?utm_source=app&utm_medium=native&utm_campaign=word"
    }

    private val txvAdContent = itemView.findViewById<AppCompatTextView>(R.id.txvAdContent)
    private val adBtn = itemView.findViewById<AppCompatButton>(R.id.adBtn)

    fun bindData(position: Int) {
        val adIndex = position + 1
        // Listeners are reassigned on every bind, so a recycled holder logs the index of its
        // latest position.
        listOf(itemView, adBtn).forEach {
            it.setOnClickListener {
                MainApplication.instance.logEvent(
                    AnalyticsAction.FUND_RANKING_CLICK,
                    "基金_文字廣告_${adIndex}_${txvAdContent.text}"
                )
                itemView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(adUrl)))
            }
        }
    }
}
