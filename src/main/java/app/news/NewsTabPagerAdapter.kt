/*
 * Supplies the pages and tab labels of the news pager from the enabled news categories. The init
 * block builds two parallel sequences, one fragment per enabled category in fragments and the
 * matching NewsTab in tabOrder, so each position indexes both. createFragment builds a new
 * fragment for a position and stores it at the same index, while the tab view, title and lookup
 * helpers read only tabOrder. Video and followed tabs get their own fragment classes, and every
 * other tab gets a NewsListFragment that receives its NewsTab through its arguments.
 */
package app.news

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.account.NewsCategoryManager
import pager.FragmentPagerAdapterBase
import app.base.TitleBarFragment
import app.news2.FollowedNewsListFragment
import app.news2.NewsListFragment
import app.news2.VideoNewsFragment
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.NewsTab
import java.util.LinkedList

class NewsTabPagerAdapter(host: FragmentActivity?) : FragmentPagerAdapterBase(host) {
    private val tabOrder = LinkedList<NewsTab>()

    private fun setFragmentAt(position: Int, fragment: TitleBarFragment) {
        // Overwrites the entry that init created for this position, which keeps fragments aligned
        // with tabOrder.
        fragments[position] = fragment
    }

    override fun getItemCount(): Int {
        return tabOrder.size
    }

    override fun createFragment(position: Int): TitleBarFragment {
        val fragment: TitleBarFragment
        val tabType = tabOrder[position]
        when (tabType) {
            NewsTab.VIDEO -> {
                fragment = VideoNewsFragment()
                setFragmentAt(position, fragment)
            }
            NewsTab.FOLLOW -> {
                fragment = FollowedNewsListFragment()
                setFragmentAt(position, fragment)
            }
            else -> {
                fragment = NewsListFragment()
                val bundle = Bundle()
                // The NewsTab is passed as a Serializable argument under this key, the same key
                // init uses.
                bundle.putSerializable("extra.key.news.type", tabType)
                fragment.setArguments(bundle)
                setFragmentAt(position, fragment)
            }
        }
        return fragment
    }

    @SuppressLint("InflateParams")
    fun createTabView(position: Int): View {
        val view = LayoutInflater.from(MainApplication.getApp()).inflate(R.layout.widget_tab_item_text_only, null)
        // An out-of-range position returns the inflated view with its text left unset instead of
        // throwing.
        if (tabOrder.size > position && position >= 0) {
            val tabType = tabOrder[position]
            val tabTextView = view.findViewById<View>(R.id.tab_item_text) as TextView
            tabTextView.setText(tabType.tabStringRes)
            val tv = view.findViewById<View>(R.id.tab_item_text) as TextView
            tv.setTextColor(AppUtils.getColorStateList(R.color.selector_tab_text_color))
        }
        return view
    }

    fun getPageTitle(position: Int): CharSequence {
        // Falls back to the literal "Title" when the position is out of range or the string lookup
        // throws.
        var title = "Title"
        if (tabOrder.size > position && position >= 0) {
            try {
                val tabType = tabOrder[position]
                title = MainApplication.getString(tabType.tabStringRes)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return title
    }

    fun getTabPosition(item: NewsTab): Int {
        // Returns -1 when the tab is not among the enabled ones.
        return tabOrder.indexOf(item)
    }

    fun getTabType(position: Int): NewsTab {
        // Unlike the title and view helpers, this has no bounds check, so an invalid position
        // throws IndexOutOfBoundsException.
        return tabOrder[position]
    }

    /**
     * Only enabled categories add a tab. Each adds one fragment and one NewsTab, keeping both
     * lists the same length and order.
     */
    init {
        // The manager singleton must exist, because the !! throws NullPointerException otherwise.
        val customCategories = NewsCategoryManager.getInstance()!!.categoriesCopy
        for (category in customCategories) {
            if (category.isEnable) {
                val slug = category.slug
                val newsType = NewsTab.findByKey(slug)
                when (newsType) {
                    NewsTab.VIDEO -> {
                        val videoNewsFragment = VideoNewsFragment()
                        fragments.add(videoNewsFragment)
                    }
                    NewsTab.FOLLOW -> {
                        val followedNewsListFragment = FollowedNewsListFragment()
                        fragments.add(followedNewsListFragment)
                    }
                    else -> {
                        val newsListFragment = NewsListFragment()
                        val bundle = Bundle()
                        bundle.putSerializable("extra.key.news.type", newsType)
                        newsListFragment.setArguments(bundle)
                        fragments.add(newsListFragment)
                    }
                }
                tabOrder.add(newsType)
            }
        }
    }
}
