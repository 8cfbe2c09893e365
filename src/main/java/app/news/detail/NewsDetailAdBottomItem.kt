/*
 * An article-page row with no data, whose type News_Ad_Bottom alone picks its holder.
 */
package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

class NewsDetailAdBottomItem : NewsDetailItem(NewsDetailItemType.News_Ad_Bottom)
