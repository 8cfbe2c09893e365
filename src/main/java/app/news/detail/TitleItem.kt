/*
 * The article's title row, holding the title text and a signature string.
 */
package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

class TitleItem(val title: String, val signature: String) : NewsDetailItem(NewsDetailItemType.News_Title)
