package home

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import pager.FragmentPagerAdapterBase

/**
 * The main screen's pages, one per MainTab in tab order, with the bottom tab views.
 */
class HomePagerAdapter(private val activity: FragmentActivity?) : FragmentPagerAdapterBase(activity) {

    init {
        for (tab in MainTab.values()) {
            fragments.add(tab.tabClass.newInstance())
        }
    }

    override fun getItemCount(): Int = MainTab.values().size

    /**
     * A page is first the fragment made above, which may have been given arguments; a page built
     * again while that one is shown gets a new fragment with the same arguments.
     */
    override fun createFragment(position: Int): Fragment {
        val previous = fragments[position]
        if (!previous.isAdded) {
            return previous
        }
        val fragment = MainTab.values()[position].tabClass.newInstance()
        fragment.arguments = previous.arguments
        fragments[position] = fragment
        return fragment
    }

    fun getTabIcon(position: Int): Int = MainTab.values()[position].iconRes

    /** The tab's icon over its name; its selected state picks the icon's look. */
    fun getCustomTabView(position: Int): View = TextView(activity).apply {
        val tab = MainTab.values()[position]
        setText(tab.stringRes)
        gravity = Gravity.CENTER
        setCompoundDrawablesWithIntrinsicBounds(0, tab.iconRes, 0, 0)
    }
}
