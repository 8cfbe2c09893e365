/*
 * A text row with an optional key, its mentioned-product map, and an expandable flag that defaults
 * to false.
 */
package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

class TextItem(val key: String?, val text: String, val mentionedProducts: HashMap<String, String>, val isExpandable : Boolean = false) : NewsDetailItem(NewsDetailItemType.News_Text)
