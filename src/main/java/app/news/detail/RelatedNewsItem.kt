/*
 * An article row of type News_RelativeNews that holds one related story, its index and an
 * overriding settable config. isFree simply returns the base class's isFreeNews.
 */
package app.news.detail

import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.model.data.news.RelatedNews
import com.fenmevia.android.model.type.NewsDetailItemType

class RelatedNewsItem(val news: RelatedNews, config: NewsTab?, val index: Int) : NewsDetailItem(NewsDetailItemType.News_RelativeNews) {
    override var config: NewsTab? = config

    fun isFree(): Boolean = isFreeNews()
}
