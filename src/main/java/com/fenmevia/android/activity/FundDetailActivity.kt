/*
 * Hosts FundDetailFragment2 under DialogActivity through two starters that write the same three
 * extras: fund id, a from-portfolio flag and a display name. The fragment receives these extras
 * unchanged as its arguments, so both entry points give it the same shape of input.
 */
package com.fenmevia.android.activity

import android.app.Activity
import android.content.Intent

import app.dialog.DialogActivity
import app.quote.ext.stripMarkTags
import app.resources.ids.BaseFragment
import fund.FundDetailFragment2

import com.fenmevia.android.model.data.fund.FundData

class FundDetailActivity : DialogActivity() {

    companion object {
        @JvmStatic
        fun startFundDetail(activity: Activity?, fundData: FundData?, fromPortfolio: Boolean) {
            // Both the activity and the FundData must be non-null; inside the inner let, it is the
            // FundData, so the activity is referenced by name.
            activity?.let {
                fundData?.let {
                    val intent: Intent = Intent(activity, FundDetailActivity::class.java)
                    intent.putExtra("extra.key.fund.id", it.fenmeviaId)
                    intent.putExtra("extra.key.from.portfolio", fromPortfolio)
                    intent.putExtra("extra.key.from.name", it.displayNameLocal.stripMarkTags())
                    activity.startActivity(intent);
                }
            }
        }

        /**
         * Used when only an id and a name are at hand; the name is stored exactly as given,
         * without passing through stripMarkTags.
         */
        fun startFundDetailFromId(context: Activity?, fundId: String, fromPortfolio: Boolean, fundName: String) {
            context?.let {
                val intent: Intent = Intent(it, FundDetailActivity::class.java)
                intent.putExtra("extra.key.fund.id", fundId)
                intent.putExtra("extra.key.from.portfolio", fromPortfolio)
                intent.putExtra("extra.key.from.name", fundName)
                it.startActivity(intent);
            }
        }
    }

    override fun getCurrentFragment(): BaseFragment {
        return FundDetailFragment2().apply {
            arguments = intent.extras
        }
    }
}
