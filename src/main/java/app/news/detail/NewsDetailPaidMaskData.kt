/*
 * An article-page row with no data, whose type News_Paid_Content alone picks its holder.
 */
package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

class NewsDetailPaidMaskData : NewsDetailItem(NewsDetailItemType.News_Paid_Content)
