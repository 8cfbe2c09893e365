package app.news.detail

import com.fenmevia.android.model.data.news.Cover
import com.fenmevia.android.model.type.NewsDetailItemType

/** A body image: its address, size and caption (shown under it), and the link the article gives it. */
class NewsDetailImageData(val imageUri: String?, val width: Int, val height: Int, val signature: String?, val link: String?) :
    NewsDetailItem(NewsDetailItemType.News_Image) {

    /** The article's cover picture with its caption. */
    constructor(cover: Cover, caption: String?) : this(cover.src, cover.width, cover.height, caption, null)
}
