/*
 * An article-page row of type News_Ad_Comment_Post_bar that carries a click listener, exposed to
 * Java as a plain field.
 */
package app.news.detail

import android.view.View
import com.fenmevia.android.model.type.NewsDetailItemType

class NewsDetailPostBarData(@JvmField val clickListener: View.OnClickListener) : NewsDetailItem(NewsDetailItemType.News_Ad_Comment_Post_bar)
