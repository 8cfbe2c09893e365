/*
 * Requests quotes for symbol ids, and all four methods share the API_QUOTE_GET_QUOTE_BY_SYMBOLS
 * path. The Call variants convert the body into ReuterApiResponse<ArrayList<Quote>>, while the
 * coroutine variants return raw JSON in a Response for the caller to parse and check.
 */
package com.fenmevia.android.network.manager.reuter.service

import retrofit2.Call
import retrofit2.Response

import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.network.manager.reuter.util.ReuterApiResponse
import com.fenmevia.android.network.manager.reuter.util.ReuterConstant
import com.google.gson.JsonObject

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import java.util.ArrayList

interface QuoteService {

    @GET(ReuterConstant.API_QUOTE_GET_QUOTE_BY_SYMBOLS)
    fun getQuotes(
        @Path("symbolIds") ids: String
    ): Call<ReuterApiResponse<ArrayList<Quote>>>

    /**
     * The same request as getQuotes plus a required column query parameter.
     */
    @GET(ReuterConstant.API_QUOTE_GET_QUOTE_BY_SYMBOLS)
    fun getMainThemeQuotes(
        @Path("symbolIds") ids: String,
        @Query("column") column: String
    ): Call<ReuterApiResponse<ArrayList<Quote>>>

    @GET(ReuterConstant.API_QUOTE_GET_QUOTE_BY_SYMBOLS)
    suspend fun getQuotesCoroutine(
        @Path("symbolIds") ids: String?
    ): Response<JsonObject>

    @GET(ReuterConstant.API_QUOTE_GET_QUOTE_BY_SYMBOLS)
    suspend fun getMainThemeQuotesCoroutine(
        @Path("symbolIds") ids: String,
        @Query("column") column: String
    ): Response<JsonObject>

}
