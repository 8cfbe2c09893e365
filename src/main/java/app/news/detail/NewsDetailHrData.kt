/*
 * An article-page row with no data, whose type News_HR alone picks its holder.
 */
package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

class NewsDetailHrData : NewsDetailItem(NewsDetailItemType.News_HR)
