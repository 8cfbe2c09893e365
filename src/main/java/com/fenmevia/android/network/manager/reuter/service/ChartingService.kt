/*
 * Fetches chart history for a symbol as raw JSON through a suspend Retrofit call; the path is the
 * same one ReuterConstant.API_CHARTING_GET_HISTORY builds.
 */
package com.fenmevia.android.network.manager.reuter.service

import retrofit2.Response

import com.google.gson.JsonObject

import retrofit2.http.GET
import retrofit2.http.Query

interface ChartingService {


    /**
     * A null symbol, from or to is left out of the query string.
     */
    @GET("/ws/api/v1/charting/history")
    suspend fun getChartingHistory(
        @Query("symbol") symbol: String?,
        @Query("from") from: Long?,
        @Query("to") to: Long?,
        @Query("resolution") resolution: String,
        @Query("quote") quote: String
    ): Response<JsonObject>

}
