/*
 * Binds one fund row's views (name, return figure, price date, tag icons and the compare,
 * portfolio, buy and notification buttons) from one of three data kinds: a FundDetail, a
 * FundRanking, or a Portfolio whose FundDetail is looked up in FundDetailCache. bindData picks the
 * branch and sets a numeric from code that later decides which buttons appear. FundDetail and
 * Portfolio go through setFundData, while FundRanking calls the same helpers inline. The button
 * helpers set view state and replace click listeners, so binding the same views to another fund
 * overwrites the old handlers. Clicks log an AnalyticsAction picked from the fund's category
 * title; portfolio results come back through the onEvent callbacks.
 */
package com.fenmevia.android.fragment.market.widget.fund

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import app.account.EvveZaManager
import app.account.UserSession
import app.data.cache.FundDetailCache
import app.data.cache.PortfolioRepository
import app.dialog.DialogActivity
import app.quote.ext.stripMarkTags
import app.quote.ext.toHighlightedHtml
import app.fund.model.FundSearchCondition
import fund.dialog.FundSubscribeDialog
import app.quote.ext.setPercentColor
import analytics.AnalyticsAction
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.FundDetailActivity
import com.fenmevia.android.common.constant.PerformanceOrder
import com.fenmevia.android.common.widget.label.FundTagView
import com.fenmevia.android.model.data.fund.FundDetail
import com.fenmevia.android.model.data.fund.FundForSale
import com.fenmevia.android.model.data.fund.FundRanking
import com.fenmevia.android.model.data.fund.FundTag
import com.fenmevia.android.model.data.member.Portfolio
import com.fenmevia.android.network.manager.memberservice.manager.PortfolioManager

class FundVH(itemView: View) : BaseFundVH(itemView) {
    private var from = 0
    private var txvFundName: AppCompatTextView
    private val fundPromotionContainer: LinearLayout
    private val fundPerformance: AppCompatTextView
    private val fundDate: AppCompatTextView
    private val evveZaBtn: AppCompatButton
    private val fundPortfolioBtn: AppCompatButton
    private val fundBuyBtn: AppCompatButton
    private val fundNotificationBtn: AppCompatButton
    private var titleEnum: FundSearchCondition.FundListType? = null

    init {
        txvFundName = itemView.findViewById(R.id.fund_name)
        fundPromotionContainer = itemView.findViewById(R.id.fund_promotion_container)
        fundPerformance = itemView.findViewById(R.id.fund_performance)
        fundDate = itemView.findViewById(R.id.fund_date)
        evveZaBtn = itemView.findViewById(R.id.fund_compare_button)
        fundPortfolioBtn = itemView.findViewById(R.id.fund_portfolio_add_button)
        fundBuyBtn = itemView.findViewById(R.id.fund_buy_button)
        fundNotificationBtn = itemView.findViewById(R.id.fund_notification_button)
    }


    /**
     * Each type gets its own from code: 10004 for FundDetail, 10005 for FundRanking and 10007 for
     * Portfolio. Only 10007 shows the notification button. Data of any other type, including null,
     * leaves every view as it was.
     */
    fun bindData(data: Any?, order: PerformanceOrder) {
        if (data is FundDetail) {
            val fundDetail = data
            from = 10004
            setFundData(fundDetail, null, order, 10004)
        } else if (data is FundRanking) {
            val fundDetail = data
            val itemName = fundDetail.displayNameLocal.stripMarkTags()
            val titleName = fundDetail.titleEnum.categoryName
            from = 10005
            itemView.setOnClickListener {
                fundDetail.fenmeviaId?.let {
                    goToFundLanding(it, from, itemName, titleName)
                }
            }
            txvFundName.text = fundDetail.displayNameLocal.toHighlightedHtml()
            fundPerformance.setPercentColor(fundDetail.value)
            setFundPortfolio(from, fundDetail.fenmeviaId)
            // For the three hot-list titles this gives the same actions as logEventChecker. Any
            // other title falls back to FUND_HOT_CLICK instead of logEventChecker's category
            // mapping; for example, "股票型" yields FUND_HOT_CLICK here but FUND_STOCK_CLICK for the
            // buy and row clicks.
            val clickAction = when(titleName) {
                "最多持有"->
                    AnalyticsAction.FUND_HOT_TOP_HOLDING_CLICK
                "熱銷基金"->
                    AnalyticsAction.FUND_HOT_BEST_SELLING_CLICK
                "竄紅新星"->
                    AnalyticsAction.FUND_HOT_RISING_CLICK
                else ->
                    AnalyticsAction.FUND_HOT_CLICK
            }
            setEvveZaButton(clickAction, fundDetail.fenmeviaId, itemName)
            // With from at 10005 and no detail or portfolio, this call only hides the notification
            // button and clears its listener.
            setFundNotificationButton(null, null, from, null)
            val buyAction = logEventChecker(titleName)
            val urlString = when(titleName) {
                "最多持有","熱銷基金","竄紅新星"->
                    "utm_source=sampleNewsApp&utm_medium=news_hot&utm_campaign=buy-Newsapp&proType=sample"
                else ->
                    "utm_source=sampleNewsApp&utm_medium=news_fundlistnew&utm_campaign=buy-Newsapp&proType=sample"
            }
            // The ranking item is handed over as a FundForSale, whose isForSale flag decides
            // whether the buy button appears.
            setFundBuyButton(buyAction, data as FundForSale, fundDetail.fenmeviaId, from, itemName, urlString)
            // Ranking rows have no price date, so the date view is removed from the layout rather
            // than just blanked.
            fundDate.visibility = View.GONE
            setFundTag(fundDetail.fundTags)
        } else if (data is Portfolio) {
            val portfolio = data
            from = 10007
            // A Portfolio holds only a productId, so the full fund comes from FundDetailCache. On
            // a cache miss nothing is bound, and the views keep their previous contents.
            val fundDetail = FundDetailCache.getInstance().getFund(portfolio.productId)
            if (fundDetail != null) {
                setFundData(fundDetail, portfolio, order, from)
            }
        }
    }

