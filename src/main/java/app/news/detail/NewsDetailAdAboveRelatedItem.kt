/*
 * An article-page row with no data, whose type News_Ad_AboveRelatedNews alone picks its holder.
 */
package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

class NewsDetailAdAboveRelatedItem : NewsDetailItem(NewsDetailItemType.News_Ad_AboveRelatedNews)
