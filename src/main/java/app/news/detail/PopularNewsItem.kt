/*
 * An article row of type News_PopularNews that holds one popular story and its index. It overrides
 * config with a settable property whose value starts as the constructor's.
 */
package app.news.detail

import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.model.data.news.PopularNews
import com.fenmevia.android.model.type.NewsDetailItemType

class PopularNewsItem(val news: PopularNews, config: NewsTab?, val index: Int) : NewsDetailItem(NewsDetailItemType.News_PopularNews) {
    override var config: NewsTab? = config
}
