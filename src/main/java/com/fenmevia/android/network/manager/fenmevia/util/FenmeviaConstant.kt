/*
 * Builds the media API path templates at compile time. The private bases are chained by string
 * templates from the "/media/api" prefix, and the public constants append the endpoint tails.
 * Braced segments such as {slug} or {newsId} are placeholders that Retrofit fills from path
 * parameters. The relative paths start with "/", so Retrofit resolves them from the host root of
 * the client's base URL, while the ad constants are full URLs that Retrofit uses as they stand.
 */
package com.fenmevia.android.network.manager.fenmevia.util

object FenmeviaConstant {
    private const val ENDPOINT_FENMEVIA_MEDIA = "/media/api"
    private const val ENDPOINT_MEDIA_NEWS_V1_BASE = "$ENDPOINT_FENMEVIA_MEDIA/v1/news"
    private const val ENDPOINT_MEDIA_NEWS_LIST_V1_BASE = "$ENDPOINT_FENMEVIA_MEDIA/v1/newslist"
    /**
     * Nests under the newslist base, not the news base, so API_FUND_RELATED_NEWS expands to
     * "/media/api/v1/newslist/fund/{fundId}/relatedNews".
     */
    private const val ENDPOINT_MEDIA_FUND_V1_BASE = "$ENDPOINT_MEDIA_NEWS_LIST_V1_BASE/fund"
    private const val ENDPOINT_MEDIA_SEARCH_V2_BASE = "$ENDPOINT_FENMEVIA_MEDIA/v2/search"

    private const val ENDPOINT_NOTIFICATION = "$ENDPOINT_FENMEVIA_MEDIA/v1/notifications"
    private const val ENDPOINT_SYSTEM_NOTIFICATION = "$ENDPOINT_FENMEVIA_MEDIA/v1/system"
    /**
     * Single-lecture lookups use this v1 path, while the lecture list uses the v2 path on the next
     * line.
     */
    private const val ENDPOINT_LECTURE_NOTIFICATION = "$ENDPOINT_FENMEVIA_MEDIA/v1/system/notificationLectures"
    private const val ENDPOINT_LECTURE_NOTIFICATION_LIST = "$ENDPOINT_FENMEVIA_MEDIA/v2/system/notificationLectures"
    private const val ENDPOINT_CHAT_V1_BASE = "$ENDPOINT_FENMEVIA_MEDIA/v1/chat"

    private const val ENDPOINT_SUBSCRIPTION = "$ENDPOINT_FENMEVIA_MEDIA/v1/subscribe"

    const val API_NEWS_CATEGORY_BY_SLUG = "$ENDPOINT_MEDIA_NEWS_LIST_V1_BASE/category/{slug}"
    const val API_NEWS_DETAIL2 = "$ENDPOINT_MEDIA_NEWS_V1_BASE/{newsId}"
    const val API_NEWS_PAID_NEWS = "$ENDPOINT_MEDIA_NEWS_LIST_V1_BASE/sub"
    const val API_NEWS_RECOMMEND_TAG = "$ENDPOINT_MEDIA_NEWS_LIST_V1_BASE/recommend/tags"
    const val API_NEWS_GET_LATEST_NEWS_BY_SLUG = "$ENDPOINT_MEDIA_NEWS_LIST_V1_BASE/category/{slug}/latest"
    const val API_NEWS_LIST_POPULAR = "$ENDPOINT_MEDIA_NEWS_LIST_V1_BASE/categories"

    const val API_GET_NOTIFICATION_LIST = "$ENDPOINT_NOTIFICATION"
    const val API_GET_SYSTEM_NOTIFICATION_LIST = "$ENDPOINT_SYSTEM_NOTIFICATION/notifications"
    const val API_GET_SYSTEM_NOTIFICATION_DETAIL = "$ENDPOINT_SYSTEM_NOTIFICATION/notification/{notificationId}"
    const val API_GET_LECTURE_NOTIFICATION_LIST = "$ENDPOINT_LECTURE_NOTIFICATION_LIST"
    const val API_GET_LECTURE_NOTIFICATION = "$ENDPOINT_LECTURE_NOTIFICATION/{id}"

    const val API_POST_CHAT_MESSAGE = ENDPOINT_CHAT_V1_BASE

    const val API_FREE_TRIAL_ABILITY = "$ENDPOINT_SUBSCRIPTION/{product_id}/trial"

    const val API_GET_SEARCH_TAG_NEWS = ENDPOINT_MEDIA_SEARCH_V2_BASE
    const val API_QUOTE_SYMBOL_RELATED_NEWS = "$ENDPOINT_MEDIA_NEWS_LIST_V1_BASE/{symbolId}/news"
    const val API_FUND_RELATED_NEWS = "$ENDPOINT_MEDIA_FUND_V1_BASE/{fundId}/relatedNews"

    /**
     * These absolute URLs name their own host, so they do not depend on the base URL of the client
     * that calls them.
     */
    const val API_GET_NEWS_RELATED_STOCK_AD = "https://api.newsmedia.example/media/api/v1/adContents/NewsEndQuote_App"
    const val API_GET_NEWS_END_AD =  "https://api.newsmedia.example/media/api/v1/adNewsSuffixes/"
    const val API_GET_US_STOCK_SEMI_CONDUCTOR = "https://api.newsmedia.example/media/api/v1/adContents/usstock_list_semi_conductor"
    const val API_GET_US_STOCK_DEBT = "https://api.newsmedia.example/media/api/v1/adContents/usstock_list_debt"
    const val API_GET_ZALDERIX_OVERVIEW = "https://api.newsmedia.example/media/api/v1/adContents/overview_zalderix_list"
    const val API_GET_ZALDERIX_PERSONAL = "https://api.newsmedia.example/media/api/v1/adContents/personal_zalderix_list"
}
