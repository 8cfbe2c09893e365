/*
 * Fetches warrants related to the given symbols from two warrant paths in ReuterConstant, both
 * converted into ReuterApiResponse<ArrayList<Warrant>> through a Call.
 */
package com.fenmevia.android.network.manager.reuter.service

import retrofit2.Call

import com.fenmevia.android.model.data.news.detail.Warrant
import com.fenmevia.android.network.manager.reuter.util.ReuterApiResponse
import com.fenmevia.android.network.manager.reuter.util.ReuterConstant

import retrofit2.http.GET
import retrofit2.http.Path

import java.util.ArrayList

interface WarrantService {

    /**
     * The path resolves to /ws/api/v1/warrant/capital/{symbols}.
     */
    @GET(ReuterConstant.API_RELATED_CAPITAL_WARRANT)
    fun getRelatedCapitalWarrant(
        @Path("symbols") symbols: String
    ): Call<ReuterApiResponse<ArrayList<Warrant>>>

    /**
     * The path resolves to /ws/api/v1/warrant/emega/{symbols}, and symbols fills the placeholder.
     */
    @GET(ReuterConstant.API_RELATED_WARRANT)
    fun getRelatedWarrant(
        @Path("symbols") symbols: String
    ): Call<ReuterApiResponse<ArrayList<Warrant>>>

}
