/*
 * Supplies the market quote tabs for a fragment pager. The tab order is read from a JSON list
 * saved in local preferences under "SELECTED_MARKET", or is a fixed five-tab default when nothing
 * is saved. reloadMarketOrder rebuilds marketOrder and the inherited fragments list together, so
 * the two stay index-aligned. createFragment builds a new fragment on each call and replaces the
 * cached entry at that position. Titles and tab views check the range of the position, while
 * getMarketAt does not.
 */
package app.market.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import app.base.TitleBarFragment
import app.market.futures.ForexProductFragment
import app.market.futures.InterbankLoanFragment
import app.market.futures.MarketTotalFragment
import app.market.futures.PreciousMetalFragment
import app.market.futures.TabAgricultureFragment
import app.market.futures.TabBasicMetalFragment
import app.market.futures.TabCommodityFuturesFragment
import app.market.futures.TabFuturesIndexFragment
import app.market.futures.TabGlobalFragment
import app.market.futures.TabGovernmentBondFragment
import app.market.futures.TabInternationalEnergyFragment
import app.market.futures.TabPortfolioFragment
import app.market.futures.TabRiskIndicatorFragment
import app.market.futures.TabTaiForexFragment
import app.ixtevel.IxteVelAdapter
import pager.FragmentPagerAdapterBase
import prefs.LocalPreferences
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.google.gson.annotations.SerializedName
import java.util.LinkedList

/**
 * 行情分頁及 fragment 配置
 */
class StockMarketTabAdapter(activity: FragmentActivity?) : FragmentPagerAdapterBase(activity) {

    enum class MarketTab(val tabClass: Class<out TitleBarFragment>, @StringRes val stringRes: Int) {

        @SerializedName("PORTFOLIO") PORTFOLIO(TabPortfolioFragment::class.java, R.string.market_portfolio),
        @SerializedName("TOTAL") TOTAL(MarketTotalFragment::class.java, R.string.market_total),
        @SerializedName("GLOBAL") GLOBAL(TabGlobalFragment::class.java, R.string.market_global),
        @SerializedName("FUTURES_INDEX") FUTURES_INDEX(TabFuturesIndexFragment::class.java, R.string.market_futures_index),
        @SerializedName("FOREX") FOREX(ForexProductFragment::class.java, R.string.market_main_forex),
        @SerializedName("TAI_FOREX") TAI_FOREX(TabTaiForexFragment::class.java, R.string.market_tai_forex),
        @SerializedName("COMMODITY_FUTURES") COMMODITY_FUTURES(TabCommodityFuturesFragment::class.java, R.string.market_commodity_futures),
        @SerializedName("GOVERNMENT_BOND") GOVERNMENT_BOND(TabGovernmentBondFragment::class.java, R.string.market_government_bond),
        @SerializedName("RISK_INDICATOR") RISK_INDICATOR(TabRiskIndicatorFragment::class.java, R.string.market_risk_indicator),
        @SerializedName("INTERBANK_LOAN") INTERBANK_LOAN(InterbankLoanFragment::class.java, R.string.market_interbank_loan),
        @SerializedName("INTERNATIONAL_ENERGY") INTERNATIONAL_ENERGY(TabInternationalEnergyFragment::class.java, R.string.market_international_energy),
        @SerializedName("PRECIOUS_METAL") PRECIOUS_METAL(PreciousMetalFragment::class.java, R.string.market_precious_metal),
        @SerializedName("BASIC_METAL") BASIC_METAL(TabBasicMetalFragment::class.java, R.string.market_basic_metal),
        @SerializedName("AGRICULTURE") AGRICULTURE(TabAgricultureFragment::class.java, R.string.market_agriculture),
    }

    /**
     * The currently displayed market order; index i matches fragments[i] after reloadMarketOrder.
     */
    private val marketOrder = LinkedList<MarketTab>()

