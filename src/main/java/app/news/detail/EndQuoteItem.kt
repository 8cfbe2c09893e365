package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

class EndQuoteItem : NewsDetailItem(NewsDetailItemType.News_End_Quote) {
    /**
     * quoteIndex stays zero until a caller assigns one.
     */
    var quoteIndex: Int = 0

    /** The article's category, whose end-of-article ad text this row shows. */
    fun updateCategoryId(categoryId: Int) {
        quoteIndex = categoryId
    }
}
