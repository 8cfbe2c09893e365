/*
 * Builds the relative request paths for the fund service as compile-time string constants. Each
 * public path is assembled from one private versioned base, so every route starts with /fund/api
 * and then a version segment. Braced segments such as {fundId} or {linkedSymbol} are placeholders
 * that must be filled for each request.
 */
package com.fenmevia.android.network.manager.fund.util

object FundConstant {


    /**
     * Every base below extends this root, so changing it moves all fund and search paths at once.
     */
    private const val ENDPOINT_FUND = "/fund/api"
    /**
     * The bases differ only in the version segment, for example /fund/api/v1/funds, so a route
     * changes version by switching which base it interpolates.
     */
    private const val ENDPOINT_FUND_V1_BASE = "${ENDPOINT_FUND}/v1/funds"
    private const val ENDPOINT_FUND_V2_BASE = "${ENDPOINT_FUND}/v2/funds"
    private const val ENDPOINT_FUND_V3_BASE = "${ENDPOINT_FUND}/v3/funds"
    /**
     * Search has its own base outside /funds, so RETROFIT_SEARCH_FUND_MARKET resolves to
     * /fund/api/v2/search/fund.
     */
    private const val ENDPOINT_SEARCH_V2_BASE = "${ENDPOINT_FUND}/v2/search"


    /**
     *  新聞相關基金
     */
    const val GET_NEWS_RELATED_FUND = "${ENDPOINT_FUND_V1_BASE}/performance/{linkedSymbol}"

    /**
     * 新聞相關基金賣出訊號
     */
    const val GET_FUND_TRADING_SIGNAL = "${ENDPOINT_FUND_V1_BASE}/{fundId}/tradingSignal"

    /**
     * 新聞相關基金行銷文案
     */
    const val GET_FUND_VENDOR_AD = "${ENDPOINT_FUND_V1_BASE}/vendorAds/{fundId}"


    /**
     * 型錄資訊
     */
    const val RETROFIT_FUND_PROFILE = "${ENDPOINT_FUND_V1_BASE}/{fundId}/detail"

    /**
     * 基金排行
     */
    const val RETROFIT_FUND_RANK = "${ENDPOINT_FUND_V2_BASE}/rank"
    /**
     * Rank order options stay on v1 although the rank list is on v2, giving
     * /fund/api/v1/funds/rank/filters versus /fund/api/v2/funds/rank.
     */
    const val RETROFIT_FUND_RANK_ORDER_OPTION = "${ENDPOINT_FUND_V1_BASE}/rank/filters"

    const val RETROFIT_FUND_FILTER_OPTION = "${ENDPOINT_FUND_V2_BASE}/filters"

    /**
     * 搜尋基金
     */
    const val RETROFIT_SEARCH_FUND_MARKET = "${ENDPOINT_SEARCH_V2_BASE}/fund"

    /**
     * 各情緒分布
     */
    const val RETROFIT_FUND_HYBRID = "${ENDPOINT_FUND_V2_BASE}/{fundId}/hybrid"

    /**
     * 各地區分布
     */
    const val RETROFIT_FUND_REGIONS = "${ENDPOINT_FUND_V1_BASE}/{fundId}/regions"

    /**
     * 各產業占比
     */
    const val RETROFIT_FUND_INDUSTRIES = "${ENDPOINT_FUND_V1_BASE}/{fundId}/industries"

    /**
     * 市場風格
     */
    const val RETROFIT_FUND_ASSETS = "${ENDPOINT_FUND_V1_BASE}/{fundId}/assets"

    /**
     * 基金配息
     */
    const val RETROFIT_FUND_DIVIDEND = "${ENDPOINT_FUND_V1_BASE}/{fundId}/dividend"

    /**
     * 基金績效
     */
    const val RETROFIT_FUND_PERFORMANCE = "${ENDPOINT_FUND_V1_BASE}/{fundId}/performance"

    /**
     * 基金淨值曲線
     */
    const val RETROFIT_FUND_NAV = "${ENDPOINT_FUND_V1_BASE}/{fundId}/nav"

    /**
     * 基金淨值歷史
     */
    const val RETROFIT_FUND_HISTORY_PERFORMANCE = "${ENDPOINT_FUND_V1_BASE}/{fundId}/history/performance"

    /**
     * 基金持股
     */
    const val RETROFIT_FUND_HOLDINGS = "${ENDPOINT_FUND_V1_BASE}/{fundId}/holdings"

    /**
     * 基金重點摘要與名稱
     */
    const val RETROFIT_FUND_TAGS = "${ENDPOINT_FUND_V1_BASE}/{fundId}/tags"

    /**
     * 查詢指定基金資訊
     */
    const val RETROFIT_FUND_GET_FUND_DETAIL = "$ENDPOINT_FUND_V3_BASE/{fenmeviaIds}"


}
