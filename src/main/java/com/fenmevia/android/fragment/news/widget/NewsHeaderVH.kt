/*
 * Binds a News item into a header card: a cover taken from lCover or from a fallback drawable, the
 * title, a paid-status badge and the quote/fund tags. Data that is not a News is ignored. A click
 * hands the item to the inherited listener.
 */
package com.fenmevia.android.fragment.news.widget

import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.common.constant.PaidNewsType
import com.fenmevia.android.common.widget.WrapLayout
import com.fenmevia.android.model.data.news.News
import com.facebook.drawee.view.SimpleDraweeView

class NewsHeaderVH(itemView: View) : BaseNewsVH(itemView) {

    private val cover: SimpleDraweeView = itemView.findViewById(R.id.news_cover)
    private val paidContentIndicatorIv: AppCompatImageView = itemView.findViewById(R.id.news_free_or_paid_content)
    private val title: AppCompatTextView = itemView.findViewById(R.id.news_title)
    private val quoteAndFundContainer: WrapLayout = itemView.findViewById(R.id.news_tag_container)

    override fun bindData(dataObject: Any?, newsType: NewsTab?) {
        if (dataObject !is News) return
        val news: News = dataObject

        itemView.setOnClickListener { v -> listener?.onItemClick(v, dataObject) }

        if (news.hasCoverPhoto()) {
            news.coverSrc?.lCover?.src?.let { src ->
                if (src.isNotEmpty()) {
                    cover.setImageURI(Uri.parse(src))
                }
            }
        } else {
            // When there is no cover photo, newsType must be non-null here. Its defaultImage is
            // used unless it is -1, in which case newsimg_dummy_breaking is shown.
            if (newsType!!.defaultImage != -1) {
                cover.setActualImageResource(newsType.defaultImage)
            } else {
                cover.setActualImageResource(R.drawable.newsimg_dummy_breaking)
            }
        }

        title.text = news.title
        // Paid always shows vip_1 and Free hides the badge. LimitFree shows limited while
        // restExpiredTime is above 0 and vip_1 once it is 0 or below, so values of 0 and -5 both
        // give vip_1.
        when (news.paidNewsType) {
            PaidNewsType.LimitFree -> {
                if (news.restExpiredTime <= 0) {
                    paidContentIndicatorIv.setImageResource(R.drawable.vip_1)
                } else {
                    paidContentIndicatorIv.setImageResource(R.drawable.limited)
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
        // The extra true argument goes to the inherited injectQuoteAndFund, unlike the call in the
        // column row.
        injectQuoteAndFund(quoteAndFundContainer, news, true)
    }
}
