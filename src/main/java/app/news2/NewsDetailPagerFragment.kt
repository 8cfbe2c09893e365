/*
 * Shows a swipeable run of news articles taken from the list held in NewsCache, opening at the
 * index passed in the arguments, and fetches further pages as the user nears the end. Each page
 * selection in the ViewPager drives three things: a request for the next page, analytics logging
 * and the title text. Requests go out through NewsManager, and their results come back as
 * event-bus events, which are received only between onResume and onPause. currentPage and
 * confirmedPage together stop repeated requests while one is awaited. The title bar offers back,
 * font size and share actions that act on the article being shown.
 */
package app.news2

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.base.TitleBarFragment
import app.data.cache.ClickTracker
import app.data.cache.NewsCache
import app.font.FontLevel
import app.font.FontSizeDialog
import app.listener.TabSelectable
import app.news.NewsPagerAdapter
import app.util.ShareUtil
import app.util.TextHelper
import analytics.AnalyticsAction
import com.ixvito.library.common.PreferenceStore
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.model.data.news.News
import com.fenmevia.android.network.manager.fenmevia.manager.NewsManager
import java.util.Locale

/**
 * Displays a swipeable pager of news articles.
 */
class NewsDetailPagerFragment : TitleBarFragment(), TabSelectable {

    /**
     * Null means the pager shows paid news: page requests then go to getPaidNews, and the title
     * falls back to the generic news label.
     */
    private var newsType: NewsTab? = null
    private lateinit var pager: ViewPager
    private var adapter: NewsPagerAdapter? = null
    /**
     * Last page whose load succeeded. It starts at firstPage because the cached list counts as
     * page 1, so the first fetch asks for page 2.
     */
    private var confirmedPage: Int = 0
    /**
     * Page most recently requested. It runs one ahead of confirmedPage while a request is awaited,
     * and is set back to confirmedPage on failure or pause.
     */
    private var currentPage: Int = 0

    val pageTag: String = "NewsDetailPagerFragment"
    private val news = mutableListOf<News>()
    private val firstPage = 1
    /**
     * Position to open at; -1 when the arguments carry none, in which case no page is selected in
     * code.
     */
    private var initialIndex: Int = -1