    private fun setFundData(
        fundDetail: FundDetail,
        portfolio: Portfolio?,
        performanceOrder: PerformanceOrder,
        from: Int
    ) {
        val fundName = fundDetail.displayNameLocal.stripMarkTags()
        val titleName = fundDetail.titleEnum.categoryName
        itemView.setOnClickListener {
            fundDetail.fenmeviaId?.let {
                goToFundLanding(it, from, fundName, titleName)
            }
        }
        txvFundName.text = fundDetail.displayNameLocal.toHighlightedHtml()
        // One-day order reads changePercent, not return1Day. Any order not listed below falls back
        // to the one-month return; for example, P_THREE_YEAR shows accReturn3Year.
        val value: Float = if (performanceOrder === PerformanceOrder.P_ONE_DAY) {
            // debug strings, built but not shown anywhere
            "1day = " + fundDetail.return1Day
            "changePercent = " + fundDetail.changePercent
            fundDetail.changePercent
        } else {
            when (performanceOrder) {
                PerformanceOrder.P_ONE_WEEK -> fundDetail.return1Week
                PerformanceOrder.P_ONE_MONTH -> fundDetail.return1Month
                PerformanceOrder.P_THREE_MONTH -> fundDetail.return3Month
                PerformanceOrder.P_SIX_MONTH -> fundDetail.return6Month
                PerformanceOrder.P_THIS_YEAR -> fundDetail.returnYTD
                PerformanceOrder.P_ONE_YEAR -> fundDetail.return1Year
                PerformanceOrder.P_THREE_YEAR -> fundDetail.accReturn3Year
                PerformanceOrder.P_FIVE_YEAR -> fundDetail.accReturn5Year
                else -> fundDetail.return1Month
            }
        }
        fundPerformance.setPercentColor(value)
        setFundPortfolio(from, fundDetail.fenmeviaId)
        val clickAction = logEventChecker(titleName)
        setEvveZaButton(clickAction, fundDetail.fenmeviaId, fundName)
        setFundNotificationButton(fundDetail, portfolio, from, fundName)
        val buyAction = logEventChecker(titleName)
        // Unlike the ranking branch, this mapping adds a separate campaign string for "主題指數". The
        // three hot titles share the news_hot string, and every other title gets news_fundlistnew.
        val urlString = when(titleName) {
            "主題指數" ->
                "utm_source=sampleNewsApp&utm_medium=news_topic&utm_campaign=buy-Newsapp&proType=sample"
            "最多持有","熱銷基金","竄紅新星"->
                "utm_source=sampleNewsApp&utm_medium=news_hot&utm_campaign=buy-Newsapp&proType=sample"
            else ->
                "utm_source=sampleNewsApp&utm_medium=news_fundlistnew&utm_campaign=buy-Newsapp&proType=sample"
        }
        setFundBuyButton(buyAction, fundDetail, fundDetail.fenmeviaId, from, fundName, urlString)
        // INVISIBLE keeps the date's space in the layout when there is no display string, so the
        // row height stays the same.
        if (fundDetail.priceDataDisplayString != null) {
            fundDate.text = fundDetail.priceDataDisplayString
            fundDate.visibility = View.VISIBLE
        } else {
            fundDate.visibility = View.INVISIBLE
        }
        // The tag container is hidden first; setFundTag shows it again only when the fund has at
        // least one tag.
        fundPromotionContainer.visibility = View.GONE
        setFundTag(fundDetail.fundTags)
    }

