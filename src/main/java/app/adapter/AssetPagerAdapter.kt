/*
 * Gives the pager one fragment per AssetTab constant, and a page's position is the constant's
 * ordinal. The init block fills the inherited fragments list with a fresh instance of each tab
 * class. createFragment builds another instance and stores it at the same index, so
 * fragments[position] holds the page made last.
 */
package app.adapter

import androidx.fragment.app.FragmentActivity
import app.base.TitleBarFragment
import app.trade.MyAssetFragment
import app.trade.TradeFragment
import pager.FragmentPagerAdapterBase

/**
 * Pager of the asset landing: one page per AssetTab, in enum order.
 */
class AssetPagerAdapter(activity: FragmentActivity) : FragmentPagerAdapterBase(activity) {

    /**
     * Each tab class is built with newInstance, so it needs a public no-argument constructor, and
     * adding a constant adds a page.
     */
    enum class AssetTab(val tabClass: Class<out TitleBarFragment>) {
        Trade(TradeFragment::class.java),
        MyAsset(MyAssetFragment::class.java)
    }

    init {
        AssetTab.values().forEach { fragments.add(it.tabClass.newInstance()) }
    }

    override fun getItemCount(): Int = AssetTab.values().size

    override fun createFragment(position: Int): TitleBarFragment =
        AssetTab.values()[position].tabClass.newInstance().also { fragments[position] = it }
}
