/*
 * Shows a list of paid news and, for users whose level can't read paid content, mixes in a header
 * native ad and inline native ads. setNews appends news, adds the header ad when the list starts
 * empty and then calls insertNativeAds, which places ads by absolute position in the shared items
 * list. clearNews empties both items and the record of filled ad slots. getItemViewType maps item
 * classes to three private type ids that both onCreateViewHolder and onBindViewHolder switch on.
 * Tapping a news row opens NewsActivity over the news-only list.
 */
package app.news

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.account.UserSession
import app.listener.ItemActionListener
import analytics.AnalyticsAction
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.NewsActivity
import com.fenmevia.android.fragment.news.widget.BaseNewsVH
import com.fenmevia.android.fragment.news.widget.HeaderNativeAdVH
import com.fenmevia.android.fragment.news.widget.NativeAdVH
import com.fenmevia.android.fragment.news.widget.PaidNewsListVH
import com.fenmevia.android.model.data.ad.NativeAd
import com.fenmevia.android.model.data.ad.NewsHeaderNativeAd
import com.fenmevia.android.model.data.news.News

class NewsListAdapter2 : RecyclerView.Adapter<BaseNewsVH>() {

    private val items: ArrayList<Any> = ArrayList<Any>()
    /**
     * Inline ad slots are counted from 1 over the whole list, including the header ad and any
     * earlier inline ads.
     */
    private val adPositions = intArrayOf(5, 9, 13)
    /**
     * Records the slots already filled, so repeated setNews calls never fill the same slot twice
     * until clearNews.
     */
    private val insertedAdPositions: MutableList<Int> = ArrayList()
    private var showingHeaderAd = false

    /**
     * Keeps only News items, so indexes in the result skip ads and match the list NewsActivity
     * pages through.
     */
    private fun getNewsItems(): ArrayList<News> {
        val news = ArrayList<News>()
        for (item in items) {
            if (item is News) {
                news.add(item)
            }
        }
        return news
    }

    private fun insertNativeAds() {
        if (!UserSession.userLevel.canReadPaidContent) {
            for (adPosition in adPositions) {
                // A slot is filled only once the list holds more items than its number. Example:
                // header ad plus 10 news is 11 items; slot 5 goes in at index 4 (12 items), slot 9
                // at index 8 (13 items), and slot 13 waits because 13 is not greater than 13.
                if (items.size > adPosition && !insertedAdPositions.contains(adPosition)) {
                    items.add(adPosition - 1, NativeAd(adPosition, true))
                    insertedAdPositions.add(adPosition)
                }
            }
        }
    }

    private fun onNewsItemClick(holder: BaseNewsVH, view: View?, item: Any?) {
        if (item is News) {
            val news = item

            val newsItems = getNewsItems()
            // This is the index among news only, found by equality through indexOf, and -1 if the
            // item is not in the list.
            val startPos = newsItems.indexOf(item)
            val activity = holder.itemView.context as Activity

            NewsActivity.startWithList(activity, null, newsItems, startPos, null)

            MainApplication.getApp().logEvent(
                AnalyticsAction.PAID_NEWS_LIST_CLICK,
                "點擊付費新聞_" + news.source + "_" + news.title + "_" + news.newsId
            )
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Any item class not listed falls back to the news row type.
        return when (val item = items[position]) {
            is News -> {
                TYPE_NEWS_LIST
            }
            is NativeAd -> {
                TYPE_NATIVE_AD_LIST
            }
            is NewsHeaderNativeAd -> {
                TYPE_NATIVE_HEADER_AD_LIST
            }
            else -> {
                TYPE_NEWS_LIST
            }
        }

    }

    fun setNews(newItems: ArrayList<News>?) {
        if (newItems == null) {
            return
        }

        // The header ad is added only when the list starts empty, so it sits at index 0.
        if (items.isEmpty() && !UserSession.userLevel.canReadPaidContent) {
            val headerAd = NewsHeaderNativeAd()
            items.add(headerAd)
            showingHeaderAd = true
        }
        items.addAll(newItems)

        insertNativeAds()

        notifyDataSetChanged()
    }

    fun clearNews() {
        // Clearing the slot record lets inline ads be inserted again for the next list.
        insertedAdPositions.clear()
        items.clear()
        showingHeaderAd = false
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseNewsVH, position: Int) {
        val item = items[position]
        when (getItemViewType(position)) {
            TYPE_NATIVE_HEADER_AD_LIST -> {
                // Each branch checks the holder's class, so a mismatched holder is left unbound
                // instead of being cast.
                if (holder is HeaderNativeAdVH) {
                    holder.bindData(
                        item,
                        null,
                        object : ItemActionListener {
                            override fun onItemAction(eventName: String, title: String, sponsor: String) {
                                // Any action the header ad reports, whatever its event name,
                                // removes it from the list.
                                removeHeaderAd()
                            }

                        })
                }
            }

            TYPE_NATIVE_AD_LIST -> {
                if (holder is NativeAdVH) {
                    if (item is NativeAd) {
                        holder.bindData(item, true)
                    }
                }
            }

            else -> {
                if (holder is PaidNewsListVH) {
                    holder.bindData(item, null)
                    holder.setOnItemClickListener { view, clickedItem ->
                        onNewsItemClick(holder, view, clickedItem)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseNewsVH {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_NATIVE_HEADER_AD_LIST -> {
                val adView = inflater.inflate(R.layout.widget_vh_native_header_ad_in_news_list, parent, false)
                HeaderNativeAdVH(adView)
            }
            TYPE_NATIVE_AD_LIST -> {
                val adView = inflater.inflate(R.layout.widget_vh_native_ad_in_news_list, parent, false)
                NativeAdVH(adView)
            }

            else -> {
                val adView = inflater.inflate(R.layout.widget_vh_paid_news_list, parent, false)
                PaidNewsListVH(adView)
            }
        }
    }

    companion object {
        private const val TYPE_NEWS_LIST = 10001
        private const val TYPE_NATIVE_HEADER_AD_LIST = 10002
        private const val TYPE_NATIVE_AD_LIST = 10003
    }

    private fun removeHeaderAd() {
        if (items.isEmpty()) {
            return
        }

        for (item in items) {
            if (item is NewsHeaderNativeAd) {
                // Returning right after the removal is required, because continuing the for-each
                // over the modified ArrayList would throw ConcurrentModificationException.
                items.remove(item)
                showingHeaderAd = false
                notifyDataSetChanged()
                return
            }
        }
    }
}