    override fun getTitleResId(): Int? = R.string.news_tab_headline

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var initialNewsList: List<*>? = null
        arguments?.let {
            newsType = it.getSerializable("extra.key.news.type") as NewsTab?
            initialIndex = it.getInt("extra.key.index", -1)
            // The articles come from the shared NewsCache, not from the arguments themselves.
            initialNewsList = NewsCache.getInstance().newsList
        }
        initialNewsList?.apply {
            // Only the first element's type is checked before the unchecked cast; an empty or
            // non-News list leaves the pager empty.
            if (size > 0 && get(0) is News) {
                news.addAll(initialNewsList as List<News>)
            }
        }
        currentPage = firstPage
        confirmedPage = currentPage
    }

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        updateTitle(initialIndex)

        titleLeftImage.apply {
            setImageResource(R.drawable.icon_back)
            setOnClickListener(this@NewsDetailPagerFragment::onBackClicked)
            visibility = View.VISIBLE
        }
        rightImage2.apply {
            setImageResource(R.drawable.icon_fontsize)
            setOnClickListener(this@NewsDetailPagerFragment::onFontSizeClicked)
            visibility = View.VISIBLE
        }
        titleRightImage.apply {
            setImageResource(R.drawable.icon_share)
            setOnClickListener(this@NewsDetailPagerFragment::onShareClicked)
            visibility = View.VISIBLE
        }
    }

    private fun onBackClicked(v: View) {
        activity?.finish()
    }

    private fun onFontSizeClicked(v: View) {
        val dialog = FontSizeDialog(context) { level ->
            onFontLevelSelected(level)
        }
        dialog.show()
    }

    private fun onFontLevelSelected(level: FontLevel) {
        // The level goes to the adapter before any logging, so it takes effect even when no
        // article is shown.
        adapter!!.setFragmentListener(level)
        // nothing to log while the pager holds no article
        val newsItem = news.getOrNull(pager.currentItem) ?: return
        val action =
            if (newsItem.paidNewsType.isFree) AnalyticsAction.NEWS_ARTICLE_CLICK
            else AnalyticsAction.PAID_NEWS_ARTICLE_CLICK
        MainApplication.getApp().logEvent(
            action,
            String.format(Locale.US, "字級_%s", level.label)
        )
    }

    private fun onShareClicked(v: View) {
        val index = pager.currentItem
        // Guards against an empty list or a pager position outside the list, so nothing is shared
        // or logged then.
        if (news.isEmpty() || index < 0 || index >= news.size) {
            return
        }
        val newsItem = news[index]
        ShareUtil.shareNewsLink(activity, newsItem.title, newsItem.newsId.toLong())
        val action =
            if (newsItem.paidNewsType.isFree) AnalyticsAction.NEWS_ARTICLE_CLICK
            else AnalyticsAction.PAID_NEWS_ARTICLE_CLICK
        // Free articles use the shared TextHelper key; paid ones build a five-part
        // underscore-joined label that ends with source, title and id.
        val actionLabel: String?
        if (action == AnalyticsAction.NEWS_ARTICLE_CLICK) {
            actionLabel = TextHelper.newsKey(newsItem, "分享")
        } else {
            val source = newsItem.source
            val title = newsItem.title
            val newsId = newsItem.newsId
            actionLabel = String.format(Locale.US, "%s_%s_%s_%s_%s", "分享", "付費新聞", source, title, newsId)
        }
        MainApplication.getApp().logEvent(action, actionLabel)
    }

    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // no-op
        }

        override fun onPageSelected(position: Int) {
            // load more content if needed
            if (news.size > 0 && position >= news.size - 3 && currentPage == confirmedPage) {
                currentPage += 1
                if (newsType != null) {
                    MainApplication.getApp().fenmeviaCenter.newsManager.getNewsBySlug(newsType!!, currentPage)
                } else {
                    // Without a tab type the paid-news list is fetched, tagged with pageTag, with
                    // 10 passed as the last argument.
                    MainApplication.getApp().fenmeviaCenter.newsManager.getPaidNews(currentPage, pageTag, 10)
                }
            }

            // log analytics event
            if (position in 0 until news.size) {
                val newsItem = news[position]
                ClickTracker.recordClick(newsItem.newsId)
                if (newsItem.paidNewsType.isFree) {
                    MainApplication.getApp().logEvent(AnalyticsAction.NEWS_ARTICLE_SCROLL, TextHelper.newsKey(newsItem, "滑動切換"))
                } else {
                    // Paid articles log a swipe under the click action, with the same label that
                    // free ones use.
                    MainApplication.getApp().logEvent(AnalyticsAction.PAID_NEWS_ARTICLE_CLICK, TextHelper.newsKey(newsItem, "滑動切換"))
                }
            }

            // update title bar
            updateTitle(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            // no-op
        }
    }

    private fun restoreInitialPage() {
        // A jump to a later index fires onPageSelected through the listener. Index 0 is already
        // current, so setCurrentItem would report no change, and the listener is called directly
        // instead. A negative index selects nothing.
        if (initialIndex > 0) {
            pager.setCurrentItem(initialIndex, false)
        } else if (initialIndex == 0) {
            pageChangeListener.onPageSelected(0)
        }
    }

    override fun onMainViewCreated(mainView: View) {
        pager = mainView.findViewById(R.id.main_pager)
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_news_pager
    }

    override fun initMainView(mainView: View, savedInstanceState: Bundle?) {
        adapter = NewsPagerAdapter(childFragmentManager, newsType, news)
        pager.adapter = adapter
        // ViewPager raises any value below 1 to its default of 1, so neighbouring pages are still
        // created.
        pager.offscreenPageLimit = 0
        // Removing the listener first keeps a repeated initMainView from attaching it twice.
        pager.removeOnPageChangeListener(pageChangeListener)
        pager.addOnPageChangeListener(pageChangeListener)

        // Posted so the initial selection runs after the current main-thread work, once the pager
        // has taken the adapter.
        Handler(Looper.getMainLooper()).post { restoreInitialPage() }
    }

    /**
     * Sets the source of the first article with the given id. When that article is showing, the
     * title is refreshed, because a paid article's title is its source. Empty sources and unknown
     * ids are ignored.
     */
    fun updateSource(newsId: Int, source: String?) {
        if (TextUtils.isEmpty(source)) return
        if (news.isEmpty()) return
        for (item in news) {
            if (item.newsId == newsId) {
                item.source = source
                val index = news.indexOf(item)
                if (pager.currentItem == index) {
                    updateTitle(index)
                }
                break
            }
        }
    }

    private fun updateTitle(index: Int) {
        val newsItem: News? = if (news.isNotEmpty() && index >= 0 && index < news.size) {
            news[index]
        } else null
        // Title order: a paid article's non-empty source, then the tab's display name, then the
        // generic news label. Free articles never show their source here.
        val title = if (newsItem != null && !newsItem.paidNewsType.isFree
            && !TextUtils.isEmpty(newsItem.source)
        ) {
            newsItem.source
        } else if (newsType != null) {
            newsType!!.displayName
        } else {
            MainApplication.getString(R.string.lbl_common_fenmevia_news)
        }

        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD)
        titleText.text = title
    }

    override fun getCurrentFragment(): TitleBarFragment? {
        // Returns null while no adapter has been set.
        return adapter?.getItem(pager.currentItem)
    }

    fun onEvent(event: NewsManager.EventGetNews) {
        // Responses for another tab, or for a page other than the one last requested, are dropped,
        // so a late answer to a superseded request changes nothing.
        if (event.type == newsType && event.currentPage == currentPage) {
            if (event.isSuccess) {
                confirmedPage = currentPage
                adapter!!.updateNews(event.news)
                // The stored font level is applied again after new articles arrive, with NORMAL
                // used when none is saved.
                val level = FontLevel.fromOrdinal(PreferenceStore.getInstance().getInt("FONT_LEVEL", "persistentFile", FontLevel.NORMAL.ordinal))
                adapter!!.setFragmentListener(level)
            } else {
                // On failure currentPage falls back, so the next selection near the end retries
                // the same page.
                currentPage = confirmedPage
            }
        }
    }

    fun onEvent(event: NewsManager.EventGetPaidNews) {
        // No tab check is made here: any paid-news response for the requested page number is
        // accepted.
        if (event.currentPage == currentPage) {
            if (event.isSuccess) {
                confirmedPage = currentPage
                adapter!!.updateNews(event.news)
                val level = FontLevel.fromOrdinal(PreferenceStore.getInstance().getInt("FONT_LEVEL", "persistentFile", FontLevel.NORMAL.ordinal))
                adapter!!.setFragmentListener(level)
            } else {
                currentPage = confirmedPage
            }
        }
    }

    override fun onPause() {
        MainApplication.getApp().fenmeviaCenter.newsManager.eventBus.unregister(this)
        // A response still pending would be missed, so the next selection near the end asks again.
        currentPage = confirmedPage
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Registration lasts only while the fragment is resumed; onPause removes it.
        MainApplication.getApp().fenmeviaCenter.newsManager.eventBus.register(this)
    }
}
