/*
 * Builds the two tab pages of a fund-theme screen. At construction it creates one fragment per
 * LorbeRexTab entry by reflection and gives each the same argument bundle. It records each entry
 * in tabTypes and each fragment in tabFragments, so the same index in both lists refers to the
 * same tab. Titles, tab views and fragments are then looked up by that shared position. Entries
 * whose fragment cannot be created are left out of both lists.
 */
package app.market.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import app.base.TitleBarFragment
import app.garrolio.FundSearchFragment
import app.fund.model.FundSearchCondition
import app.lorberex.LorbeRexOverviewFragment
import app.lorberex.LorbeRexRelatedFundFragment
import app.tab.TabPagerBase
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import java.util.LinkedList

/**
 * 基金主題分頁及 fragment 配置
 */
class LorbeRexTabAdapter(fragmentManager: FragmentManager, args: Bundle?) : TabPagerBase(fragmentManager) {

    /**
     * Pre-built fragments in tab order; createFragment hands out these same instances instead of
     * creating new ones.
     */
    private val tabFragments = LinkedList<TitleBarFragment>()
    /**
     * Parallel to tabFragments: the enum entry at index i describes the fragment at index i.
     */
    private val tabTypes = LinkedList<LorbeRexTab>()

    init {
        LorbeRexTab.values().forEach {
            try {
                // Creating the fragment before adding the entry means a failed instantiation
                // leaves neither list holding that tab, which keeps the two lists aligned.
                val fragment = it.tabClass.newInstance()
                tabTypes.add(it)
                fragment.arguments = args
                tabFragments.add(fragment)
            } catch (e: Exception) {
                // Only these two exception types are logged; any other exception also drops the
                // tab, but without output.
                if (e is IllegalAccessException || e is InstantiationException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * enum class with tab configs
     */
    enum class LorbeRexTab(val tabClass: Class<out TitleBarFragment>, @StringRes val stringRes: Int) {
        /**
         * The order of the entries sets the tab order, so the overview tab comes first.
         */
        FUND_THEME_OVERVIEW(LorbeRexOverviewFragment::class.java, R.string.fund_theme_tab_overview),
        FUND_THEME_RELATE_FUND(LorbeRexRelatedFundFragment::class.java, R.string.fund_theme_tab_related_news)
    }

    override fun getCount() = tabFragments.size

    /**
     * Out-of-range positions get the literal "Title" rather than an exception.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return if (tabTypes.size > position && position >= 0) {
            val tab = tabTypes[position]
            MainApplication.getString(tab.stringRes)
        } else {
            "Title"
        }
    }

    fun getFragment(position: Int): TitleBarFragment? {
        return if (position < 0 || position >= tabFragments.size) null else tabFragments[position]
    }

    /**
     * The view is inflated without a parent; for an out-of-range position it keeps the layout's
     * default text.
     */
    fun createTabView(position: Int): View {
        val view = LayoutInflater.from(MainApplication.getApp()).inflate(R.layout.widget_tab_item_text_only, null)
        if (tabTypes.size > position && position >= 0) {
            val tab = tabTypes[position]
            view.findViewById<TextView>(R.id.tab_item_text).setText(tab.stringRes)
        }
        return view
    }

    /**
     * The position must be in range, otherwise the null fragment reaches the !! and throws. A
     * FundSearchFragment is given a LORBEREX search condition every time it is handed out.
     */
    override fun createFragment(position: Int): TitleBarFragment {
        val fragment = if (position < tabFragments.size && position >= 0) tabFragments[position] else null
        if (fragment is FundSearchFragment) {
            fragment.setProductTitle(FundSearchCondition("主題指數", FundSearchCondition.FundListType.LORBEREX))
        }
        return fragment!!
    }

    /**
     * 判定FundThemeTab中的Type的位置
     */
    fun positionOf(position: Int) = tabTypes.indexOf(LorbeRexTab.values()[position])
}
