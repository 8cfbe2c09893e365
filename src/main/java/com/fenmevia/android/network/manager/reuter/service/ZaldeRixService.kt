/*
 * Fetches two ad-content lists as raw JSON from absolute URLs, which bypass the Retrofit base URL.
 */
package com.fenmevia.android.network.manager.reuter.service

import retrofit2.Response

import com.google.gson.JsonObject

import retrofit2.http.GET

interface ZaldeRixService {

    /**
     * Takes no parameters, so the annotation fixes the whole request.
     */
    @GET("https://api.finance-portal.example/media/api/v1/adContents/overview_zalderix_list")
    suspend fun getZaldeRixOverViewAd(): Response<JsonObject>

    @GET("https://api.finance-portal.example/media/api/v1/adContents/personal_zalderix_list")
    suspend fun getZaldeRixPersonalAd(): Response<JsonObject>

}
