/*
 * Feeds a RecyclerView with a mixed news list whose first entry is a header banner ad, followed by
 * whatever items callers append. addItems puts the banner in when the list is empty, and
 * clearItems resets it; the hasBannerAd flag they share lets getItemViewType shift positions by
 * one. View types are NewsItemType ordinals, which onCreateViewHolder turns back into a layout and
 * a holder class built by reflection. onBindViewHolder wires video items to a click handler that
 * opens the YouTube player and logs an analytics event.
 */
package app.news

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsAction
import app.util.Logger2
import app.youtube.YoutubeIntentBuilder
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.fragment.news.widget.BaseNewsVH
import com.fenmevia.android.fragment.news.widget.DummyVH
import com.fenmevia.android.fragment.news.widget.HeaderBannerAdVH
import com.fenmevia.android.model.data.ad.NewsHeaderBannerAd
import com.fenmevia.android.model.data.news.VideoNews
import com.fenmevia.android.model.type.NewsItemType
import java.lang.reflect.InvocationTargetException
import java.util.Locale
import java.util.Objects

class MixedNewsAdapter(private val context: Context) : RecyclerView.Adapter<BaseNewsVH>() {

    private val items = ArrayList<Any>()
    /**
     * True exactly while items[0] is the banner placeholder added by addItems, so getItemViewType
     * can discount it when counting positions.
     */
    private var hasBannerAd = false

    private fun logViewHolderError(displayType: String, exception: Exception) {
        exception.printStackTrace()
        Logger2.logError(displayType, "get view holder fail", exception)
    }

    private fun onVideoItemClick(view: View?, item: Any?) {
        if (item is VideoNews) {
            val googleApiKey = MainApplication.getString(R.string.google_api_key_for_youtube)
            val videoId = item.vendorVideoId
            // The context given to the constructor must be an Activity when a video is clicked,
            // since this cast throws ClassCastException otherwise.
            val activity = context as Activity
            val intent = YoutubeIntentBuilder.build(activity, googleApiKey, videoId, 0, true, true)
            context.startActivity(intent)

            // The label puts the category name first and the title second, and Locale.US keeps the
            // formatting independent of the device locale.
            val label =
                String.format(Locale.US, "點擊影音_%1\$s_%2\$s", item.categoryName, item.title)

            MainApplication.getApp().logEvent(AnalyticsAction.NEWS_LIST_CLICK, label)
        }
    }

    fun addItems(additionItems: ArrayList<Any>?) {
        // A null batch counts as empty, so a first call with null still inserts the banner.
        val items = additionItems ?: ArrayList()
        // The banner is added only when nothing is stored yet, which keeps it at index 0; later
        // calls just append after it.
        if (this.items.isEmpty()) {
            val inflater = LayoutInflater.from(context)
            val headerAdView =
                inflater.inflate(R.layout.widget_news_banner_ad, null, false)
            val bannerAd = NewsHeaderBannerAd()
            this.items.add(bannerAd)

            hasBannerAd = true
        }

        this.items.addAll(items)

        // A full refresh rebinds every row, so the header/list video types are recomputed for all
        // positions.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Video_News_Header 爲原本 0 項已下的影音新聞
     * */
    override fun getItemViewType(position: Int): Int {
        // Position counted from the first item after the banner. Example: with the banner at 0, a
        // video at position 1 gives adPos 0 and becomes Video_News_Header, while one at position 2
        // gives adPos 1 and becomes Video_News_List; without a banner, a video at position 0 is
        // the header.
        val adPos = if (hasBannerAd) position - 1 else position
        var displayType = NewsItemType.getDisplayTypeByData(items[position])
        if (displayType == NewsItemType.Video_News_Header
            || displayType == NewsItemType.Video_News_List
        ) {
            displayType = when (adPos == 0) {
                true -> NewsItemType.Video_News_Header
                false -> NewsItemType.Video_News_List
            }
        }
        // The ordinal serves as the view type id, so onCreateViewHolder can map it back through
        // NewsItemType.getDisplayType.
        return displayType.ordinal
    }

    fun clearItems() {
        items.clear()
        // Resetting the flag lets the next addItems insert a fresh banner at index 0.
        hasBannerAd = false
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseNewsVH, position: Int) {
        val item = items[position]
        when (item) {
            is VideoNews -> {
                holder.setOnItemClickListener { view, clickedItem ->
                    onVideoItemClick(view, clickedItem)
                }
                holder.bindData(item, null)
            }
            is NewsHeaderBannerAd -> {
                // A banner holder binds itself without data; any other holder receives the item
                // through the generic bindData.
                if (holder is HeaderBannerAdVH) {
                    holder.bindData()
                } else {
                    holder.bindData(item, null)
                }
            }
            else -> holder.bindData(item, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseNewsVH {
        val inflater = LayoutInflater.from(context)

        var displayType = NewsItemType.getDisplayType(viewType)
        val adView = inflater.inflate(displayType.getLayoutId(), parent, false)

        val vhClass = displayType.getViewHolderClass()
        if (vhClass != null) {
            try {
                // Each holder class is expected to declare a constructor taking the inflated View,
                // which is looked up and invoked reflectively.
                val constructor = vhClass.getDeclaredConstructor(View::class.java)
                val vh = constructor.newInstance(adView)
                return Objects.requireNonNull(vhClass.cast(vh)) as BaseNewsVH
            } catch (e: InstantiationException) {
                logViewHolderError(displayType.toString(), e)
            } catch (e: InvocationTargetException) {
                logViewHolderError(displayType.toString(), e)
            } catch (e: NoSuchMethodException) {
                logViewHolderError(displayType.toString(), e)
            } catch (e: IllegalAccessException) {
                logViewHolderError(displayType.toString(), e)
            }
        }
        // Reached when the display type has no holder class or any of the reflection steps fails;
        // the row then gets a DummyVH over the banner layout.
        return DummyVH(inflater.inflate(R.layout.widget_news_banner_ad, parent, false))
    }
}
