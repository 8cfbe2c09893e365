package com.fenmevia.android.network.manager.fund.service

import ci.b_2
import com.fenmevia.android.model.data.fund.FullFundTag
import com.fenmevia.android.model.data.fund.FundDetail
import com.fenmevia.android.model.data.fund.FundFilterOption
import com.fenmevia.android.model.data.fund.FundNavData
import com.fenmevia.android.model.data.fund.FundOrderOption
import com.fenmevia.android.model.data.fund.FundProfile
import com.fenmevia.android.model.data.fund.dividend.FundHistoryDividendItem
import com.fenmevia.android.model.data.fund.holdings.FundHoldingsItem
import com.fenmevia.android.model.data.fund.holdings.FundIndustriesItem
import com.fenmevia.android.model.data.fund.holdings.FundInvestmentAsset
import com.fenmevia.android.model.data.fund.holdings.FundInvestmentRegion
import com.fenmevia.android.model.data.fund.hybrid.FundHybrid
import com.fenmevia.android.model.data.fund.performance.FundHistoryPerformance
import com.fenmevia.android.model.data.fund.performance.FundPerformanceResponse
import com.fenmevia.android.model.data.fund.tradingSignal.FundTradingSignalItem
import com.fenmevia.android.network.manager.fund.util.FundApiResponse
import com.fenmevia.android.network.util.ApiResponse
import com.google.gson.JsonElement
import gi.f_2
import gi.s_2
import gi.t_2
import java.util.ArrayList

/**
 * Paths are relative to the host the service is built with. Non-suspend methods return typed
 * wrappers (ApiResponse or FundApiResponse). Suspend methods return raw JsonElement, which the
 * caller must parse itself.
 */
interface FundService {

    /**
     * 基金各大面向排行
     */
    @f_2("/fund/api/v2/funds/rank")
    fun getFundRankingDetail(@t_2("order") order: String /*分類*/
                             , @t_2("sort") sort: String /*分類*/
                             , @t_2("page") page: Int?
                             , @t_2("limit") limit: Int?): b_2<FundApiResponse<ArrayList<FundDetail>>>

    /**
     * Same path and query keys as getFundRankingDetail, but suspend and untyped, so paging and
     * parsing stay with the caller.
     */
    @f_2("/fund/api/v2/funds/rank")
    suspend fun getFundRanking(@t_2("order") order: String /*分類*/
                             , @t_2("sort") sort: String /*分類*/
                             , @t_2("page") page: Int?
                             , @t_2("limit") limit: Int?): ci.s_2<JsonElement>

    /**
     * Uses the /ws/api/v3 prefix rather than /fund/api. The condition argument is sent under the
     * query key "column".
     */
    @f_2("/ws/api/v3/universal/quote")
    suspend fun getLorbeRexQuotes(@t_2("type") type: String
                             , @t_2("column") condition: String
                             , @t_2("page") page: Int?
                             , @t_2("limit") limit: Int?): ci.s_2<JsonElement>

    /**
     * 基金Detail By FundIid
     */
    @f_2("/fund/api/v3/funds/{fenmeviaIds}")
    fun getAllFundDetail(@s_2("fenmeviaIds") fundIid: String, @t_2("fields") fields: String): b_2<ApiResponse<ArrayList<FundDetail>>>

    /**
     * Suspend twin of getAllFundDetail. fundIid fills the {fenmeviaIds} path segment, so the string
     * is sent as one segment.
     */
    @f_2("/fund/api/v3/funds/{fenmeviaIds}")
    suspend fun getAllFundDetailCoroutine(@s_2("fenmeviaIds") fundIid: String, @t_2("fields") fields: String): ci.s_2<JsonElement>

    /**
     * 基金資料
     */
    @f_2("/fund/api/v1/funds/{fundId}/detail")
    fun getFundProfile(@s_2("fundId") fundId: String): b_2<ApiResponse<FundProfile>>

