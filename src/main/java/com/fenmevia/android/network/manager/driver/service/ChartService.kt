/*
 * Declares the Retrofit call that fetches a driver's performance chart as a list of
 * PerformanceData wrapped in DriverApiResponse. The driverId fills the path placeholder from
 * DriverConstant, and range is sent as a query taken from the companion constants; Retrofit leaves
 * a null range out of the URL.
 */
package com.fenmevia.android.network.manager.driver.service

import retrofit2.Call

import com.fenmevia.android.model.data.myasset.PerformanceData
import com.fenmevia.android.network.manager.driver.util.DriverApiResponse
import com.fenmevia.android.network.manager.driver.util.DriverConstant

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import java.util.ArrayList

interface ChartService {
    /**
     * 取得績效圖資料
     * @param driverId : driver 的流水號
     * @param range : 資料範圍(RANGE_ALL 或 RANGE_ONE_YEAR)
     */
    @GET(DriverConstant.API_GET_PERFORMANCE_CHART)
    fun getPerformanceChart(
        @Path("driverId") driverId: String?,
        @Query("range") range: String?,
    ): Call<DriverApiResponse<ArrayList<PerformanceData>>>

    companion object {
        // The value sent as the range query to limit the chart to one year, and the counterpart of
        // RANGE_ALL.
        const val RANGE_ONE_YEAR = "1y"
        const val RANGE_ALL = "all"
    }
}
