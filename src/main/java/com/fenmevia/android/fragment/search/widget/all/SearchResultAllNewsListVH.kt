/*
 * Binds a news search hit into a row with a highlighted title, publish time and optional cover
 * image. Tapping the row logs the stripped title with the news id and opens the news screen under
 * the app's news label. The title colour switches on whether ClickTracker reports the news id as
 * read. The tag container is always hidden here.
 */
package com.fenmevia.android.fragment.search.widget.all

import android.app.Activity
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import analytics.AnalyticsAction
import app.data.cache.ClickTracker
import app.quote.ext.stripMarkTags
import app.quote.ext.toHighlightedHtml
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.NewsActivity
import com.fenmevia.android.common.widget.WrapLayout
import com.fenmevia.android.model.data.search.SearchAllNews
import com.facebook.drawee.view.SimpleDraweeView

class SearchResultAllNewsListVH(itemView: View) : BaseSearchResultVH(itemView) {

    private val title: AppCompatTextView = itemView.findViewById(R.id.news_title)
    private val timestamp: AppCompatTextView = itemView.findViewById(R.id.news_timestamp)
    private val cover: SimpleDraweeView = itemView.findViewById(R.id.news_cover)
    private val quoteAndFundContainer: WrapLayout = itemView.findViewById(R.id.news_tag_container)

    override fun bindData(item: Any?) {
        // Other item types return early, leaving the views as they were last bound.
        if (item !is SearchAllNews) {
            return
        }

        title.text = item.title.toHighlightedHtml()
        title.setTextColor(
            AppUtils.getColor(
                when (ClickTracker.isRead(item.newsId)) {
                    true -> R.color.vh_news_title_read
                    false -> R.color.vh_news_title
                }
            )
        )
        timestamp.text = item.publishDisplayString

        // The cover is shown only for a non-empty source string; a null anywhere in the chain, or
        // an empty string, hides it. Both branches set visibility because a recycled row may carry
        // the other state.
        item.coverSrc?.mCover?.src?.takeUnless { it.isEmpty() }?.run {
            cover.visibility = View.VISIBLE
            cover.setImageURI(Uri.parse(this))
        } ?: run {
            cover.visibility = View.GONE
        }

        quoteAndFundContainer.visibility = View.GONE

        itemView.setOnClickListener {
            MainApplication.app.logEvent(
                AnalyticsAction.NAVIGATION_CLICK,
                "新聞_${item.title.stripMarkTags()}_${item.newsId}"
            )
            // This is a hard cast, so a context that is not an Activity throws ClassCastException
            // on click.
            NewsActivity.startWithTitle(
                itemView.context as Activity,
                item.newsId,
                null,
                MainApplication.getString(R.string.lbl_common_fenmevia_news)
            )
        }
    }
}
