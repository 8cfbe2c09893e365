/*
 * Loads US stock quote lists and two ad-content lists as raw JSON through suspend Retrofit calls.
 */
package com.fenmevia.android.network.manager.reuter.service

import retrofit2.Response

import com.google.gson.JsonObject

import retrofit2.http.GET
import retrofit2.http.Query

interface UsStockService {

    @GET("/ws/api/v2/universal/quote")
    suspend fun getUsStockQuote(
            @Query("type") type: String?,
            @Query("column") column: String,
            @Query("limit") limit: Int?
    ): Response<JsonObject>

    /**
     * An absolute URL in the annotation replaces the Retrofit base URL, so this call and the next
     * go to another host than the quote request.
     */
    @GET("https://api.finance-portal.example/media/api/v1/adContents/usstock_list_debt")
    suspend fun getUsStockDebtAd(): Response<JsonObject>

    @GET("https://api.finance-portal.example/media/api/v1/adContents/usstock_list_semi_conductor")
    suspend fun getUsStockSemiAd(): Response<JsonObject>

}
