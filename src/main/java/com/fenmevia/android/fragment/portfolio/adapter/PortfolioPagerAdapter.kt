/*
 * Builds one PortfolioListFragment tab per watchlist group. It starts from the repository's
 * groups, in the map's iteration order, and appends any group added later. addTab grows
 * groupIdOrder and the inherited fragments list together, so index i in one matches index i in the
 * other. That shared index drives the titles, the tab views and the group lookups.
 */
package com.fenmevia.android.fragment.portfolio.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.base.TitleBarFragment
import app.data.cache.PortfolioRepository
import app.portfolio.PortfolioListFragment
import app.quote.ext.toWatchlistName
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import pager.FragmentPagerAdapterBase
import java.util.LinkedList

class PortfolioPagerAdapter(fa: FragmentActivity) : FragmentPagerAdapterBase(fa) {

    /**
     * Declared above the init block so that it already exists when init calls addTab.
     */
    private val groupIdOrder = LinkedList<String>()

    private fun addTab(groupId: String, notifyChanged: Boolean) {
        val fragment = PortfolioListFragment()
        // The group id goes to the fragment both through the arguments bundle and directly on the
        // fragment.
        fragment.arguments = Bundle().apply { putString("extra.key.group.id", groupId) }
        fragment.groupId = groupId

        groupIdOrder.add(groupId)
        fragments.add(fragment)
        if (notifyChanged) {
            notifyDataSetChanged()
        }
    }

    private fun getTabTitle(position: Int): String {
        val groupId = groupIdOrder[position]
        val title = PortfolioRepository.instance.getGroupName(groupId)
        return when {
            // Falls back to a name derived from the group id when the repository has no name or an
            // empty one.
            title.isNullOrEmpty() -> groupId.toWatchlistName()
            else -> title
        }
    }


    override fun getItemCount(): Int {
        return fragments.size
    }
    init {
        val groupMap = PortfolioRepository.instance.groups
        for (entry in groupMap) {
            addTab(entry.key, notifyChanged = false)
        }
    }
    /**
     * Unlike the tabs created at startup, a group added here notifies the pager at once.
     */
    fun addGroup(groupId: String) {
        addTab(groupId, true)
    }

    override fun createFragment(position: Int): TitleBarFragment {
        return getFragment(position)!!
    }

    fun createTabView(position: Int): View {
        val context = MainApplication.context
        val view: View = LayoutInflater.from(context).inflate(R.layout.widget_tab_item_text_only, null)
        // An out-of-range position returns the inflated tab with no title or color set.
        if (groupIdOrder.size > position && position >= 0) {
            (view.findViewById<View>(R.id.tab_item_text) as TextView).text = getTabTitle(position)

            (view.findViewById<View>(R.id.tab_item_text) as TextView)
                    .setTextColor(AppUtils.getColorStateList(R.color.selector_tab_text_color))

        }
        return view
    }

    fun getTabTitleAt(position: Int): CharSequence {
        return when {
            // Positions outside groupIdOrder get the fixed text "Title" instead of throwing.
            groupIdOrder.size > position && position >= 0 -> getTabTitle(position)
            else -> "Title"
        }
    }

    /**
     * Returns -1 for a group that has no tab.
     */
    fun indexOfGroup(groupId: String): Int {
        return groupIdOrder.indexOf(groupId)
    }
}
