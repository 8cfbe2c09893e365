/*
 * Binds a news search hit as text only. The highlighted title is tinted by ClickTracker's read
 * state, and one line joins the publish time and the summary under the same highlighting. Tapping
 * logs the stripped title with the news id and opens the news screen titled with the app's news
 * label.
 */
package com.fenmevia.android.fragment.search.widget.all

import android.app.Activity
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
import com.fenmevia.android.model.data.search.SearchAllNews

class SearchResultNewsVH(itemView: View):BaseSearchResultVH(itemView) {

    private var titleTv: AppCompatTextView = itemView.findViewById(R.id.news_title)
    private var timeDescriptionTv: AppCompatTextView = itemView.findViewById(R.id.news_time_and_description)

    override fun bindData(item: Any?) {
        if (item !is SearchAllNews) {
            return
        }

        titleTv.text = item.title.toHighlightedHtml()
        titleTv.setTextColor(
            AppUtils.getColor(
                when (ClickTracker.isRead(item.newsId)) {
                    true -> R.color.vh_news_title_read
                    false -> R.color.vh_news_title
                }
            )
        )

        // Time and summary are joined with one space before highlighting, so a single HTML
        // conversion covers both parts.
        val timeAndDescription = "${item.publishDisplayString} ${item.summary}"
        timeDescriptionTv.text = timeAndDescription.toHighlightedHtml()
        itemView.setOnClickListener {
            MainApplication.app.logEvent(AnalyticsAction.NAVIGATION_CLICK, "新聞_${item.title.stripMarkTags()}_${item.newsId}")
            // This is a hard cast, so a context that is not an Activity throws ClassCastException
            // on click.
            NewsActivity.startWithTitle(
                itemView.context as Activity,
                item.newsId, null,
                MainApplication.getString(R.string.lbl_common_fenmevia_news)
            )
        }
    }
}
