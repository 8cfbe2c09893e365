package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

/** The products the article mentions, as symbols joined with ','. */
class OtherProductsItem(val symbol: String) : NewsDetailItem(NewsDetailItemType.News_Stock)
