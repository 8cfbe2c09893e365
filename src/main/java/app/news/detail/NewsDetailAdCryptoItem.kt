/*
 * An article-page row with no data, whose type News_Ad_Crypto alone picks its holder.
 */
package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

class NewsDetailAdCryptoItem : NewsDetailItem(NewsDetailItemType.News_Ad_Crypto)
