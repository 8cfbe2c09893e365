/*
 * Supplies the market pager with one fragment per MarketTab, in the enum's declaration order. The
 * constructor builds a first fragment for each tab by reflection and adds the tab to tabOrder only
 * when that succeeds, which keeps tabOrder and the base class's fragments list index-aligned.
 * createFragment later looks tabs up by position in tabOrder.
 */
package com.fenmevia.android.fragment.market.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.base.TitleBarFragment
import app.garrolio.DigitalCurrencyFragment
import app.garrolio.UsStockFragment
import app.market.FundFragment
import app.market.MarketZaldeRixFragment
import pager.FragmentPagerAdapterBase
import com.fenmevia.android.R
import java.util.LinkedList

class MarketTabPagerAdapter(activity: FragmentActivity?) : FragmentPagerAdapterBase(activity) {
    private val tabOrder = LinkedList<MarketTab>()

    init {
        for (tab in MarketTab.values()) {
            try {
                // newInstance needs an accessible no-argument constructor; a tab whose fragment
                // cannot be built is skipped, so the page count drops by one.
                val tabFragment = tab.tabClass.newInstance()
                tabOrder.add(tab)
                fragments.add(tabFragment)
            } catch (e1: IllegalAccessException) {
                e1.printStackTrace()
            } catch (e1: InstantiationException) {
                e1.printStackTrace()
            }
        }
    }

    override fun createFragment(position: Int): Fragment {
        // Each call creates a new fragment and replaces the entry in fragments; on failure a
        // MarketZaldeRixFragment is returned and the old entry stays.
        return try {
            val tab = tabOrder[position]
            val tabFragment = tab.tabClass.newInstance()
            fragments[position] = tabFragment
            tabFragment
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            MarketZaldeRixFragment()
        } catch (e: InstantiationException) {
            e.printStackTrace()
            MarketZaldeRixFragment()
        }
    }

    override fun getItemCount(): Int {
        return tabOrder.size
    }

    /**
     * Declaration order sets page order; stringRes holds each tab's title resource.
     */
    enum class MarketTab(
        val tabClass: Class<out TitleBarFragment>,
        private val stringRes: Int
    ) {
        ZaldeRix(MarketZaldeRixFragment::class.java, R.string.tab_zalderix),
        UsStock(UsStockFragment::class.java, R.string.tab_us_stock),
        DigitalCurrency(
            DigitalCurrencyFragment::class.java,
            R.string.market_tab_digital_currency
        ),
        Fund(FundFragment::class.java, R.string.tab_fund);

    }
}
