/*
 * Binds a row of fund-category shortcut buttons. Each category click logs an analytics event,
 * stores a new fund filter on the application singleton holding one type code, and opens the full
 * fund list for that category. The search button stores an empty type list instead and opens the
 * list with its boolean flag set to true. Every listener is set in bindData, so the buttons do
 * nothing until it has been called once.
 */
package com.fenmevia.android.fragment.market.widget.marketV20

import android.app.Activity
import android.view.View
import android.widget.Button
import analytics.AnalyticsAction
import app.fund.model.FundSearchCondition
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.fragment.market.fragment.marketV20.sub.FundActivity
import com.fenmevia.android.fragment.market.widget.BaseQuoteVH
import com.fenmevia.android.model.data.fund.LocalFundFilterOption

class MarketFundCatalogVH(itemView: View) : BaseQuoteVH(itemView) {

    // 各按鈕
    private val btnFundStock: Button = itemView.findViewById(R.id.btnFundStock)
    private val btnFundCurrency: Button = itemView.findViewById(R.id.btnFundCurrency)
    private val btnFundBond: Button = itemView.findViewById(R.id.btnFundBond)
    private val btnFundBalanced: Button = itemView.findViewById(R.id.btnFundBalanced)
    private val btnFundGuarantee: Button = itemView.findViewById(R.id.btnFundGuarantee)
    private val btnFundSearch: Button = itemView.findViewById(R.id.btnFundSearch)

    // 設定基金篩選狀態
    private fun setFundOption(selectedFundType: ArrayList<String>) {
        // Builds a fresh filter on every click, so a selection left on the application by an
        // earlier click is replaced, not merged.
        val localFundFilterOption = LocalFundFilterOption().apply {
            this.selectedFundType = selectedFundType
        }
        MainApplication.getInstance().setFundFilterOption(localFundFilterOption)
    }

    /**
     * The activity parameter is not read. Calling this again only replaces the listeners.
     */
    fun bindData(activity: Activity) {

        // 所有基金排行 - 股票型
        btnFundStock.setOnClickListener{
            MainApplication.getInstance().logEvent(AnalyticsAction.FUND_LIST_CLICK, "基金_股票型")
            val arrayList = arrayListOf("G1")
            // The filter is stored before the launch call. The other category buttons follow the
            // same three steps with their own code and list type.
            setFundOption(arrayList)
            FundActivity.launchShowAll(FundSearchCondition("股票型", FundSearchCondition.FundListType.FundCategoryStock), false)
        }
        // 所有基金排行 - 貨幣型
        btnFundCurrency.setOnClickListener{
            MainApplication.getInstance().logEvent(AnalyticsAction.FUND_LIST_CLICK, "基金_貨幣型")
            val arrayList = arrayListOf("G5")
            setFundOption(arrayList)
            FundActivity.launchShowAll(FundSearchCondition("貨幣型", FundSearchCondition.FundListType.FundCategoryMoney), false)
        }
        // 所有基金排行 - 債券型
        btnFundBond.setOnClickListener{
            MainApplication.getInstance().logEvent(AnalyticsAction.FUND_LIST_CLICK, "基金_債券型")
            val arrayList = arrayListOf("G2")
            setFundOption(arrayList)
            FundActivity.launchShowAll(FundSearchCondition("債劵型", FundSearchCondition.FundListType.FundCategoryBonds), false)
        }
        // 所有基金排行 - 平衡型
        btnFundBalanced.setOnClickListener{
            MainApplication.getInstance().logEvent(AnalyticsAction.FUND_LIST_CLICK, "基金_平衡型")
            val arrayList = arrayListOf("G3")
            setFundOption(arrayList)
            FundActivity.launchShowAll(FundSearchCondition("平衡型", FundSearchCondition.FundListType.FundCategoryBalanced), false)
        }
        // 所有基金排行 - 保本型
        btnFundGuarantee.setOnClickListener{
            MainApplication.getInstance().logEvent(AnalyticsAction.FUND_LIST_CLICK, "基金_保本型")
            val arrayList = arrayListOf("G4")
            setFundOption(arrayList)
            FundActivity.launchShowAll(FundSearchCondition("保本型", FundSearchCondition.FundListType.FundCategoryFixedIncome), false)
        }
        // 所有基金排行 - 基金搜尋 / 篩選
        btnFundSearch.setOnClickListener{
            MainApplication.getInstance().logEvent(AnalyticsAction.FUND_LIST_CLICK, "基金_基金搜尋")
            // Stores a filter with no fund type selected, clearing any category an earlier click
            // left on the application.
            setFundOption(arrayListOf())
            // Only this launch passes true; every category button passes false.
            FundActivity.launchShowAll(FundSearchCondition("基金搜尋", FundSearchCondition.FundListType.FundCategorySearch), true)
        }
    }

}
