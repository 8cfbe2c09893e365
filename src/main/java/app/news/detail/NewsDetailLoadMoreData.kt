/*
 * An article-page row with no data, whose type News_Load_More alone picks its holder.
 */
package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

class NewsDetailLoadMoreData : NewsDetailItem(NewsDetailItemType.News_Load_More)
