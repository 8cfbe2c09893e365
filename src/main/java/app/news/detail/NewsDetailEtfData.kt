/*
 * An article-page row of type News_Etf that carries a list of code strings.
 */
package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

class NewsDetailEtfData(val codes: List<String>) : NewsDetailItem(NewsDetailItemType.News_Etf)
