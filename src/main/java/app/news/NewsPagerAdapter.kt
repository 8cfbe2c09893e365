/*
 * Supplies one NewsDetail2Fragment per news item to a swipeable detail pager, creating the
 * fragments up front in the constructor and again whenever updateNews appends items. Each fragment
 * gets its news id, category, tab type and paid flag through its arguments Bundle. getCount and
 * getItem read the newsItems and fragments lists, which grow together in the same order.
 * setFragmentListener passes a FontLevel to every fragment created so far.
 */
package app.news

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.base.TitleBarFragment
import app.font.FontLevel
import app.news2.NewsDetail2Fragment
import app.tab.TabPagerBase
import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.model.data.news.News

class NewsPagerAdapter(
        fragmentManager: FragmentManager?,
        private val newsType: NewsTab?,
        newsList: List<News>
) : TabPagerBase(fragmentManager) {
    private val newsItems: MutableList<News> = ArrayList()
    private val fragments: MutableList<NewsDetail2Fragment> = ArrayList()

    init {
        addNewsFragments(newsList)
    }

    /**
     * Add [NewsDetail2Fragment] instances to [.fragments] list
     *
     * @param list list of [News]
     */
    private fun addNewsFragments(list: List<News>) {
        // Appends rather than replaces, so passing the full list again adds each item a second
        // time.
        newsItems.addAll(list)
        for (item in list) {
            val fragment = NewsDetail2Fragment()
            val args = Bundle()
            // The navigation flag is false for every page; the paid flag is true when the news is
            // not free.
            args.putInt("extra.key.news.id", item.newsId)
            args.putInt("extra.key.news.category.id", item.categoryId)
            args.putBoolean("extra.key.news.process.navi", false)
            args.putSerializable("extra.key.news.type", newsType)
            args.putBoolean("extra.key.paid.news", !item.paidNewsType.isFree)
            fragment.arguments = args
            fragments.add(fragment)
        }
    }

    override fun getCount(): Int {
        return newsItems.size
    }

    /**
     * Update news fragments by outside news list source
     *
     * @param list list of [News]
     */
    fun updateNews(list: List<News>?) {
        // A null list changes nothing and skips the refresh.
        if (list != null) {
            addNewsFragments(list)
            notifyDataSetChanged()
        }
    }

    override fun getItem(i: Int): TitleBarFragment {
        // An index outside 0 until fragments.size leaves fragment null, and the !! throws
        // NullPointerException.
        val fragment = if (i < fragments.size && i >= 0) fragments[i] else null
        return fragment!!
    }

    /**
     * Call to set the font level
     *
     * @param listener object reference
     */
    fun setFragmentListener(listener: FontLevel?) {
        // Only fragments that exist now are updated; fragments added later by updateNews need
        // another call. A null listener throws at the !! when any fragment exists.
        for (fragment in fragments) {
            fragment.setFontLevel(listener!!)
        }
    }
}
