/*
 * Binds one tag search result row. The tag is shown with its highlight markup rendered, and a tap
 * on the row or on the toggle icon reports the stripped tag through a ResultListener. The icon's
 * selected state, read from TagFollowManager at bind time, picks the callback: onSuccess when the
 * tag is followed, onFailure when it is not. The listener is stored on every bind, so a rebind
 * replaces the previous one.
 */
package com.fenmevia.android.fragment.tag.widget

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.account.TagFollowManager
import app.listener.ResultListener
import app.quote.ext.stripMarkTags
import app.quote.ext.toHighlightedHtml
import analytics.AnalyticsAction
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.model.data.search.SearchTagResult

class SearchTagResultVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tagNameTv: AppCompatTextView = itemView.findViewById(R.id.tag_name)
    private val tagAddDeleteIv: AppCompatImageView = itemView.findViewById(R.id.tag_add_or_delete)

    private var onClickUpdateTagListener: ResultListener? = null

    fun bindData(result: SearchTagResult, onClickUpdateTagListener: ResultListener?) {
        this.onClickUpdateTagListener = onClickUpdateTagListener

        val formattedTagStr = result.tag.toHighlightedHtml()
        val tagStr = result.tag.stripMarkTags()

        tagNameTv.text = formattedTagStr

        // An empty stripped tag gets no click handling and an unselected icon. Both listeners are
        // cleared because a recycled holder would otherwise keep the previous row's handlers and
        // tag.
        if (tagStr.isNotEmpty()) {

            itemView.setOnClickListener { addOrRemove(tagStr) }

            tagAddDeleteIv.apply {
                isSelected = TagFollowManager.getInstance().isFollowed(tagStr)
                setOnClickListener { addOrRemove(tagStr) }
            }
        } else {
            itemView.setOnClickListener(null)
            tagAddDeleteIv.apply {
                isSelected = false
                setOnClickListener(null)
            }
        }
    }

    private fun addOrRemove(tagStr: String) {
        // This branches on the icon's selected state as bindData last set it, not on a fresh
        // TagFollowManager lookup.
        if (tagAddDeleteIv.isSelected) {
            onClickUpdateTagListener?.onSuccess(tagStr)
            MainApplication.appInstance.logEvent(AnalyticsAction.TAG_MANAGER_CLICK, "取消追蹤_$tagStr")
        } else {
            onClickUpdateTagListener?.onFailure(tagStr)
            MainApplication.appInstance.logEvent(AnalyticsAction.TAG_MANAGER_CLICK, "追蹤_$tagStr")
        }
    }
}