    /***
     * 該檔基金的績效資料
     * */
    @f_2("/fund/api/v1/funds/{fundId}/performance")
    fun getFundPerformance(@s_2("fundId") fundId: String): b_2<ApiResponse<FundPerformanceResponse>>

    /**
     * 該檔基金的淨值資料
     */
    @f_2("/fund/api/v1/funds/{fundId}/nav")
    fun getFundNav(@s_2("fundId") fundId: String, @t_2("startAt") startAt: Long?): b_2<ApiResponse<FundNavData>>

    /**
     * Filter options come from v2, while rank filter options below still come from v1.
     */
    @f_2("/fund/api/v2/funds/filters")
    fun getFundFilterOption(): b_2<ApiResponse<FundFilterOption>>

    @f_2("/fund/api/v1/funds/rank/filters")
    fun getFundBigDataOrderOption(): b_2<ApiResponse<FundOrderOption>>

    @f_2("/fund/api/v1/funds/vendorAds/{fundId}")
    suspend fun getFundVendorAd(@s_2("fundId") fundId: String): ci.s_2<JsonElement>

    /**
     * 重倉股
     */
    @f_2("/fund/api/v1/funds/{fundId}/holdings")
    fun getFundHoldings(@s_2("fundId") fundId: String): b_2<FundApiResponse<ArrayList<FundHoldingsItem>>>

    /**
     * 產業類經
     */
    @f_2("/fund/api/v1/funds/{fundId}/industries")
    fun getFundIndustries(@s_2("fundId") fundId: String): b_2<FundApiResponse<ArrayList<FundIndustriesItem>>>

    /**
     * 投資資產組合統計
     */
    @f_2("/fund/api/v1/funds/{fundId}/assets")
    fun getFundInvestmentByAsset(@s_2("fundId") fundId: String): b_2<FundApiResponse<ArrayList<FundInvestmentAsset>>>

    /**
     * 投資地區統計
     */
    @f_2("/fund/api/v1/funds/{fundId}/tags")
    fun getFundInvestmentByRegions(@s_2("fundId") fundId: String): b_2<FundApiResponse<ArrayList<FundInvestmentRegion>>>

    /**
     * Decoded into ApiResponse, not FundApiResponse like the holdings endpoints above it.
     */
    @f_2("/fund/api/v2/funds/{fundId}/hybrid")
    fun getFundHybrid(@s_2("fundId") fundId: String): b_2<ApiResponse<FundHybrid>>

    @f_2("/fund/api/v1/funds/{fundId}/tags")
    fun getFundTags(@s_2("fundId") fundId: String): b_2<ApiResponse<ArrayList<FullFundTag>>>

    @f_2("/fund/api/v1/funds/{fundId}/dividend")
    fun getFundDividend(@s_2("fundId") fundId: String, @t_2("page") page: Int?): b_2<FundApiResponse<ArrayList<FundHistoryDividendItem>>>

    /**
     * The query keys differ in style, startAt and end_at. They are sent exactly as spelled, so
     * renaming either changes the request.
     */
    @f_2("/fund/api/v1/funds/{fundId}/history/performance")
    fun getFundHistoryPerformance(@s_2("fundId") fundId: String, @t_2("startAt") startAt: Long?, @t_2("end_at") endAt: Long?): b_2<ApiResponse<FundHistoryPerformance>>

    /**
     * 買賣燈號
     */
    @f_2("/fund/api/v1/funds/{fundId}/tradingSignal")
    fun getTradingSignal(@s_2("fundId") fundId: String, @t_2("startAt") startAt: Int?, @t_2("end_at") endAt: Int?): b_2<ApiResponse<FundTradingSignalItem>>

    /**
     * rangeType defaults to "d1y" when a caller omits it, because the default sits on the
     * interface method.
     */
    @f_2("/fund/api/v1/funds/performance/{linkedSymbol}")
    suspend fun getNewsRelatedFund(@s_2("linkedSymbol") linkedSymbol: String, @t_2("rangeType") rangeType: String = "d1y"): ci.s_2<JsonElement>

}
