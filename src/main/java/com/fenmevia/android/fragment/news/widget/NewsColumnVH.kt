/*
 * Binds a News item into a column-style row: a cover taken from the mCover source, the title
 * tinted by read state, the publish time, a divider and the quote/fund tags. Data that is not a
 * News is ignored. A click hands the bound item to the listener inherited from BaseNewsVH.
 */
package com.fenmevia.android.fragment.news.widget

import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.common.widget.WrapLayout
import com.fenmevia.android.model.data.news.News
import com.facebook.drawee.view.SimpleDraweeView
import app.data.cache.ClickTracker

class NewsColumnVH(itemView: View) : BaseNewsVH(itemView) {
    private val cover: SimpleDraweeView = itemView.findViewById(R.id.news_cover)
    private val title: AppCompatTextView = itemView.findViewById(R.id.news_title)
    private val timestamp: AppCompatTextView = itemView.findViewById(R.id.news_timestamp)
    private val quoteAndFundContainer: WrapLayout =
            itemView.findViewById(R.id.news_tag_container)
    private val verticalDivider: View = itemView.findViewById(R.id.vertical_divider)

    override fun bindData(dataObject: Any?, newsType: NewsTab?) {
        if (dataObject !is News) return
        val news: News = dataObject

        itemView.setOnClickListener { v -> listener?.onItemClick(v, dataObject) }

        // The cover is set only when a cover photo exists and its mCover src is non-empty; in any
        // other case the image view is left as it is.
        if (news.hasCoverPhoto()) {
            news.coverSrc?.mCover?.src?.let { src ->
                if (src.isNotEmpty()) {
                    cover.setImageURI(Uri.parse(src))
                }
            }
        }

        title.text = news.title
        // ClickTracker decides the tint: a news id it reports as read gets vh_news_title_read.
        val titleColorRes = if (ClickTracker.isRead(news.newsId)) {
            R.color.vh_news_title_read
        } else {
            R.color.vh_news_title
        }
        title.setTextColor(AppUtils.getColor(titleColorRes))
        timestamp.text = news.publishDisplayString
        // Only the holder whose position is 1 shows the vertical divider; every other position
        // hides it.
        verticalDivider.visibility = if (position == 1) View.VISIBLE else View.GONE
        injectQuoteAndFund(quoteAndFundContainer, news)
    }
}
