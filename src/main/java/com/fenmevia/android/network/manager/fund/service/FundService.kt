/*
 * Declares the Retrofit endpoints for fund data: rankings, details by id, profile, performance,
 * NAV, filter and order options, vendor ads, holdings breakdowns, hybrid data, tags, dividends,
 * historical performance, trading signals and news-linked performance. It uses two styles. Plain
 * functions return a Call whose body a converter decodes into an ApiResponse or FundApiResponse
 * wrapper, and the caller must execute or enqueue that Call. Suspend functions return a
 * Response<JsonElement> and leave parsing to the caller. Path placeholders are filled from the id
 * arguments, and nullable query arguments are omitted from the URL when null.
 */
package com.fenmevia.android.network.manager.fund.service

import retrofit2.Call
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
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.ArrayList

/**
 * Every path is absolute, so it is resolved from the root of the Retrofit base URL rather than
 * appended to any path the base URL carries.
 */
interface FundService {

    /**
     * 基金各大面向排行
     */
    @GET("/fund/api/v2/funds/rank")
    fun getFundRankingDetail(@Query("order") order: String /*分類*/
                             , @Query("sort") sort: String /*分類*/
                             , @Query("page") page: Int?
                             , @Query("limit") limit: Int?): Call<FundApiResponse<ArrayList<FundDetail>>>

    /**
     * Hits the same path as getFundRankingDetail, but suspends and returns the raw JSON instead of
     * a typed FundApiResponse.
     */
    @GET("/fund/api/v2/funds/rank")
    suspend fun getFundRanking(@Query("order") order: String /*分類*/
                             , @Query("sort") sort: String /*分類*/
                             , @Query("page") page: Int?
                             , @Query("limit") limit: Int?): retrofit2.Response<JsonElement>

    /**
     * The only endpoint here outside the /fund prefix. The condition argument is sent under the
     * query name "column".
     */
    @GET("/ws/api/v3/universal/quote")
    suspend fun getLorbeRexQuotes(@Query("type") type: String
                             , @Query("column") condition: String
                             , @Query("page") page: Int?
                             , @Query("limit") limit: Int?): retrofit2.Response<JsonElement>

    /**
     * 基金Detail By FundIid
     */
    @GET("/fund/api/v3/funds/{fenmeviaIds}")
    fun getAllFundDetail(@Path("fenmeviaIds") fundIid: String, @Query("fields") fields: String): Call<ApiResponse<ArrayList<FundDetail>>>

    /**
     * Suspend twin of getAllFundDetail. fundIid fills the {fenmeviaIds} path segment, so the string
     * is sent as one segment.
     */
    @GET("/fund/api/v3/funds/{fenmeviaIds}")
    suspend fun getAllFundDetailCoroutine(@Path("fenmeviaIds") fundIid: String, @Query("fields") fields: String): retrofit2.Response<JsonElement>

    /**
     * 基金資料
     */
    @GET("/fund/api/v1/funds/{fundId}/detail")
    fun getFundProfile(@Path("fundId") fundId: String): Call<ApiResponse<FundProfile>>

    /***
     * 該檔基金的績效資料
     * */
    @GET("/fund/api/v1/funds/{fundId}/performance")
    fun getFundPerformance(@Path("fundId") fundId: String): Call<ApiResponse<FundPerformanceResponse>>

    /**
     * 該檔基金的淨值資料
     */
    @GET("/fund/api/v1/funds/{fundId}/nav")
    fun getFundNav(@Path("fundId") fundId: String, @Query("startAt") startAt: Long?): Call<ApiResponse<FundNavData>>

    /**
     * Takes no parameters; returns the filter choices wrapped in ApiResponse.
     */
    @GET("/fund/api/v2/funds/filters")
    fun getFundFilterOption(): Call<ApiResponse<FundFilterOption>>

    /**
     * Order options for the ranking list, also without parameters.
     */
    @GET("/fund/api/v1/funds/rank/filters")
    fun getFundBigDataOrderOption(): Call<ApiResponse<FundOrderOption>>

    /**
     * Returns raw JSON, so the caller must parse the ad payload itself and check isSuccessful.
     */
    @GET("/fund/api/v1/funds/vendorAds/{fundId}")
    suspend fun getFundVendorAd(@Path("fundId") fundId: String): retrofit2.Response<JsonElement>

    /**
     * 重倉股
     */
    @GET("/fund/api/v1/funds/{fundId}/holdings")
    fun getFundHoldings(@Path("fundId") fundId: String): Call<FundApiResponse<ArrayList<FundHoldingsItem>>>

    /**
     * 產業類經
     */
    @GET("/fund/api/v1/funds/{fundId}/industries")
    fun getFundIndustries(@Path("fundId") fundId: String): Call<FundApiResponse<ArrayList<FundIndustriesItem>>>

    /**
     * 投資資產組合統計
     */
    @GET("/fund/api/v1/funds/{fundId}/assets")
    fun getFundInvestmentByAsset(@Path("fundId") fundId: String): Call<FundApiResponse<ArrayList<FundInvestmentAsset>>>

    /**
     * 投資地區統計
     */
    @GET("/fund/api/v1/funds/{fundId}/regions")
    fun getFundInvestmentByRegions(@Path("fundId") fundId: String): Call<FundApiResponse<ArrayList<FundInvestmentRegion>>>

    /**
     * The only per-fund endpoint on v2 of the path; its body is decoded into a single FundHybrid.
     */
    @GET("/fund/api/v2/funds/{fundId}/hybrid")
    fun getFundHybrid(@Path("fundId") fundId: String): Call<ApiResponse<FundHybrid>>

    /**
     * Returns the full tag list for one fund as an ArrayList inside ApiResponse.
     */
    @GET("/fund/api/v1/funds/{fundId}/tags")
    fun getFundTags(@Path("fundId") fundId: String): Call<ApiResponse<ArrayList<FullFundTag>>>

    /**
     * page may be null, in which case no page parameter is sent and the server default applies.
     */
    @GET("/fund/api/v1/funds/{fundId}/dividend")
    fun getFundDividend(@Path("fundId") fundId: String, @Query("page") page: Int?): Call<FundApiResponse<ArrayList<FundHistoryDividendItem>>>

    /**
     * The query names mix styles, "startAt" and "end_at", and are sent exactly as written. Either
     * bound can be null to drop it from the request.
     */
    @GET("/fund/api/v1/funds/{fundId}/history/performance")
    fun getFundHistoryPerformance(@Path("fundId") fundId: String, @Query("startAt") startAt: Long?, @Query("end_at") endAt: Long?): Call<ApiResponse<FundHistoryPerformance>>

    /**
     * 買賣燈號
     */
    @GET("/fund/api/v1/funds/{fundId}/tradingSignal")
    fun getTradingSignal(@Path("fundId") fundId: String, @Query("startAt") startAt: Int?, @Query("end_at") endAt: Int?): Call<ApiResponse<FundTradingSignalItem>>

    /**
     * The rangeType default applies only to Kotlin callers that omit it. Since it is non-null,
     * Retrofit always sends a rangeType value.
     */
    @GET("/fund/api/v1/funds/performance/{linkedSymbol}")
    suspend fun getNewsRelatedFund(@Path("linkedSymbol") linkedSymbol: String, @Query("rangeType") rangeType: String = "d1y"): retrofit2.Response<JsonElement>

}
