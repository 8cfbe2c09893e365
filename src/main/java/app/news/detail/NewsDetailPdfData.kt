package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

/** The article's attachment: its address; the file name is the last part of it. */
class NewsDetailPdfData(val url: String, val categoryId: Int, val title: String?, val newsId: Int) :
    NewsDetailItem(NewsDetailItemType.News_Pdf_Download) {
    val fileName: String
        get() = url.substringAfterLast('/')
}
