/*
 * An article-page row of type News_Ad_Keyword_Banner that carries an ad unit id, which may be
 * null.
 */
package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

class NewsDetailAdKeywordBannerItem(val adUnitId: String?) : NewsDetailItem(NewsDetailItemType.News_Ad_Keyword_Banner)
