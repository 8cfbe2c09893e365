package com.fenmevia.android.network.manager.driver.service

import retrofit2.Call

import com.fenmevia.android.model.data.binding.BindingInfo
import com.fenmevia.android.model.data.binding.DriverAvatarPreSignedUrl
import com.fenmevia.android.model.data.binding.NicknameValid
import com.fenmevia.android.model.data.driver.Driver
import com.fenmevia.android.model.data.fund.FundData
import com.fenmevia.android.model.data.myasset.AssetData
import com.fenmevia.android.model.data.myasset.AssetRatioData
import com.fenmevia.android.model.data.myasset.Performance
import com.fenmevia.android.model.data.myasset.transaction.FullTransactionData
import com.fenmevia.android.network.manager.driver.util.DriverApiResponse
import com.fenmevia.android.network.manager.driver.util.DriverConstant

import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import java.util.ArrayList

interface DriverService {
    /**
     * 取得目前人氣前三的 driver 列表
     * @param order : 排序方式
     * @param sort : 正反序
     * @param page : 請求第幾頁
     * @param size : 每頁資料的數量
     */
    @GET(DriverConstant.API_GET_HOT_DRIVERS)
    fun getHotDriver(
        @Query("order") order: String,
        @Query("sort") sort: String,
        @Query("page") page: Int,
        @Query("size") size: Int? = 3,
    ): Call<DriverApiResponse<ArrayList<Driver>>>

    /**
     * 同 getHotDriver,以 suspend 方式取得
     */
    @GET(DriverConstant.API_GET_HOT_DRIVERS)
    suspend fun getHotDriverSync(
        @Query("order") order: String?,
        @Query("sort") sort: String?,
        @Query("page") page: Int,
        @Query("size") size: Int? = 3,
    ): DriverApiResponse<ArrayList<Driver>>

    /**
     * 取得 driver 的基本資料
     * @param driverId : driver 的流水號
     */
    @GET(DriverConstant.API_GET_DRIVER_PERFORMANCE)
    fun getDriverPerformance(
        @Path("driverId") driverId: String?,
    ): Call<DriverApiResponse<Performance>>

    /**
     * 取得冠軍交易員帳戶的 funds data
     * @param performanceId : driver portfolio id
     */
    @GET(DriverConstant.API_GET_DRIVER_FUNDS)
    fun getPortfolioFunds(
        @Path("performanceId") performanceId: String?,
    ): Call<DriverApiResponse<ArrayList<FundData>>>

    /**
     * 取得冠軍交易員帳戶的 assets data
     * @param performanceId : driver portfolio id
     */
    @GET(DriverConstant.API_GET_DRIVER_ASSETS)
    fun getAssets(
        @Path("performanceId") performanceId: String?,
    ): Call<DriverApiResponse<ArrayList<AssetData>>>

    /**
     * 取得冠軍交易員帳戶的 trading history data
     * @param performanceId : driver portfolio id
     */
    @GET(DriverConstant.API_GET_DRIVER_TRADING_HISTORY)
    fun getPortfolioTradingHistory(
        @Path("performanceId") performanceId: String?,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
    ): Call<DriverApiResponse<ArrayList<FullTransactionData>>>

    /**
     * 取得冠軍交易員帳戶的 trading history data (配息)
     * @param performanceId : driver portfolio id
     * @param onlyDividend : 只篩回「配息」的資料
     */
    @GET(DriverConstant.API_GET_DRIVER_TRADING_HISTORY)
    fun getTradingHistoryOnlyDividend(
        @Path("performanceId") performanceId: String?,
        @Query("onlyDividend") onlyDividend: Int?,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
    ): Call<DriverApiResponse<ArrayList<FullTransactionData>>>

    /**
     * 公開績效
     * @param driverId : driver 的流水號
     */
    @PUT(DriverConstant.API_ENABLE_PUBLISH_MY_PERFORMANCE)
    fun enablePublishMyPerformance(
        @Path("driverId") driverId: String,
    ): Call<DriverApiResponse<Any>>

    /**
     * 隱藏績效
     * @param driverId : driver 的流水號
     */
    @PUT(DriverConstant.API_DISABLE_PUBLISH_MY_PERFORMANCE)
    fun disablePublishMyPerformance(
        @Path("driverId") driverId: String,
    ): Call<DriverApiResponse<Any>>

    /**
     * 取得資產占比
     * @param driverId : driver 的流水號
     * @param range : 資料範圍(all 或 1y)
     */
    @GET(DriverConstant.API_GET_ASSET_RATIO)
    fun getAssetsRatio(
        @Path("driverId") driverId: String,
        @Query("range") range: String,
    ): Call<DriverApiResponse<ArrayList<AssetRatioData>>>

    /**
     * 取得綁定狀態
     * @param driverId : driver 的流水號
     */
    @GET(DriverConstant.API_GET_BIND_INFO)
    fun getBindInfo(
        @Path("driverId") driverId: String,
    ): Call<DriverApiResponse<ArrayList<BindingInfo>>>

    /**
     * 取得交易員頭像 url
     * @param driverId : driver 的流水號
     * @param vendorId : vendor 的流水號
     * @param vendorToken : 身份驗證 token
     */
    @GET(DriverConstant.API_GET_DRIVER_AVATAR_URL)
    fun getDriverAvatarUrl(
        @Path("driverId") driverId: String?,
        @Query("vendorId") vendorId: String?,
        @Query("vendorToken") vendorToken: String?,
    ): Call<DriverApiResponse<DriverAvatarPreSignedUrl>>

    /**
     * 檢查欲更新暱稱是否可用
     * @param driverId : driver 的流水號
     * @param nickname : 更新後的新名稱
     */
    @GET(DriverConstant.API_GET_CHECK_NICKNAME_VALID)
    fun checkNicknameValid(
        @Query("driverId") driverId: String?,
        @Query("nickname") nickname: String?,
    ): Call<DriverApiResponse<NicknameValid>>
}
