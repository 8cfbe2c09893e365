/*
 * Base row of the news detail list. Each row stores its item type's ordinal as the holder position
 * and carries a font level, a free-article flag and an optional tab config.
 */
package app.news.detail

import app.font.FontLevel
import com.ixvito.library.control.RecyclerView.holder.PositionHolder
import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.model.type.NewsDetailItemType

open class NewsDetailItem(itemType: NewsDetailItemType) : PositionHolder() {
    var state: FontLevel = FontLevel.NORMAL
    var isSelected: Boolean = false
    open var config: NewsTab? = null

    init {
        // The position holds the view type's enum ordinal, not a list index, so reordering
        // NewsDetailItemType changes this value.
        this.position = itemType.ordinal
    }

    fun updateFontLevel(level: FontLevel) {
        state = level
    }

    /** isSelected holds whether the article is free; the caller passes that. */
    fun updatePaidState(isFree: Boolean) {
        isSelected = isFree
    }

    fun isFreeNews(): Boolean = isSelected

    fun updateNewsTab(newsTab: NewsTab?) {
        config = newsTab
    }
}
