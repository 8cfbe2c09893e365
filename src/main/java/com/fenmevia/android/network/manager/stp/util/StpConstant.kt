/*
 * Collects the relative request paths for the stp service, each built by string templates on one
 * base path. Braced segments such as {postId} are placeholders that the request code fills in.
 */
package com.fenmevia.android.network.manager.stp.util

object StpConstant {

    private const val BASE_ENDPOINT = "/ho_api/1/stp"

    private const val ENDPOINT_STP_POST_V1_BASE = "$BASE_ENDPOINT/posts"
    private const val ENDPOINT_STP_ME_V1_BASE = "$BASE_ENDPOINT/me"

    /**
     * Resolves to /ho_api/1/stp/posts/latest.
     */
    const val API_GET_LATEST = "$ENDPOINT_STP_POST_V1_BASE/latest"
    const val API_GET_POPULAR = "$ENDPOINT_STP_POST_V1_BASE/popular"

    const val API_POST_POST_NEWS_POST = "$BASE_ENDPOINT/news/{newsId}/post"
    const val API_POST_POST_PRODUCT_POST = "$BASE_ENDPOINT/products/{symbolId}/post"
    const val API_POST_GET_HASH_TAG_POSTS = "$BASE_ENDPOINT/hashtag/{hashTag}/posts"

    const val API_POST_GET_NEWS_POSTS = "$BASE_ENDPOINT/news/{newsId}/posts"
    const val API_POST_GET_PRODUCT_POSTS = "$BASE_ENDPOINT/products/{symbolId}/posts"

    const val API_POST_CREATE_POST = "$BASE_ENDPOINT/post"
    /**
     * This is the same string as API_POST_DELETE_POST, and the like and follow constants also
     * share paths in pairs, so the strings alone cannot tell them apart.
     */
    const val API_GET_POST = "$BASE_ENDPOINT/post/{postId}"
    const val API_POST_DELETE_POST = "$BASE_ENDPOINT/post/{postId}"

    /**
     * Resolves to /ho_api/1/stp/{postId}/posts, with no post segment before the id.
     */
    const val API_GET_COMMENTS = "$BASE_ENDPOINT/{postId}/posts"

    const val API_POST_LIKE = "$BASE_ENDPOINT/like/{postId}"
    const val API_DELETE_LIKE = "$BASE_ENDPOINT/like/{postId}"
    const val API_POST_FOLLOW_USER = "$BASE_ENDPOINT/follow/{cognitoId}"
    const val API_DELETE_UNFOLLOW_USER = "$BASE_ENDPOINT/follow/{cognitoId}"

    const val API_POST_REPORT_ABUSE = "$BASE_ENDPOINT/report/{postId}"

    const val API_GET_NEWS_REACTION = "$BASE_ENDPOINT/news/{newsId}/reaction"
    const val API_GET_PRODUCT_REACTION = "$BASE_ENDPOINT/products/{symbolId}/reaction"
    const val API_GET_FOLLOW_STATUS = "$BASE_ENDPOINT/me/following/{cognitoId}"

    const val API_GET_USER_POSTS = "$BASE_ENDPOINT/member/{cognitoId}/posts"
    const val API_GET_USER_REACTION = "$BASE_ENDPOINT/member/{cognitoId}/reaction"
    const val API_GET_USER_PROFILE = "$BASE_ENDPOINT/member/{cognitoId}/profile"

    /**
     * This is the only path built on the me base, giving /ho_api/1/stp/me/notifications.
     */
    const val API_GET_MY_NOTIFICATIONS = "$ENDPOINT_STP_ME_V1_BASE/notifications"

    const val tag = "StpApiTag"
}