    /**
     * The context is cast to Activity without a check, so this needs the row to be inflated from
     * an Activity context. The event label is the fund name prefixed with "基金_".
     */
    private fun goToFundLanding(id: String, from: Int, name: String, titleName: String) {
        MainApplication.getApp().logEvent(logEventChecker(titleName), "基金_$name")
        FundDetailActivity.startFundDetailFromId(
            itemView.context as Activity,
            id, false, name
        )
    }

    /**
     * Maps a category title to its click action by exact string match. Any unlisted title,
     * including an empty one, yields FUND_LIST_CLICK.
     */
    private fun logEventChecker(titleName: String): AnalyticsAction {
        return when (titleName) {
            "熱銷基金" -> AnalyticsAction.FUND_HOT_BEST_SELLING_CLICK
            "竄紅新星" -> AnalyticsAction.FUND_HOT_RISING_CLICK
            "最多持有" -> AnalyticsAction.FUND_HOT_TOP_HOLDING_CLICK
            "貨幣型" -> AnalyticsAction.FUND_MONEY_CLICK
            "保本型" -> AnalyticsAction.FUND_FIXED_INCOME_CLICK
            "債券型" -> AnalyticsAction.FUND_BONDS_CLICK
            "平衡型" -> AnalyticsAction.FUND_BALANCED_CLICK
            "股票型" -> AnalyticsAction.FUND_STOCK_CLICK
            "主題指數" -> AnalyticsAction.FUND_TOPIC_CLICK
            "基金排行" -> AnalyticsAction.FUND_RANKING_CLICK
            "基金搜尋" -> AnalyticsAction.FUND_SEARCH_CLICK
            else -> AnalyticsAction.FUND_LIST_CLICK
        }
    }

    /**
     * The buy button's visibility and enabled state follow isForSale. The urlString argument is
     * accepted but not read in this body.
     */
    private fun setFundBuyButton(
        event: AnalyticsAction,
        fundDetail: FundForSale,
        id: String,
        from: Int,
        name: String,
        urlString: String
    ) {
        if (fundDetail.isForSale) {
            fundBuyBtn.isEnabled = true
            fundBuyBtn.visibility = View.VISIBLE
            // Clicking does nothing unless the row's context is an Activity and the id is
            // non-empty. Otherwise it logs the name with marks stripped plus the session's
            // identityId, then opens the subscribe dialog for that id.
            fundBuyBtn.setOnClickListener {
                if (itemView.context is Activity && !TextUtils.isEmpty(id)) {
                    MainApplication.getApp()
                        .logEvent(event, "申購_" + name.stripMarkTags() + "_" + UserSession.identityId)
                    FundSubscribeDialog.show(fundBuyBtn.context as Activity, id)
                }
            }
        } else {
            fundBuyBtn.isEnabled = false
            fundBuyBtn.visibility = View.GONE
            // Clearing the listener stops a not-for-sale fund from keeping the click handler of a
            // fund bound earlier to these views.
            fundBuyBtn.setOnClickListener(null)
        }
    }

    private fun setFundTag(tags: ArrayList<FundTag>?) {
        if (tags == null || tags.isEmpty()) {
            fundPromotionContainer.visibility = View.GONE
        } else {
            // Old tag views are removed first, so rebinding does not pile up tags from an earlier
            // fund.
            fundPromotionContainer.removeAllViews()
            // More than three tags hides every tag's name and leaves only the symbols: four tags
            // hide all names, while three tags still show them.
            val hideName = tags.size > 3
            for (fundTag in tags) {
                val tagView = FundTagView(itemView.context)
                tagView.setTagColors(fundTag.darkColorInt, fundTag.lightColorInt)
                tagView.setName(fundTag.iconName)
                tagView.setSymbol(fundTag.iconSymbol)
                tagView.setNameHidden(hideName)
                fundPromotionContainer.addView(tagView)
            }
            fundPromotionContainer.visibility = View.VISIBLE
        }
    }

