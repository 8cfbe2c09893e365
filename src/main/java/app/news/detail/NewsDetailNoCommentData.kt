/*
 * An article-page row of type News_No_Comment that carries the article's NewsDetail, which may be
 * null.
 */
package app.news.detail

import com.fenmevia.android.model.data.news.detail.NewsDetail
import com.fenmevia.android.model.type.NewsDetailItemType

class NewsDetailNoCommentData(val item: NewsDetail?) : NewsDetailItem(NewsDetailItemType.News_No_Comment)
