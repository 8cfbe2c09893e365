/*
 * Declares the single suspend search endpoint whose raw JSON response SearchManager parses into
 * news items.
 */
package com.fenmevia.android.network.manager.fenmevia.service

import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchService {
    /**
     * A null stockInfo or page is left out of the query string.
     */
    @GET("/media/api/v2/search")
    suspend fun searchTagNewsKotlin(
            @Query("q") keyword: String,
            @Query("incStock") stockInfo: String?,
            @Query("searchFields") searchFields: String,
            @Query("page") page: Int?
    ): Response<JsonObject>
}
