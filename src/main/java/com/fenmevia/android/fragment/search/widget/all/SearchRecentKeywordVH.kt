/*
 * Shows one recent search keyword. Tapping the row logs a navigation event that carries the
 * keyword and opens the all-results screen for it. Tapping the remove icon forwards to whatever
 * listener setOnClickRemoveListener stored. That listener is read when the click happens, so it
 * can be set before or after bindData.
 */
package com.fenmevia.android.fragment.search.widget.all

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import analytics.AnalyticsAction
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.SearchAllResultActivity

class SearchRecentKeywordVH(itemView: View): BaseSearchResultVH(itemView) {

    private var keywordTv: AppCompatTextView = itemView.findViewById(R.id.recent_keyword)
    private var removeKeywordIv: AppCompatImageView = itemView.findViewById(R.id.icon_remove)
    private var onClickListener: View.OnClickListener? = null

    override fun bindData(item: Any?) {
        // Items that are not strings return early and leave the row as it was last bound.
        if (item !is String) {
            return
        }
        keywordTv.text = item

        removeKeywordIv.setOnClickListener {
            onClickListener?.onClick(it)
        }
        itemView.setOnClickListener {
            MainApplication.app.logEvent(AnalyticsAction.NAVIGATION_CLICK, "搜尋_最近搜尋_$item")
            // The cast uses as?, so a context that is not an Activity is passed on as null.
            SearchAllResultActivity.start(itemView.context as? Activity, item)
        }
    }

    fun setOnClickRemoveListener(onClickListener: View.OnClickListener) {
        this.onClickListener = onClickListener
    }
}
