/*
 * Opens a fund list screen whose content depends on companion fields set just before it starts.
 * Each launch method calls reset, stores the search condition, its title as the fund name and the
 * showAll flag, then starts the activity in a new task. getCurrentFragment reads these fields in
 * priority order. A condition picks a fragment by its listType; otherwise a fund id opens a search
 * by id and symbol; otherwise a search by fund name opens.
 */
package com.fenmevia.android.fragment.market.fragment.marketV20.sub

import android.content.Intent

import app.market.FundBigDataFragment
import app.market.FundSearchFragment
import app.market.fragment.TabMarketMoreFragment
import app.garrolio.UsStockMoreFragment

import com.fenmevia.android.MainApplication

import app.dialog.DialogActivity

import app.resources.ids.BaseFragment
import app.fund.model.FundSearchCondition

class FundActivity : DialogActivity() {

    companion object {
        private var productTitle: FundSearchCondition? = null
        private var fundId: Int? = null
        private var symbol: String?= null
        private var fundName: String = ""
        private var showAll: Boolean = true

        /**
         * Restores the defaults so values from an earlier launch do not carry over: no condition,
         * no id or symbol, an empty name, and showAll true.
         */
        fun reset(){
            setProductTitle(null)
            setFundId(null)
            setFundName("")
            setSymbol(null)
            setShowAll(true)
        }

        fun setShowAll(showAll: Boolean) {
            FundActivity.showAll = showAll
        }

        fun setProductTitle(productTitle: FundSearchCondition?) {
            FundActivity.productTitle = productTitle
        }

        fun setSymbol(symbol: String?) {
            FundActivity.symbol = symbol
        }

        fun setFundId(fundId: Int?) {
            FundActivity.fundId = fundId
        }

        fun setFundName(fundName: String) {
            FundActivity.fundName = fundName
        }

        fun launch(productTitle: FundSearchCondition) {
            reset()
            setProductTitle(productTitle)
            setFundName(productTitle.title)
            setFundId(null)
            val intent = Intent(MainApplication.app, FundActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            MainApplication.app.startActivity(intent)
        }

        fun launchShowAll(productTitle: FundSearchCondition ,showAll: Boolean) {
            reset()
            setProductTitle(productTitle)
            setFundName(productTitle.title)
            setFundId(null)
            setShowAll(showAll)
            val intent = Intent(MainApplication.app, FundActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            MainApplication.app.startActivity(intent)
        }

    }

    override fun getCurrentFragment(): BaseFragment {
        if (productTitle != null) {
            checkNotNull(productTitle)
            // Example: listType USSTOCK yields UsStockMoreFragment and ignores showAll; any
            // listType not named here falls through to FundSearchFragment with showAll.
            return when (productTitle!!.listType) {
                FundSearchCondition.FundListType.STOCKQMARKET -> {
                    TabMarketMoreFragment(productTitle!!)
                }
                FundSearchCondition.FundListType.USSTOCK -> {
                    UsStockMoreFragment()
                }
                FundSearchCondition.FundListType.HOTBUYFUND -> {
                    FundBigDataFragment()
                }
                else -> {
                    FundSearchFragment(productTitle!!, showAll)
                }
            }
        } else if (fundId != null) {
            checkNotNull(fundId)
            return FundSearchFragment(fundId!!, symbol, showAll)
        }
        // Fallback when neither a condition nor an id is set, for example right after reset, when
        // the name is empty.
        return FundSearchFragment(fundName)
    }
}
