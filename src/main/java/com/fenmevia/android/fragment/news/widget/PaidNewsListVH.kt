/*
 * Binds a News item into a paid-article row with a cover, title, summary, a read-more link, a
 * time-and-source line and a countdown strip. Both the row and the read-more text hand the same
 * item to the inherited listener. The countdown strip appears only for LimitFree news whose
 * restExpiredTime is not negative, and it is started from that value on each bind.
 */
package com.fenmevia.android.fragment.news.widget

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.common.constant.PaidNewsType
import com.fenmevia.android.common.widget.countdown.CountDownTimerView
import com.fenmevia.android.model.data.news.News
import com.facebook.drawee.view.SimpleDraweeView

class PaidNewsListVH(itemView: View) : BaseNewsVH(itemView) {
    private val title: AppCompatTextView = itemView.findViewById(R.id.news_title)
    private val cover: SimpleDraweeView = itemView.findViewById(R.id.news_cover)
    private val contentContainer: View = itemView.findViewById(R.id.news_content_container)
    private val contentTv: AppCompatTextView = itemView.findViewById(R.id.news_content)
    private val readMoreTv: AppCompatTextView = itemView.findViewById(R.id.news_content_read_more)
    private val authorAndTimeStampTv: AppCompatTextView = itemView.findViewById(R.id.news_timestamp_author)

    private val countDownTimerContainer: RelativeLayout = itemView.findViewById(R.id.count_down_timer_container)
    private val countDownTimerView: CountDownTimerView = itemView.findViewById(R.id.count_down_timer)
    private val countDownTimerTv: AppCompatTextView = itemView.findViewById(R.id.count_down_timer_text)


    override fun bindData(dataObject: Any?, newsType: NewsTab?) {
        if (dataObject !is News) return
        val news: News = dataObject

        itemView.setOnClickListener { v -> listener?.onItemClick(v, dataObject) }

        // Same cover rule as the list row: the cover is visible only when the sCover src is
        // non-empty.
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

        title.text = news.title
        contentTv.text = news.summary
        readMoreTv.setOnClickListener { listener?.onItemClick(it, dataObject) }
        // Joins the time and source with a bar; for example "10:30" and "Wire" give "10:30 |
        // Wire".
        val authorAndTimeStamp = "${news.publishDisplayString} | ${news.source}"
        authorAndTimeStampTv.text = authorAndTimeStamp

        when (news.paidNewsType) {
            PaidNewsType.Paid, PaidNewsType.Free -> {
                countDownTimerContainer.visibility = View.GONE
            }
            PaidNewsType.LimitFree -> {
                val restTime = news.restExpiredTime
                // A negative restTime hides the strip, while exactly zero still shows it.
                if (restTime >= 0) {
                    countDownTimerContainer.visibility = View.VISIBLE
                    // At or below 3600000 (for example 1800000, or 3600000 itself), the strip uses
                    // the sys_anue_red colors and enables the timer view. Above that (for example
                    // 7200000), it uses the common_black colors and disables the timer view.
                    if (restTime <= 3600000) {
                        countDownTimerContainer.setBackgroundColor(AppUtils.getColor(R.color.sys_anue_red_10))
                        countDownTimerView.setEnabled(true)
                        countDownTimerTv.setTextColor(AppUtils.getColor(R.color.sys_anue_red))
                    } else {
                        countDownTimerContainer.setBackgroundColor(AppUtils.getColor(R.color.common_black_e5))
                        countDownTimerView.setEnabled(false)
                        countDownTimerTv.setTextColor(AppUtils.getColor(R.color.common_black_55))
                    }
                    // start2 receives the remaining value as read at bind time, whichever color
                    // branch was taken.
                    countDownTimerView.start2(restTime)
                } else {
                    countDownTimerContainer.visibility = View.GONE
                }
            }
        }
    }
}
