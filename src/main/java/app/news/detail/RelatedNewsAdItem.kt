/*
 * A news detail row with no data, typed as the related-news ad slot.
 */
package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

class RelatedNewsAdItem : NewsDetailItem(NewsDetailItemType.News_Ad_Related_News)
