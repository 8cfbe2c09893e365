package com.fenmevia.android.network.manager.driver.service

import retrofit2.Call

import com.fenmevia.android.model.data.binding.BindDriverAccountRequestBody
import com.fenmevia.android.model.data.fund.FundData
import com.fenmevia.android.model.data.myasset.AssetData
import com.fenmevia.android.model.data.myasset.MyAsset
import com.fenmevia.android.model.data.myasset.transaction.FullTransactionData
import com.fenmevia.android.network.manager.driver.util.DriverApiResponse
import com.fenmevia.android.network.manager.driver.util.DriverConstant

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import java.util.ArrayList

/**
 * Member routes are keyed by vendorId, unlike the performanceId routes in DriverService that
 * return the same model types. getVendorList uses the v2 member base while the per-vendor routes
 * stay on v1. putUpdateNickname sends nickname and avatarPicture as query parameters on a PUT with
 * no body. postUnbind is a POST with no body. Both routes live under the drivers base, not the
 * member base. A null page, size or onlyDividend is left out of the URL.
 */
interface MemberService {
    /**
     * 綁定 key 值
     * @param body : request parameter
     */
    @POST(DriverConstant.API_POST_BIND_DRIVER_ACCOUNT)
    fun bindDriverAccount(
        @Body body: BindDriverAccountRequestBody,
    ): Call<DriverApiResponse<Any>>

    /**
     * 更新個人資訊
     * @param driverId : driver Id
     * @param nickname : 暱稱
     * @param avatarPicture : 圖片路徑
     */
    @PUT(DriverConstant.API_PUT_UPDATE_NICKNAME)
    fun putUpdateNickname(
        @Query("driverId") driverId: String?,
        @Query("nickname") nickname: String?,
        @Query("avatarPicture") avatarPicture: String?,
    ): Call<DriverApiResponse<Any>>

    /**
     * 解除綁定
     * @param driverId : driver Id
     */
    @POST(DriverConstant.API_POST_UNBIND)
    fun postUnbind(
        @Path("driverId") driverId: String,
    ): Call<DriverApiResponse<Any>>

    /**
     * 取得績效已綁定的券商帳戶列表
     */
    @GET(DriverConstant.API_GET_VENDORS_LIST)
    fun getVendorList(): Call<DriverApiResponse<ArrayList<MyAsset>>>

    /**
     * 取得會員的 funds data
     * @param vendorId : vendor 的流水號
     */
    @GET(DriverConstant.API_GET_MY_FUNDS)
    fun getFunds(
        @Path("vendorId") vendorId: String,
    ): Call<DriverApiResponse<ArrayList<FundData>>>

    /**
     * 取得會員的 assets data
     * @param vendorId : vendor 的流水號
     */
    @GET(DriverConstant.API_GET_MY_ASSETS)
    fun getAssets(
        @Path("vendorId") vendorId: String,
    ): Call<DriverApiResponse<ArrayList<AssetData>>>

    /**
     * 取得會員的 trading history data
     * @param vendorId : vendor 的流水號
     */
    @GET(DriverConstant.API_GET_MY_TRADING_HISTORY)
    fun getTradingHistory(
        @Path("vendorId") vendorId: String,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
    ): Call<DriverApiResponse<ArrayList<FullTransactionData>>>

    /**
     * 取得會員的 trading history data(配息)
     * @param vendorId : vendor 的流水號
     * @param onlyDividend : 只篩回「配息」的資料
     */
    @GET(DriverConstant.API_GET_MY_TRADING_HISTORY)
    fun getTradingHistoryOnlyDividend(
        @Path("vendorId") vendorId: String,
        @Query("onlyDividend") onlyDividend: Int?,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
    ): Call<DriverApiResponse<ArrayList<FullTransactionData>>>
}
