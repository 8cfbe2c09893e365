/*
 * An article row of type News_Table that holds a table as rows of ContentJson cells, plus a
 * string-to-string map of mentioned products.
 */
package app.news.detail

import com.fenmevia.android.model.data.news.detail.ContentJson
import com.fenmevia.android.model.type.NewsDetailItemType

class TableItem(val rows: ArrayList<ArrayList<ContentJson>>, val mentionedProduct: HashMap<String, String>) :
    NewsDetailItem(NewsDetailItemType.News_Table)
