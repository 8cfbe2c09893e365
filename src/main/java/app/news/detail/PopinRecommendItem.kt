/*
 * A news detail row that holds the URL for the recommendation view.
 */
package app.news.detail

import com.fenmevia.android.model.type.NewsDetailItemType

class PopinRecommendItem(val url: String) : NewsDetailItem(NewsDetailItemType.News_Popin_Recommend_View)