    /**
     * Assigned only when a non-null activity is passed. reloadMarketOrder reads it during init, so
     * a null activity makes that read throw UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    init {
        // Must run before reloadMarketOrder, which needs the context to open preferences.
        activity?.let { context = it }
        reloadMarketOrder()
    }

    /**
     * If reflection fails, a TabGlobalFragment is returned instead, so every tab still gets a
     * fragment.
     */
    private fun createTabFragment(tab: MarketTab): TitleBarFragment {
        return try {
            tab.tabClass.newInstance()
        } catch (ie: InstantiationException) {
            TabGlobalFragment()
        } catch (ie: IllegalAccessException) {
            TabGlobalFragment()
        }
    }

    /**
     * 已選市場儲存的型別
     */
    private class MarketOrderTypeToken : com.google.gson.reflect.TypeToken<ArrayList<IxteVelAdapter.TypeSelectedMarket>>()

    override fun getItemCount() = marketOrder.size

    /**
     * fragments[position] = ... replaces an existing slot, so fragments must already hold an entry
     * at this position; reloadMarketOrder fills one slot per tab.
     */
    override fun createFragment(position: Int): TitleBarFragment {
        val tab = marketOrder[position]
        val fragment = createTabFragment(tab)
        fragments[position] = fragment
        return fragment
    }

    /**
     * Suppressed because the tab item is inflated with a null parent.
     */
    @SuppressLint("InflateParams")
    fun createTabView(position: Int): View {
        val view = LayoutInflater.from(MainApplication.getApp()).inflate(R.layout.widget_tab_item_text_only, null)
        if (marketOrder.size > position && position >= 0) {
            val tab = marketOrder[position]
            view.findViewById<TextView>(R.id.tab_item_text).setText(tab.stringRes)
            // The selector gives the text a different color for the selected and unselected tab
            // states.
            view.findViewById<TextView>(R.id.tab_item_text).setTextColor(AppUtils.getColorStateList(R.color.selector_tab_text_color))
        }
        return view
    }

    /**
     * Returns "Title" for positions outside the current order.
     */
    fun getTabTitle(position: Int): CharSequence {
        return if (marketOrder.size > position && position >= 0) {
            val tab = marketOrder[position]
            MainApplication.getString(tab.stringRes)
        } else {
            "Title"
        }
    }

    /**
     * No range check: an invalid position throws IndexOutOfBoundsException.
     */
    fun getMarketAt(position: Int): MarketTab {
        return marketOrder[position]
    }

    /**
     * Clears both lists first, so after a reload the tab count and fragments reflect only the
     * saved (or default) selection.
     */
    fun reloadMarketOrder() {

        // refresh the tab order
        marketOrder.clear()
        fragments.clear()
        // An empty default value stands for "no saved selection" and leads to the default tab
        // list.
        val selectedJson: String = LocalPreferences.getInstance(context).getString("SELECTED_MARKET", "")

        val hasSelected = selectedJson.isNotEmpty()
        if (hasSelected) {
            // The TypeToken tells Gson the element type of the list. Each element's market becomes
            // one tab, in stored order; for example, a saved list of three markets gives exactly
            // three tabs in that order.
            val markets: MutableList<IxteVelAdapter.TypeSelectedMarket> = com.google.gson.Gson().fromJson(selectedJson, MarketOrderTypeToken().type)
            markets.forEach {
                val tab = it.market
                marketOrder.add(tab)
                fragments.add(createTabFragment(tab))
            }
        } else {
            // The default shows PORTFOLIO, TOTAL, GLOBAL, FUTURES_INDEX and TAI_FOREX; other
            // markets appear only through a saved selection.
            listOf(MarketTab.PORTFOLIO, MarketTab.TOTAL, MarketTab.GLOBAL, MarketTab.FUTURES_INDEX,
                    MarketTab.TAI_FOREX).forEach {
                marketOrder.add(it)
                fragments.add(createTabFragment(it))
            }
        }
    }
}
