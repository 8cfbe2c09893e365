/*
 * Lists quotes of a given type from the universal quote endpoint, in two versions that differ in
 * path and result type.
 */
package com.fenmevia.android.network.manager.reuter.service

import retrofit2.Call
import retrofit2.Response

import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.network.manager.reuter.util.ReuterApiPageResponse
import com.fenmevia.android.network.manager.reuter.util.ReuterConstant
import com.google.gson.JsonObject

import retrofit2.http.GET
import retrofit2.http.Query

import java.util.ArrayList

/**
 * 標的
 */
interface UniversalService {

    /**
     * Uses the v3 path from API_UNIVERSAL_QUOTE and a paged response wrapper; a null page or limit
     * is omitted from the query.
     */
    @GET(ReuterConstant.API_UNIVERSAL_QUOTE)
    fun universal(
        @Query("type") type: String,
        @Query("column") column: String,
        @Query("page") page: Int?,
        @Query("limit") limit: Int?
    ): Call<ReuterApiPageResponse<ArrayList<Quote>>>

    /**
     * Calls the v2 path from API_UNIVERSAL_QUOTE_V2 and returns raw JSON in a Response.
     */
    @GET(ReuterConstant.API_UNIVERSAL_QUOTE_V2)
    suspend fun v11GlobalIndex(
        @Query("type") type: String,
        @Query("column") column: String,
        @Query("page") page: Int?,
        @Query("limit") limit: Int?
    ): Response<JsonObject>
}
