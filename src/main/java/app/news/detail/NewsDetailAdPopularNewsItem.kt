/*
 * An article-page row with no data, whose type News_Ad_Popular_News alone picks its holder.
 */
package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

class NewsDetailAdPopularNewsItem : NewsDetailItem(NewsDetailItemType.News_Ad_Popular_News)
