/*
 * An open article row with no data, of type News_Ad_UnderCover; subclasses share its type and
 * holder.
 */
package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

open class NewsDetailAdUnderCoverItem : NewsDetailItem(NewsDetailItemType.News_Ad_UnderCover)
