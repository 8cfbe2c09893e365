/*
 * Builds the Retrofit path strings for the driver service interfaces by joining a few private base
 * prefixes with resource segments. They must be compile-time constants because annotation
 * arguments require constants. Each braced segment is filled by the @Path parameter of the same
 * name.
 */
package com.fenmevia.android.network.manager.driver.util

object DriverConstant {

    /**
     * This v1 prefix serves both the hot-driver list and the id-scoped driver resources.
     */
    private const val ENDPOINT_DRIVER_BASE = "/driver/api/v1/drivers"
    private const val ENDPOINT_MEMBER_V1_BASE = "/driver/api/v1/member"
    /**
     * Only the vendor list uses the v2 member base. Funds, assets and trading history stay on v1.
     */
    private const val ENDPOINT_MEMBER_V2_BASE = "/driver/api/v2/member"
    private const val ENDPOINT_DRIVER_V1_BASE = "/driver/api/v1"
    private const val ENDPOINT_DRIVER_V2_BASE = "/driver/api/v2"
    private const val ENDPOINT_CHART_V2_BASE = "/driver/api/v2/chart"

    /**
     * get 方法的API路徑
     */
    const val API_GET_HOT_DRIVERS = ENDPOINT_DRIVER_BASE
    /**
     * For example, driverId "42" resolves to /driver/api/v1/drivers/42.
     */
    const val API_GET_DRIVER_PERFORMANCE = "$ENDPOINT_DRIVER_BASE/{driverId}"
    const val API_GET_ASSET_RATIO = "$ENDPOINT_DRIVER_BASE/{driverId}/assetsRatio"
    /**
     * This path is keyed by performanceId rather than driverId, so callers pass the portfolio id.
     */
    const val API_GET_DRIVER_FUNDS = "$ENDPOINT_DRIVER_BASE/{performanceId}/funds"
    const val API_GET_DRIVER_ASSETS = "$ENDPOINT_DRIVER_BASE/{performanceId}/assets"
    /**
     * The full and dividend-only history calls share this path and differ only in the onlyDividend
     * query.
     */
    const val API_GET_DRIVER_TRADING_HISTORY = "$ENDPOINT_DRIVER_BASE/{performanceId}/tradingHistories"
    const val API_GET_DRIVER_AVATAR_URL = "$ENDPOINT_DRIVER_BASE/{driverId}/avatarPreSignedUrl"
    const val API_GET_BIND_INFO = "$ENDPOINT_DRIVER_BASE/{driverId}/bindInfo"
    /**
     * The literal nickname segment sits where {driverId} would go, and driverId is sent as a query
     * instead.
     */
    const val API_GET_CHECK_NICKNAME_VALID = "$ENDPOINT_DRIVER_BASE/nickname/valid"
    const val API_GET_MY_FUNDS = "$ENDPOINT_MEMBER_V1_BASE/vendors/{vendorId}/funds"
    const val API_GET_MY_ASSETS = "$ENDPOINT_MEMBER_V1_BASE/vendors/{vendorId}/assets"
    const val API_GET_MY_TRADING_HISTORY = "$ENDPOINT_MEMBER_V1_BASE/vendors/{vendorId}/tradingHistories"
    const val API_GET_VENDORS_LIST = "$ENDPOINT_MEMBER_V2_BASE/vendors"
    const val API_GET_DRIVER_PROFILE = "$ENDPOINT_DRIVER_V1_BASE/me"
    const val API_GET_PERFORMANCE_CHART = "$ENDPOINT_CHART_V2_BASE/{driverId}/performance"

    /**
     * post 方法的API路徑
     */
    const val API_POST_BIND_DRIVER_ACCOUNT = "$ENDPOINT_MEMBER_V1_BASE/bindDriverAccount"
    const val API_POST_UNBIND = "$ENDPOINT_DRIVER_BASE/{driverId}/unbind"

    /**
     * put 方法的API路徑
     */
    const val API_ENABLE_PUBLISH_MY_PERFORMANCE = "$ENDPOINT_DRIVER_BASE/{driverId}/performance/publish"
    /**
     * The publish and hidden paths differ only in their final segment.
     */
    const val API_DISABLE_PUBLISH_MY_PERFORMANCE = "$ENDPOINT_DRIVER_BASE/{driverId}/performance/hidden"

    /**
     * put 方法的API路徑
     */
    const val API_PUT_UPDATE_NICKNAME = "$ENDPOINT_DRIVER_BASE/profile"
}