    private fun setEvveZaButton(
        event: AnalyticsAction,
        fundId: String,
        name: String
    ) {
        // The selected state, label and listener come from EvveZaManager's current contents for
        // this fund id, not from a field on this object.
        if (EvveZaManager.getInstance().containsFund(fundId)) {
            evveZaBtn.isSelected = true
            evveZaBtn.setText(R.string.fund_market_action_compare_added)
            evveZaBtn.setOnClickListener {
                // The button is set up again at once, so its label, selected state and listener
                // match the fund's new comparison state.
                EvveZaManager.getInstance().removeFund(fundId)
                setEvveZaButton(event, fundId, name)
            }
        } else {
            evveZaBtn.isSelected = false
            evveZaBtn.setText(R.string.fund_market_action_compare_add)
            evveZaBtn.setOnClickListener {
                // Only a true result from addFund changes the label and logs the comparison event.
                // A false result leaves the button untouched.
                val isAddSuccess = EvveZaManager.getInstance().addFund(fundId, name)
                if (isAddSuccess) {
                    evveZaBtn.setText(R.string.fund_market_action_compare_added)
                    MainApplication.getApp().logEvent(event, "基金_比較_$name")
                }
            }
        }
    }

    private fun setFundPortfolio(from: Int, fundId: String) {
        if (from == 10007) {
            fundPortfolioBtn.visibility = View.GONE
        } else {
            fundPortfolioBtn.visibility = View.VISIBLE
            // The label and selected state come from PortfolioRepository's current membership for
            // this fund id.
            setFundPortfolioBtn(PortfolioRepository.getInstance().isInPortfolio(fundId))
            fundPortfolioBtn.setOnClickListener {
                // Registering here is what lets the onEvent callbacks below receive the portfolio
                // manager's add and delete results.
                MainApplication.getApp().memberServiceCenter.portfolioManager.eventBus.register(this)
                PortfolioRepository.getInstance().isInPortfolio(fundId)
            }
        }
        fundPortfolioBtn.visibility = View.GONE
    }

    /**
     * The selected state and the added-or-add label are always set together from one boolean.
     */
    private fun setFundPortfolioBtn(inPortfolio: Boolean) {
        fundPortfolioBtn.isSelected = inPortfolio
        if (inPortfolio) {
            fundPortfolioBtn.setText(R.string.fund_market_action_portfolio_added)
        } else {
            fundPortfolioBtn.setText(R.string.fund_market_action_portfolio_add)
        }
    }

    private fun setFundNotificationButton(
        fundDetail: FundDetail?,
        portfolio: Portfolio?,
        from: Int,
        fundName: String?
    ) {
        // Only Portfolio rows (from 10007) show this button; every other source hides it and drops
        // its listener.
        if (from == 10007) {
            fundNotificationBtn.visibility = View.VISIBLE
            fundNotificationBtn.setOnClickListener{

            }
        } else {
            fundNotificationBtn.visibility = View.GONE
            fundNotificationBtn.setOnClickListener(null)
        }
    }

    private fun showFollowToast(message: String) {
        // Shown at the bottom of the screen through AppUtils, which posts the toast on the UI
        // thread.
        AppUtils.showToastOnUiThread(message, Gravity.BOTTOM, false)
    }

    fun onEvent(event: PortfolioManager.EventDeletePortfolio) {
        // Unregisters before handling, so each registration from a portfolio button click receives
        // one result.
        MainApplication.getApp().memberServiceCenter.portfolioManager.eventBus.unregister(this)
        if (event.isSuccess) {
            showFollowToast(MainApplication.getString(R.string.remove_stock_portfolio_successfully))
            // On success the button switches to its not-added label without asking
            // PortfolioRepository again.
            setFundPortfolioBtn(false)
        } else {
            showFollowToast(MainApplication.getString(R.string.portfolio_common_fail_message))
        }
    }

    fun onEvent(event: PortfolioManager.EventAddPortfolio) {
        // The same one-shot unregister as the delete handler above.
        MainApplication.getApp().memberServiceCenter.portfolioManager.eventBus.unregister(this)
        if (event.isSuccess) {
            showFollowToast(MainApplication.getString(R.string.add_stock_portfolio_successfully))
            setFundPortfolioBtn(true)
        } else {
            // Status code 4009 shows the limit alert when the current activity is a
            // DialogActivity, and the generic failure toast otherwise.
            if (event.errorStatusCode == 4009) {
                if (MainApplication.getApp().getCurrentActivity() is DialogActivity) {
                    (MainApplication.getApp().getCurrentActivity() as DialogActivity).showAlertDialog(
                        -1,
                        MainApplication.getString(R.string.portfolio_reach_to_limit_title),
                        MainApplication.getString(R.string.portfolio_fund_reach_to_limit_message),
                        R.string.sys_ok,
                        null,
                        -1,
                        null
                    )
                } else {
                    showFollowToast(MainApplication.getString(R.string.portfolio_common_fail_message))
                }
            }
        }
    }

}
