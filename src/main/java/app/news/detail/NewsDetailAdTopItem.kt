package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

class NewsDetailAdTopItem : NewsDetailItem(NewsDetailItemType.News_Ad_UnderCover)
