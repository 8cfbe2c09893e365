/*
 * Feeds a RecyclerView of news from a mixed list: a banner ad first, then news items kept unique
 * by title, with native ads inserted at fixed slots on the headline tab. updateNewsList appends a
 * batch, caches one quote label view per market code in the shared NewsCombine.newsViewMap,
 * inserts ads and refreshes the whole list. clearItems resets the list and the ad bookkeeping, so
 * the next update starts over with a new banner. getItemViewType maps each entry to a NewsItemType
 * ordinal, and onCreateViewHolder turns that ordinal back into a layout and a holder built by
 * reflection. Tapping a news row opens NewsActivity with the news-only list and logs an analytics
 * event.
 */
package app.news

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AnalyticsAction
import androidx.recyclerview.widget.RecyclerView
import app.util.Logger2
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.NewsActivity
import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.common.constant.PaidNewsType
import com.fenmevia.android.common.widget.WrapLayout
import com.fenmevia.android.common.widget.label.QuoteInlineLabel
import com.fenmevia.android.fragment.news.widget.BaseNewsVH
import com.fenmevia.android.fragment.news.widget.DummyVH
import com.fenmevia.android.fragment.news.widget.HeaderBannerAdVH
import com.fenmevia.android.fragment.news.widget.HeaderNativeAdVH
import com.fenmevia.android.fragment.news.widget.NativeAdVH
import com.fenmevia.android.model.data.ad.NativeAd
import com.fenmevia.android.model.data.ad.NewsHeaderBannerAd
import com.fenmevia.android.model.data.ad.NewsHeaderNativeAd
import com.fenmevia.android.model.data.news.Market
import com.fenmevia.android.model.data.news.News
import com.fenmevia.android.model.data.news.NewsCombine
import com.fenmevia.android.model.type.NewsItemType
import java.lang.reflect.InvocationTargetException
import java.util.Locale
import java.util.Objects

/**
 * Adapter class for the news [RecyclerView]
 */
class NewsListAdapter(private val context: Context?, private val newsCategory: NewsTab?) : RecyclerView.Adapter<BaseNewsVH>() {
    /**
     * True once the banner sits at index 0. It shifts row indexing in getItemViewType and picks
     * the insert offset in insertNativeAds.
     */
    private var hasHeaderAd = false
    /**
     * Entries of several types, checked with is at each use; the adapter position equals the list
     * index.
     */
    private val newsList: ArrayList<Any> = ArrayList()
    private val adPositions = intArrayOf(5, 9, 13) // ad positions
    /**
     * Records which slots already have an ad, so later pages loaded through updateNewsList don't
     * add a second ad for the same slot.
     */
    private val adInsertedPositions: ArrayList<Int> = ArrayList()

    /**
     * Return list of fenmevia news
     *
     * @return list of [News]
     */
    private fun getNewsItems(): ArrayList<News> {
        // Drops the ads, so an index here counts news items only, as in the list handed to
        // NewsActivity.
        val newsList = ArrayList<News>()
        for (item in this.newsList) {
            if (item is News) {
                newsList.add(item)
            }
        }
        return newsList
    }

    private fun logViewHolderError(name: String, e: Exception) {
        e.printStackTrace()
        Logger2.logError(name, "get view holder fail", e)
    }

    /**
     * Insert native ads to [.newsList]
     */
    private fun insertNativeAds() {
        // Each slot p is filled once the list is longer than p: at index p - 1 with the banner
        // present, else at p - 2. Example with a banner and 20 news (size 21): slot 5 goes to
        // index 4 (size 22), slot 9 to index 8, slot 13 to index 12, each counted in a list that
        // already holds the earlier ads. With 6 news (size 7) only slot 5 fits; slots 9 and 13
        // wait for a later update.
        for (position in adPositions) {
            if (newsList.size > position && !adInsertedPositions.contains(position)) {
                var index = position - 1
                if (!hasHeaderAd) {
                    index = position - 2
                }
                newsList.add(index, NativeAd(position, true))
                adInsertedPositions.add(position)
            }
        }
    }

