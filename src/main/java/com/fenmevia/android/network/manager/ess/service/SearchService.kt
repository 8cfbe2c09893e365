/*
 * Declares the Retrofit GET calls for the ESS search endpoints. Each call sends the keyword as
 * "q", plus a category, page or limit as query parameters. The whole-site search comes back in
 * EssApiResponse. The per-type searches come back in EssApiPageResponse, where the list sits in
 * data.items and paging fields sit beside it.
 */
package com.fenmevia.android.network.manager.ess.service

import com.fenmevia.android.model.data.search.SearchAllNews
import com.fenmevia.android.model.data.search.SearchAllOldDriver
import com.fenmevia.android.model.data.search.SearchAllResult
import com.fenmevia.android.model.data.search.SearchQuoteResult
import com.fenmevia.android.model.data.search.SearchTagResult
import com.fenmevia.android.network.manager.ess.util.EssApiPageResponse
import com.fenmevia.android.network.manager.ess.util.EssApiResponse
import com.fenmevia.android.network.manager.ess.util.EssConstant.API_SEARCH_ALL
import com.fenmevia.android.network.manager.ess.util.EssConstant.API_SEARCH_DRIVER
import com.fenmevia.android.network.manager.ess.util.EssConstant.API_SEARCH_NEWS
import com.fenmevia.android.network.manager.ess.util.EssConstant.API_SEARCH_QUOTE
import com.fenmevia.android.network.manager.ess.util.EssConstant.API_SEARCH_TAG
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchService {

    /**
     * Returns a Call that the caller must enqueue or execute. By default the limit caps the
     * results at 3.
     */
    @GET(API_SEARCH_ALL)
    fun searchAll(
        @Query("q") keyword: String,
        @Query("category") category: String,
        @Query("limit") limit: Int = 3,
    ): Call<EssApiResponse<SearchAllResult>>

    /**
     * Hits the same endpoint as searchAll, but as a suspend function that returns the parsed body
     * directly. Under Retrofit, a non-2xx response is thrown as an HttpException instead of being
     * returned.
     */
    @GET(API_SEARCH_ALL)
    suspend fun searchAllSync(
        @Query("q") keyword: String,
        @Query("category") category: String,
        @Query("limit") limit: Int = 3,
    ): EssApiResponse<SearchAllResult>

    /**
     * Paged search with a default limit of 20 per page.
     */
    @GET(API_SEARCH_DRIVER)
    fun searchDriver(
        @Query("q") keyword: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int = 20,
    ): Call<EssApiPageResponse<ArrayList<SearchAllOldDriver>>>

    @GET(API_SEARCH_NEWS)
    fun searchNews(
        @Query("q") keyword: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int = 20,
    ): Call<EssApiPageResponse<ArrayList<SearchAllNews>>>

    @GET(API_SEARCH_TAG)
    fun searchTag(
        @Query("q") keyword: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int = 20,
    ): Call<EssApiPageResponse<ArrayList<SearchTagResult>>>

    /**
     * Unlike the driver, news and tag searches, this one also takes a category filter.
     */
    @GET(API_SEARCH_QUOTE)
    fun searchQuote(
        @Query("q") keyword: String,
        @Query("category") category: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int = 20,
    ): Call<EssApiPageResponse<ArrayList<SearchQuoteResult>>>
}
