package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

/**
 * The article's attachment: its address; the file name is the last part of it. The article's data gives no page count
 * or file size, so those stay 0 unless a caller passes them.
 */
class NewsDetailPdfData(val url: String, val categoryId: Int, val title: String?, val newsId: Int, val pageCount: Int = 0, val fileSize: Long = 0) :
    NewsDetailItem(NewsDetailItemType.News_Pdf_Download) {
    val fileName: String
        get() = url.substringAfterLast('/')
}