    /**
     * Update headline list
     *
     * @param headlines list of headlines
     */
    fun updateNewsList(headlines: ArrayList<Any>?, context: Context?) {
        // A null batch still adds the banner to an empty list and refreshes.
        val items = headlines ?: ArrayList()

        // insert header ad
        if (newsList.isEmpty()) {
            // Only the first update after construction or clearItems adds the banner, so there is
            // one banner and it stays at index 0.
            newsList.add(NewsHeaderBannerAd())
            hasHeaderAd = true
        }
        val datasets: MutableList<Any> = ArrayList()

        // remove duplicate news items
        for (newsItem in items) {
            if (newsItem is News) {
                val n = newsItem
                // A news item is kept only if no listed item and no earlier item of this batch has
                // the same title; non-News entries in the batch are dropped. Example: batch titles
                // A, B, A with A already listed adds only B.
                if (!containsNews(n) && datasets.none { it is News && it.title == n.title }) {
                    datasets.add(newsItem)
                }
            }
        }
        newsList.addAll(datasets)
        // Runs over every news item, old and new. A view is built only for a market code not yet
        // in the shared map, so the cached label for a code is the one built with the first news
        // seen carrying it, including that news's free flag.
        for (o in newsList) {
            if (o is News) {
                val news = o
                val markets = news.market ?: ArrayList()
                for (market in markets) {
                    val newsViewMap = NewsCombine.newsViewMap
                    val marketCode = market.code
                    if (!newsViewMap.containsKey(marketCode)) {
                        newsViewMap[marketCode] = createQuoteView(context, news, market, false)
                    }
                }
            }
        }
        // Ads go in after the banner and news are in place, so slot positions count those rows.
        if (newsCategory == NewsTab.HEADLINE) {
            insertNativeAds()
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return newsList.size
    }

    /**
     * The first news row after the banner becomes News_Header when its data maps to News_List.
     * Example: banner at 0 and news at 1 gives index 1 - 1 = 0, so News_Header; the news at 2
     * stays News_List.
     */
    override fun getItemViewType(position: Int): Int {
        val newsItem = newsList[position]
        var viewType = NewsItemType.getDisplayTypeByData(newsItem)
        var index = position
        if (hasHeaderAd) {
            index--
        }
        if (viewType == NewsItemType.News_List) {
            if (index == 0) {
                viewType = NewsItemType.News_Header
            }
        }
        return viewType.ordinal
    }

    /**
     * Clear item from [RecyclerView]
     */
    fun clearItems() {
        // Resetting the slot record and hasHeaderAd lets the next updateNewsList add a banner and
        // ads again; the shared quote view map is left as it is.
        adInsertedPositions.clear()
        newsList.clear()
        hasHeaderAd = false
        notifyDataSetChanged()
    }

    /**
     * Create quote view
     *
     * @param mNews news that owns the market
     * @param market market shown in the label
     * @param isDarkTheme whether the label uses the dark theme
     * @return quote view
     */
    fun createQuoteView(
            context: Context?, mNews: News, market: Market?,
            isDarkTheme: Boolean): View {
        // The WrapLayout serves only as the parent for layout parameters; attachToRoot is false,
        // so the returned view has no parent yet.
        val quotes = LayoutInflater.from(context).inflate(R.layout.widget_inline_quote_label_container,
                WrapLayout(context), false)
        val label = quotes.findViewById<QuoteInlineLabel>(R.id.quote_container)
        label.setTheme(isDarkTheme)
        // market must be non-null or the !! throws; the label gets the news's free flag.
        label.setMarket(market!!, mNews.paidNewsType.isFree)
        return quotes
    }

    /**
     * Get first news item from [.newsList]
     *
     * @return [News]
     */
    fun getFirstNews(): News? {
        // Skips the banner and ads; null when no news is loaded.
        return newsList.firstOrNull {
            it is News
        } as? News
    }

    fun getNewsCount(): Int {
        return newsList.count { it is News }
    }

    override fun onBindViewHolder(holder: BaseNewsVH, position: Int) {
         "position = $position"
        val newsOrAd = newsList[position]
        if (newsOrAd is News) {
            val news = newsOrAd
            // The listener captures this row's news and looks up its index at click time in a
            // fresh news-only list. The index therefore still matches after ads or more pages are
            // added; indexOf depends on News equality.
            holder.setOnItemClickListener{ v, pos ->
                val list = getNewsItems()
                val newsIndex = list.indexOf(news)
                // The context is cast to Activity, so the adapter must be built with an Activity
                // context for clicks to work.
                NewsActivity.startWithList(context as Activity, newsCategory, list, newsIndex, null)

                // Limited-free news logs a formatted name built from its title and id; all other
                // news logs one fixed label.
                if (news.paidNewsType == PaidNewsType.LimitFree){
                    val screenName = String.format(Locale.US, "點擊限時新聞_%1\$s_%2\$s_\$3\$d", news.title, news.newsId)
                    MainApplication.instance.logEvent(AnalyticsAction.NEWS_LIST_CLICK, screenName)
                } else {
                    MainApplication.instance.logEvent(AnalyticsAction.NEWS_LIST_CLICK, "新聞")
                }

            }
            holder.bindData(news, newsCategory)
        } else if (newsOrAd is NativeAd && holder is NativeAdVH) {
            holder.bindData(newsOrAd, true)
        } else if (newsOrAd is NewsHeaderNativeAd && holder is HeaderNativeAdVH) {
            // header native ad needs no binding
        } else if (newsOrAd is NewsHeaderBannerAd && holder is HeaderBannerAdVH) {
            holder.bindData()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseNewsVH {
        val inflater = LayoutInflater.from(context)
        // Reverses getItemViewType: the ordinal picks the NewsItemType, which supplies both the
        // layout and the holder class.
        val displayType = NewsItemType.getDisplayType(viewType)
        val view = inflater.inflate(displayType.getLayoutId(), parent, false)
        return if (displayType == NewsItemType.Unknown) {
            DummyVH(view)
        } else try {
            // Each holder class needs a constructor that takes a single View. A failure of one of
            // the four reflection kinds caught below is logged and falls back to DummyVH on the
            // same view; other exceptions propagate.
            val type = displayType.getViewHolderClass()
                .getDeclaredConstructor(View::class.java)
                .newInstance(view)
            Objects.requireNonNull(displayType.getViewHolderClass().cast(type)) as BaseNewsVH
        } catch (e: InstantiationException) {
            logViewHolderError(displayType.toString(), e)
            DummyVH(view)
        } catch (e: IllegalAccessException) {
            logViewHolderError(displayType.toString(), e)
            DummyVH(view)
        } catch (e: NoSuchMethodException) {
            logViewHolderError(displayType.toString(), e)
            DummyVH(view)
        } catch (e: InvocationTargetException) {
            logViewHolderError(displayType.toString(), e)
            DummyVH(view)
        }
    }

    /**
     * check if news items contain in [.newsList]
     *
     * @param news news to look for
     * @return whether a news item with the same title exists
     */
    private fun containsNews(news: News): Boolean {
        // A linear scan by title, so one update costs about list size times batch size
        // comparisons.
        for (item in newsList) {
            if (item is News && item.title == news.title) {
                return true
            }
        }
        return false
    }

    companion object
}
