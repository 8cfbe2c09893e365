package com.fenmevia.android.fragment.news.widget.detail

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.fenmevia.android.R
import com.fenmevia.android.model.type.NewsDetailItemType
import app.news.detail.NewsSectionItem

/**
 * Shows a section header made of a title and an icon. fillData copies both from the item; a null
 * item leaves the previous values. The !! throws when parent is null.
 */
class NewsDetailSectionVH(parent: ViewGroup?, type: NewsDetailItemType) : NewsDetailBaseViewHolder<NewsSectionItem?>(parent!!, type) {

    private var title: AppCompatTextView? = null
    var newsSectionImage: AppCompatImageView? = null

    override fun findViews(view: View?) {
        title = view!!.findViewById(R.id.news_text)
        newsSectionImage = view.findViewById(R.id.news_section_image)
    }

    override fun fillData(item: NewsSectionItem?, position: Int) {
        item?.let {
            title?.text = item.title
        }
        item?.let {
            // The !! requires findViews to have found the image view first.
            newsSectionImage!!.setImageDrawable(it.icon)
        }
    }
}
