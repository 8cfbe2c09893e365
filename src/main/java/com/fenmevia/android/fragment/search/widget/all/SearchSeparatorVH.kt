/*
 * Binds a section header with a title and an optional action link, which appears only when the
 * data carries a click listener.
 */
package com.fenmevia.android.fragment.search.widget.all

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.R
import com.fenmevia.android.model.data.search.SearchSeparator

class SearchSeparatorVH(itemView: View) : BaseSearchResultVH(itemView) {

    private var titleTv: AppCompatTextView = itemView.findViewById(R.id.separator_title)
    private var actionTv: AppCompatTextView = itemView.findViewById(R.id.separator_action_string)

    override fun bindData(data: Any?) {
        // Other data leaves the views as they were.
        if (data is SearchSeparator) {
            titleTv.text = data.separatorTitle

            // The listener alone decides visibility. With one, the action text, handler and colour
            // are applied; without one, the link is hidden and its old handler dropped, so a
            // recycled header never fires a stale action.
            if (data.actionOnClickListener != null) {
                actionTv.text = data.actionString
                actionTv.visibility = View.VISIBLE
                actionTv.setOnClickListener(data.actionOnClickListener)
                actionTv.setTextColor(AppUtils.getColor(data.actionStringColorRes))
            } else {
                actionTv.visibility = View.GONE
                actionTv.setOnClickListener(null)
            }
        }
    }
}
