/*
 * Reads the hot-quote list from API_HOT_QUOTE in two styles over one endpoint: a Call, and a
 * suspend function for coroutines.
 */
package com.fenmevia.android.network.manager.reuter.service

import retrofit2.Call

import com.fenmevia.android.model.data.search.SearchHotResult
import com.fenmevia.android.network.manager.reuter.util.ReuterApiResponse
import com.fenmevia.android.network.manager.reuter.util.ReuterConstant

import retrofit2.http.GET

import java.util.ArrayList

/**
 * 熱門搜尋
 */
interface GaService {

    @GET(ReuterConstant.API_HOT_QUOTE)
    fun getHotQuote(): Call<ReuterApiResponse<ArrayList<SearchHotResult>?>>

    /**
     * Because it returns the body itself rather than a Response, a non-2xx status throws
     * HttpException instead of being returned.
     */
    @GET(ReuterConstant.API_HOT_QUOTE)
    suspend fun getHotQuoteSync(): ReuterApiResponse<ArrayList<SearchHotResult>?>

}
