/*
 * Builds the news tab pager from the TabType enum, keeping the shown tab types in tabTypes and
 * creating each tab's fragment class by reflection. PaidContent is skipped, so only NewsList
 * becomes a tab. createFragment makes a fresh instance for a position, stores it in the inherited
 * fragments list, and falls back to NewsLandingFragment if instantiation throws.
 */
package app.news

import androidx.fragment.app.FragmentActivity
import app.base.TitleBarFragment
import app.news2.NewsLandingFragment
import app.news2.PaidNewsListFragment
import pager.FragmentPagerAdapterBase
import com.fenmevia.android.R
import java.util.LinkedList

/**
 * Adapter class for the news tabs
 */
class NewsTabsAdapter : FragmentPagerAdapterBase {
    private val tabTypes = LinkedList<TabType>()
    /**
     * constructor
     *
     * @param activity the FragmentActivity
     */
    constructor(activity: FragmentActivity?) : super(activity) {
        for (type in TabType.values()) {
            // Every exception is caught so one failing tab doesn't stop the loop; only
            // IllegalAccessException and InstantiationException are printed.
            try {
                if (type != TabType.PaidContent) {
                    tabTypes.add(type)
                    fragments.add(type.tabClass.newInstance())
                }
            } catch (e: Exception) {
                if (e is IllegalAccessException || e is InstantiationException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // The count follows tabTypes, which holds one entry with PaidContent skipped.
        return tabTypes.size
    }

    override fun createFragment(position: Int): TitleBarFragment {
        return try {
            // A new instance on each call, replacing the fragment stored at that position.
            val fragment = tabTypes[position].tabClass.newInstance() as TitleBarFragment
            fragments[position] = fragment
            fragment
        } catch (e: Exception) {
            if (e is IllegalAccessException || e is InstantiationException) {
                e.printStackTrace()
            }
            // The fallback is not stored in fragments.
            NewsLandingFragment()
        }
    }

    /**
     * Each tab pairs a fragment class, which needs a no-argument constructor for newInstance, with
     * a title string resource.
     */
    enum class TabType(
        val tabClass: Class<out TitleBarFragment>,
        private val stringRes: Int
    ) {
        NewsList(NewsLandingFragment::class.java, R.string.tab_news),
        PaidContent(PaidNewsListFragment::class.java, R.string.tab_paid);
    }
}
