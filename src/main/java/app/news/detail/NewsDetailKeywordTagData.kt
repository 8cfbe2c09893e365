/*
 * An article-page row of type News_Keyword_Tag that carries the keyword strings.
 */
package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

class NewsDetailKeywordTagData(val keywords: List<String>) : NewsDetailItem(NewsDetailItemType.News_Keyword_Tag)
