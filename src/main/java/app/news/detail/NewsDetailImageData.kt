package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

/** A body image: its address, size and caption (shown under it), and the link the article gives it. */
class NewsDetailImageData(val imageUri: String?, val width: Int, val height: Int, val signature: String?, val link: String?) :
    NewsDetailItem(NewsDetailItemType.News_Image)
