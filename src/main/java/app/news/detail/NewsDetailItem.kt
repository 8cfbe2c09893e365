package app.news.detail

import app.news.state.NewsDetailState
import com.ixvito.library.control.RecyclerView.holder.PositionHolder
import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.model.type.NewsDetailItemType

open class NewsDetailItem(itemType: NewsDetailItemType) : PositionHolder() {
    var state: NewsDetailState = NewsDetailState.NORMAL
    var isSelected: Boolean = false
    open var config: NewsTab? = null

    /**
     * Stores the item type's enum ordinal as the position, so reordering NewsDetailItemType
     * changes every item's value.
     */
    init {
        this.setPosition(itemType.ordinal)
    }
}
