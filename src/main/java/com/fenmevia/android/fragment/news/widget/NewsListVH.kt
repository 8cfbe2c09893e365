/*
 * Binds either a News item or a PushNotification into the same list-row layout. The News path
 * fills the cover, title, read tint, paid indicator and timestamp, then optionally the keyword and
 * quote tags. The PushNotification path fills only the title, read tint, cover and timestamp, and
 * marks the title read on click. The BaseNewsVH override delegates to the three-argument form with
 * tags enabled.
 */
package com.fenmevia.android.fragment.news.widget

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.data.cache.ClickTracker
import app.data.cache.NotificationReadChecker
import app.notification.NotificationTabAdapter
import app.quote.ext.stripMarkTags
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.common.constant.PaidNewsType
import com.fenmevia.android.common.widget.WrapLayout
import com.fenmevia.android.model.data.news.News
import com.fenmevia.android.model.data.news.NewsCombine
import com.fenmevia.android.model.data.notification.PushNotification
import com.facebook.drawee.view.SimpleDraweeView

class NewsListVH(itemView: View) : BaseNewsVH(itemView) {
    private val title: AppCompatTextView = itemView.findViewById(R.id.news_title)
    private val paidContentIndicatorIv: AppCompatImageView = itemView.findViewById(R.id.news_free_or_paid_content)
    private val timestamp: AppCompatTextView = itemView.findViewById(R.id.news_timestamp)
    private val cover: SimpleDraweeView = itemView.findViewById(R.id.news_cover)
    private val keywordTagContainer: WrapLayout = itemView.findViewById(R.id.news_keyword_tag_container)
    private val quoteAndFundContainer: WrapLayout = itemView.findViewById(R.id.news_tag_container)

    /**
     * When isShowQuoteAndFund is false, the keyword and quote containers are not touched at all.
     */
    fun bindData(dataObject: Any?, newsType: NewsTab?, isShowQuoteAndFund: Boolean = true) {
        if (dataObject !is News) return
        val news: News = dataObject

        itemView.setOnClickListener { v -> listener?.onItemClick(v, dataObject) }

        // The cover is shown only when a cover photo exists and its sCover src is non-empty, and
        // is hidden otherwise. Cover visibility is therefore set on every bind.
        if (news.hasCoverPhoto()) {
            val src = news.coverSrc?.sCover?.src
            if (!TextUtils.isEmpty(src)) {
                cover.visibility = View.VISIBLE
                cover.setImageURI(Uri.parse(src))
            } else {
                cover.visibility = View.GONE
            }
        } else {
            cover.visibility = View.GONE
        }


        // Mark tags are stripped from the title before display; a null title leaves the text null.
        title.text = news.title?.stripMarkTags()
        val titleColorRes = if (ClickTracker.isRead(news.newsId)) {
            R.color.vh_news_title_read
        } else {
            R.color.vh_news_title
        }
        title.setTextColor(AppUtils.getColor(titleColorRes))

        // For LimitFree, a restExpiredTime of 0 or below shows bg_border_ee_1dp and a positive
        // value shows limited. Paid shows vip_1, and Free hides the indicator.
        when (news.paidNewsType) {
            PaidNewsType.LimitFree -> {
                when {
                    news.restExpiredTime <= 0 -> {
                        paidContentIndicatorIv.setImageResource(R.drawable.bg_border_ee_1dp)
                    }
                    else -> {
                        paidContentIndicatorIv.setImageResource(R.drawable.limited)
                    }
                }
                paidContentIndicatorIv.visibility = View.VISIBLE
            }
            PaidNewsType.Paid -> {
                paidContentIndicatorIv.setImageResource(R.drawable.vip_1)
                paidContentIndicatorIv.visibility = View.VISIBLE
            }
            PaidNewsType.Free -> {
                paidContentIndicatorIv.visibility = View.GONE
            }
        }

        timestamp.text = news.publishDisplayString

        if (isShowQuoteAndFund) {
            // keywords inject
            if (news.keywords != null) {
                // Keywords go to the inherited injectKeywordTag with a null third argument and
                // 1111. With no keywords, the container is cleared and hidden.
                injectKeywordTag(keywordTagContainer, news.keywords!!, null, 1111)
            } else {
                keywordTagContainer.removeAllViews()
                keywordTagContainer.visibility = View.GONE
            }

            // news tags inject
            mInjectQuoteAndFund(quoteAndFundContainer, news)
        }
    }

    /**
     * Rebuilds the tag row from news.market. The layout is cleared first, then hidden when both
     * market and fundCategoryAbbr are null or empty. Otherwise it is made visible and receives the
     * cached view for each quote code found in NewsCombine.newsViewMap; codes missing from the map
     * add nothing.
     */
    private fun mInjectQuoteAndFund(layout: WrapLayout, news: News, isEncode: Boolean = false) {
        val quoteInfos = news.market
        val fundCategoryAbbr = news.fundCategoryAbbr

        layout.removeAllViews()
        if (quoteInfos.isNullOrEmpty() && fundCategoryAbbr.isNullOrEmpty()) {
            layout.visibility = View.GONE
        } else {
            layout.visibility = View.VISIBLE
            quoteInfos?.forEach { quote ->
                NewsCombine.newsViewMap[quote.code]?.let { quotePair ->
                    val quoteTag = quotePair
                    // A cached tag view may still sit in another row's layout. Android refuses to
                    // add a view that already has a parent, so the view is detached first.
                    quoteTag.parent?.let { it ->
                        (it as ViewGroup).removeView(quoteTag)
                    }
                    layout.addView(quoteTag)
                }
            }
        }
    }

    /**
     * Keeps the base-class contract by always asking for the keyword and quote tags.
     */
    override fun bindData(dataObject: Any?, newsType: NewsTab?) {
        bindData(dataObject, newsType, true)
    }

    fun bindData(notification: PushNotification) {
        title.text = notification.title

        // Read state for notifications comes from NotificationReadChecker under the Push tab, not
        // from ClickTracker.
        val titleColorRes =
                if (NotificationReadChecker.isRead(notification.id, NotificationTabAdapter.NotificationTab.Push)) {
                    R.color.vh_news_title_read
                } else {
                    R.color.vh_news_title
                }
        title.setTextColor(AppUtils.getColor(titleColorRes))

        if (notification.hasCoverPhoto()) {
            val src = notification.coverSrc?.sCover?.src
            if (!TextUtils.isEmpty(src)) {
                cover.visibility = View.VISIBLE
                cover.setImageURI(Uri.parse(src))
            } else {
                cover.visibility = View.GONE
            }
        } else {
            cover.visibility = View.GONE
        }

        timestamp.text = notification.publishDisplayString

        // The title switches to the read color at once on click, before the listener receives the
        // notification.
        itemView.setOnClickListener { v ->
            title.setTextColor(AppUtils.getColor(R.color.vh_news_title_read))
            listener?.onItemClick(v, notification)
        }
    }
}
