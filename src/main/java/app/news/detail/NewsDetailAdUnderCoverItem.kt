package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

class NewsDetailAdUnderCoverItem : NewsDetailItem(NewsDetailItemType.News_Ad_UnderCover)
