package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

/** The article's related funds, as fund ids joined with ';'. */
class NewsDetailFundItem(val newsId: String) : NewsDetailItem(NewsDetailItemType.News_Fund)
