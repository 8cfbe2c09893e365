/*
 * Fills a wrapping container with one tappable text chip per trending keyword. Each chip logs the
 * tap, saves the keyword to recent searches and then opens the full search for it, in that order.
 */
package com.fenmevia.android.fragment.search.widget.all

import com.fenmevia.android.common.widget.WrapLayout
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import analytics.AnalyticsAction
import app.util.RecentSearchStore
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.SearchAllResultActivity
import com.fenmevia.android.model.data.search.TagPool

class SearchResultTagPoolVH(itemView: View) : BaseSearchResultVH(itemView) {

    private var tagPoolContainer: WrapLayout = itemView.findViewById(R.id.tag_container)

    /**
     * Builds the chip in code at 17sp in a fixed colour and appends it, so chips appear in tag
     * order and duplicate tags give duplicate chips.
     */
    private fun addKeywordTagView(inflater: LayoutInflater, parent: WrapLayout, keyword: String) {
        val keywordTextView = AppCompatTextView(parent.context).apply {
            text = keyword
            textSize = 17f
            setTextColor(AppUtils.getColor(R.color.sys_anue_blue_1))
            setOnClickListener {
                MainApplication.app.logEvent(AnalyticsAction.NAVIGATION_CLICK, "搜尋_熱搜_$keyword")
                RecentSearchStore.addRecentKeyword(keyword)
                // Needs the container's context to be an Activity, or the cast throws.
                SearchAllResultActivity.start(parent.context as Activity, keyword)
            }
        }
        parent.addView(keywordTextView)
    }

    override fun bindData(data: Any?) {
        if (data !is TagPool) return

        // Clears the chips from the previous bind so that rebinding does not duplicate them; an
        // empty tag list leaves the container empty.
        tagPoolContainer.removeAllViews()
        val inflater = LayoutInflater.from(itemView.context)
        for (tag in data.tags) {
            addKeywordTagView(inflater, tagPoolContainer, tag.tag)
        }
    }
}
