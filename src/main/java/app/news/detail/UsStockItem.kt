/*
 * An article-page row of type News_Us_Stock that carries a list of Market entries.
 */
package app.news.detail

import com.fenmevia.android.model.data.news.Market
import com.fenmevia.android.model.type.NewsDetailItemType

class UsStockItem(val markets: List<Market>) : NewsDetailItem(NewsDetailItemType.News_Us_Stock)
