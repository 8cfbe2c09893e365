/*
 * Holds the ESS endpoint paths, all built on one v1 base path.
 */
package com.fenmevia.android.network.manager.ess.util

object EssConstant {
    private const val ENDPOINT_ESS_V1_BASE = "/ess/api/v1"
    const val API_SEARCH_DRIVER = "$ENDPOINT_ESS_V1_BASE/oldDriver/name"
    const val API_SEARCH_NEWS = "$ENDPOINT_ESS_V1_BASE/news/keyword"
    const val API_SEARCH_QUOTE = "$ENDPOINT_ESS_V1_BASE/siteSearch/fundQuoteName"
    const val API_SEARCH_TAG = "$ENDPOINT_ESS_V1_BASE/tag"
    const val API_SEARCH_ALL = "$ENDPOINT_ESS_V1_BASE/siteSearch/main"
}
