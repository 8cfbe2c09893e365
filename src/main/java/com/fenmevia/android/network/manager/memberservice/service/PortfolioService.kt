/*
 * Declares the Retrofit calls for the member service's watchlist portfolios: read, add, batch add,
 * update, delete, batch delete, and creating or renaming a group. Most calls share one base path
 * and are told apart by HTTP method, while the batch and by-type forms add a product_id or
 * product_type path segment. Each call that reads or changes entries returns the whole map of
 * PortfolioList keyed by string, so callers can replace their local state from the response. Group
 * create and rename return an untyped payload. Each method returns an unexecuted Call that runs
 * only when the caller executes or enqueues it.
 */
package com.fenmevia.android.network.manager.memberservice.service

import com.fenmevia.android.model.data.member.AddMultiplePortfolioRequestBody
import com.fenmevia.android.model.data.member.AddPortfolioRequestBody
import com.fenmevia.android.model.data.member.PortfolioList
import com.fenmevia.android.model.data.member.UpdatePortfolioByTypeRequestBody
import com.fenmevia.android.model.data.member.UpdatePortfolioNameRequestBody
import com.fenmevia.android.model.data.member.UpdatePortfolioRequestBody
import com.fenmevia.android.network.manager.memberservice.util.MsApiResponse
import com.fenmevia.android.network.manager.memberservice.util.MsConstant.API_ADD_MULTIPLE_PORTFOLIO
import com.fenmevia.android.network.manager.memberservice.util.MsConstant.API_ADD_PORTFOLIO
import com.fenmevia.android.network.manager.memberservice.util.MsConstant.API_CREATE_PORTFOLIO
import com.fenmevia.android.network.manager.memberservice.util.MsConstant.API_DELETE_MULTIPLE_PORTFOLIO
import com.fenmevia.android.network.manager.memberservice.util.MsConstant.API_DELETE_PORTFOLIO
import com.fenmevia.android.network.manager.memberservice.util.MsConstant.API_GET_PORTFOLIO
import com.fenmevia.android.network.manager.memberservice.util.MsConstant.API_RENAME_PORTFOLIO
import com.fenmevia.android.network.manager.memberservice.util.MsConstant.API_UPDATE_PORTFOLIO
import com.fenmevia.android.network.manager.memberservice.util.MsConstant.API_UPDATE_PORTFOLIO_BY_TYPE
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.HashMap

/**
 * updatePortfolio is overloaded. The body-only form patches the base path, and the form that takes
 * productType patches the base path plus that type segment, so the arguments passed decide which
 * endpoint is hit.
 */
interface PortfolioService {

    /**
     * Retrofit leaves out query parameters whose value is null, so a call with no arguments sends
     * a bare GET to the base path. For example, productType = "fund" alone adds
     * ?product_type=fund.
     */
    @GET(API_GET_PORTFOLIO)
    fun getPortfolio(@Query("product_type") productType: String? = null, @Query("group") group: String? = null ): Call<MsApiResponse<HashMap<String, PortfolioList>>>

    /**
     * 寫入
     *
     * @param responseFilterByType 回傳過濾型態
     */
    @POST(API_ADD_PORTFOLIO)
    fun addPortfolio(@Query("response_filter_by_type") responseFilterByType : Int?,
                     @Body body: AddPortfolioRequestBody):Call<MsApiResponse<HashMap<String, PortfolioList>>>

    /**
     * 修改
     *
     * @param body 修改內容
     */
    @PATCH(API_UPDATE_PORTFOLIO)
    fun updatePortfolio(@Body body: UpdatePortfolioRequestBody): Call<MsApiResponse<HashMap<String, PortfolioList>>>

    /**
     * 依類型修改
     *
     * @param productType 任一組合(例如: twstock or twstock,fund)
     * @param body 修改內容
     * @param responseFilterByType 過濾返回類型(0:不需過濾 1:過濾..)
     */
    @PATCH(API_UPDATE_PORTFOLIO_BY_TYPE)
    fun updatePortfolio(@Path("product_type") productType : String,
                        @Query("response_filter_by_type") responseFilterByType: Int?,
                        @Body body: UpdatePortfolioByTypeRequestBody):Call<MsApiResponse<HashMap<String, PortfolioList>>>

    /**
     * response_filter_by_type 過濾型態(0:不需要過濾, 1:ETF/基金)
     * product_id 要刪除的id
     * @param responseFilterByType 過濾型態
     * @param productId 要刪除的id
     */
    @DELETE(API_DELETE_PORTFOLIO)
    fun deletePortfolio(@Query("response_filter_by_type") responseFilterByType : Int?,
                        @Query("group") group: String?,
                        @Query("product_id") productId: String?):Call<MsApiResponse<HashMap<String, PortfolioList>>>

    /**
     * 一次移除多組追蹤(v1)
     *
     * @param groups id串接
     */
    @DELETE(API_DELETE_MULTIPLE_PORTFOLIO)
    fun deleteMultiplePortfolio(@Path(value = "product_id") productId: String,
                                @Query("groups") groups:String?): Call<MsApiResponse<HashMap<String, PortfolioList>>>

    /**
     * 批次提交備份自選股
     *
     * @param productId 商品id
     * @param body 提交內容
     */
    @POST(API_ADD_MULTIPLE_PORTFOLIO)
    fun addMultiplePortfolio(@Path(value = "product_id") productId: String,
                             @Body body: AddMultiplePortfolioRequestBody):Call<MsApiResponse<HashMap<String, PortfolioList>>>

    /**
     * 新增自選股分類
     */
    @POST(API_CREATE_PORTFOLIO)
    fun create(@Path("groupId") groupId: String,
               @Body body: UpdatePortfolioNameRequestBody): Call<MsApiResponse<Any>>

    /**
     * 重新命名自選股分類
     */
    @PATCH(API_RENAME_PORTFOLIO)
    fun rename(@Path("groupId") groupId: String,
               @Body body: UpdatePortfolioNameRequestBody): Call<MsApiResponse<Any>>
}
