/*
 * Typed, Call-based version of the chart history request in ChartingService, with the body
 * converted into ReuterApiResponse<SymbolChart>; nothing is sent until the Call is executed or
 * enqueued.
 */
package com.fenmevia.android.network.manager.reuter.service

import retrofit2.Call

import com.fenmevia.android.model.data.charting.SymbolChart
import com.fenmevia.android.network.manager.reuter.util.ReuterApiResponse
import com.fenmevia.android.network.manager.reuter.util.ReuterConstant

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 圖表
 */
interface ChartingServiceOldVer {

    /**
     * Here symbol is non-null, while a null from or to still drops out of the query.
     */
    @GET(ReuterConstant.API_CHARTING_GET_HISTORY)
    fun getChartingHistory(
        @Query("symbol") symbol: String,
        @Query("from") from: Long?,
        @Query("to") to: Long?,
        @Query("resolution") resolution: String,
        @Query("quote") quote: String
    ): Call<ReuterApiResponse<SymbolChart>>

}
