/*
 * Holds the member-service request paths that the service interfaces pass to their Retrofit
 * annotations. Each path starts with a slash, so Retrofit resolves it from the host root. With the
 * member API host, API_USER_PROFILE becomes /member-always-right/api/v1/user/profile on that host.
 */
package com.fenmevia.android.network.manager.memberservice.util

object MsConstant {

    /**
     * These private bases are used by the constants below, which may only read them once they
     * are declared.
     */
    private const val ENDPOINT_MS_V1_BASE = "/member-always-right/api/v1/news"
    private const val ENDPOINT_MS_V1_USER_BASE = "/member-always-right/api/v1/user"
    private const val ENDPOINT_MS_V1_PORTFOLIO_BASE = "/member-always-right/api/v1/portfolios"
    private const val ENDPOINT_MS_NOTIFICATION_V1_BASE = "/member-always-right/api/v1/notification"

    /**
     * 用戶
     */
    const val API_USER_PROFILE = "$ENDPOINT_MS_V1_USER_BASE/profile"

    /**
     *  自選股
     */
    const val API_GET_PORTFOLIO = ENDPOINT_MS_V1_PORTFOLIO_BASE
    /**
     * Get, add, update and delete all share the bare portfolio path, and the HTTP method in
     * PortfolioService picks the operation.
     */
    const val API_ADD_PORTFOLIO = ENDPOINT_MS_V1_PORTFOLIO_BASE
    const val API_ADD_MULTIPLE_PORTFOLIO = "$ENDPOINT_MS_V1_PORTFOLIO_BASE/{product_id}"
    const val API_UPDATE_PORTFOLIO = ENDPOINT_MS_V1_PORTFOLIO_BASE
    const val API_UPDATE_PORTFOLIO_BY_TYPE = "$ENDPOINT_MS_V1_PORTFOLIO_BASE/{product_type}"
    const val API_DELETE_PORTFOLIO = ENDPOINT_MS_V1_PORTFOLIO_BASE
    /**
     * Same template as API_ADD_MULTIPLE_PORTFOLIO: POST adds a batch and DELETE removes entries
     * for that product.
     */
    const val API_DELETE_MULTIPLE_PORTFOLIO = "$ENDPOINT_MS_V1_PORTFOLIO_BASE/{product_id}"
    const val API_CREATE_PORTFOLIO = "$ENDPOINT_MS_V1_PORTFOLIO_BASE/groups/{groupId}/create"
    const val API_RENAME_PORTFOLIO = "$ENDPOINT_MS_V1_PORTFOLIO_BASE/groups/{groupId}/name"

    /**
     * 關鍵字追蹤
     */
    const val API_GET_TAGS = "$ENDPOINT_MS_V1_BASE/tags"
    const val API_ADD_TAG = "$ENDPOINT_MS_V1_BASE/tag"
    const val API_DELETE_TAGS = "$ENDPOINT_MS_V1_BASE/tags/{tags}"
    const val API_TRACKED_TAG = "$ENDPOINT_MS_V1_BASE/tags/{tag}/tracked"

    /**
     * This is the only path built on the notification base.
     */
    const val API_CANCEL_IN_WEB_NOTIFICATION = "$ENDPOINT_MS_NOTIFICATION_V1_BASE/in-web/cancel"
}
