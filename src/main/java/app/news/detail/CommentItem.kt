/*
 * Wraps a single post as a comment row in the news detail list.
 */
package app.news.detail

import com.fenmevia.android.model.data.stp.PostInterface
import com.fenmevia.android.model.type.NewsDetailItemType

class CommentItem(val post : PostInterface) : NewsDetailItem(NewsDetailItemType.News_Comment)
