/*
 * Suspend Retrofit calls for quote snapshots and paged universal quote lists, both returning
 * untyped JSON in a Response.
 */
package com.fenmevia.android.network.manager.reuter.service

import retrofit2.Response

import com.google.gson.JsonObject

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MarketService {

    @GET("/ws/api/v1/quote/quotes/{symbolIds}")
    suspend fun getQuotes(
        @Path("symbolIds") ids: String?
    ): Response<JsonObject>

    /**
     * page and limit default to null, which leaves them out of the query.
     */
    @GET("/ws/api/v4/universal/quote")
    suspend fun marketQuoteApi(
        @Query("type") type: String,
         @Query("page")page: Int? = null,
        @Query("limit")limit: Int? = null
    ): Response<JsonObject>


}
