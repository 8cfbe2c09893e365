/*
 * Launches a dialog-style activity that shows LorbeRexDetailFragment for one item. start() first
 * writes the name and invest theme id into companion-level fields of LorbeRexOverviewFragment and
 * LorbeRexRelatedFundFragment. It then packs symbol id, index name, name and invest theme id into
 * intent extras, and getCurrentFragment passes those extras on as the fragment's arguments.
 */
package com.fenmevia.android.fragment.market.activity

import android.app.Activity
import android.content.Intent
import app.dialog.DialogActivity
import app.lorberex.LorbeRexDetailFragment
import app.lorberex.LorbeRexOverviewFragment
import app.lorberex.LorbeRexRelatedFundFragment
import app.resources.ids.BaseFragment
import com.fenmevia.android.MainApplication

class LorbeRexDetailLandingActivity : DialogActivity() {

    /**
     * The launching intent's extras become the fragment's arguments, so the keys written in
     * start() are what LorbeRexDetailFragment receives.
     */
    override fun getCurrentFragment(): BaseFragment {
        val fragment = LorbeRexDetailFragment()
        fragment.arguments = intent.extras
        return fragment
    }

    companion object {
        fun start(
            activity: Activity,
            lorbeRexName: String,
            symbolId: String,
            indexName: String,
            fundInvestThemeId: String
        ) {
            // These companion fields are shared across every instance, so each start() call
            // replaces whatever the previous launch set.
            LorbeRexOverviewFragment.shareTag = lorbeRexName
            LorbeRexRelatedFundFragment.Companion.setTopicId(lorbeRexName)
            LorbeRexRelatedFundFragment.Companion.setInvestTheme(fundInvestThemeId)
            val extraKeyLorbeRexSymbolId = "extra.key.fund.theme.symbol.Id"
            // The intent is built on the application context but started from the passed activity,
            // so no new-task flag is needed.
            val intent = Intent(MainApplication.getAppContext(), LorbeRexDetailLandingActivity::class.java)
            intent.putExtra(extraKeyLorbeRexSymbolId, symbolId)
            intent.putExtra("extra.key.fund.theme.index.name", indexName)
            intent.putExtra("extra.key.fund.theme.name", lorbeRexName)
            intent.putExtra("extra.key.fund.theme.fund.invest.theme.id", fundInvestThemeId)
            activity.startActivity(intent)
        }
    }
}
