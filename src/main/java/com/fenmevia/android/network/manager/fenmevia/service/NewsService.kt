/*
 * Declares the Retrofit endpoints for news lists, tags, ad content and news detail. Most list
 * calls return Call objects wrapped in FenmeviaApiPageResponse for callback or execute use. The
 * suspend methods return either a parsed body or a raw Response<JsonObject> that the caller must
 * check and read itself.
 */
package com.fenmevia.android.network.manager.fenmevia.service

import com.fenmevia.android.model.data.news.LatestNews
import com.fenmevia.android.model.data.news.News
import com.fenmevia.android.model.data.news.detail.NewsDetail
import com.fenmevia.android.model.data.tag.RecommendTag
import com.fenmevia.android.network.manager.fenmevia.util.FenmeviaApiPageResponse
import com.fenmevia.android.network.manager.fenmevia.util.FenmeviaApiResponse
import com.fenmevia.android.network.util.ApiResponse
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface NewsService {
    /**
     * When a Kotlin caller omits limit, each paged list here asks for 10 items.
     */
    @GET("/media/api/v1/newslist/sub")
    fun getPaidNews(
            @Query("page") page: Int,
            @Query("limit") limit: Int? = 10
        ): Call<FenmeviaApiPageResponse<ArrayList<News>>>

    /**
     * fundId fills the path segment; page is required and is sent as a query parameter.
     */
    @GET("/media/api/v1/newslist/fund/{fundId}/relatedNews")
    fun getFundRelatedNewsByFundId(
            @Path("fundId") fundId: String,
            @Query("page") page: Int,
            @Query("limit") limit: Int? = 10):
        Call<FenmeviaApiPageResponse<ArrayList<News>>>

    /**
     * page is nullable here, and a null page or limit is left out of the query, so the server's
     * own defaults apply.
     */
    @GET("/media/api/v1/newslist/category/{slug}")
    fun getNewsBySlug(
            @Path("slug") slug: String,
            @Query("page") page: Int?,
            @Query("limit") limit: Int? = 10
        ): Call<FenmeviaApiPageResponse<ArrayList<News>>>

    /**
     * Returns a single LatestNews object, not a paged list.
     */
    @GET("/media/api/v1/newslist/category/{slug}/latest")
    fun getLatestNewsBySlug(
            @Path("slug") slug: String
        ): Call<FenmeviaApiResponse<LatestNews>>

    @GET("/media/api/v1/newslist/recommend/tags")
    fun getRecommendTags(): Call<FenmeviaApiResponse<ArrayList<RecommendTag>>>

    /**
     * Same path as getRecommendTags. Because it is suspend and returns the body type, a non-2xx
     * reply throws instead of returning a response.
     */
    @GET("/media/api/v1/newslist/recommend/tags")
    suspend fun getRecommendTagsSync(): FenmeviaApiResponse<ArrayList<RecommendTag>>

    /**
     * An absolute URL overrides the Retrofit base URL, so this request goes to a fixed host.
     */
    @GET("https://api.news-portal.example/media/api/v1/adContents/NewsEndQuote_App")
    suspend fun getNewsRelatedStockAd(): Response<JsonObject>

    /**
     * Also uses a fixed host; categoryId picks the suffix content.
     */
    @GET("https://api.news-portal.example/media/api/v1/adNewsSuffixes/{categoryId}")
    suspend fun getNewsEndQuoteAd(@Path("categoryId") categoryId: Int): Response<JsonObject>

    /**
     * Uses the generic ApiResponse wrapper rather than the Fenmevia one; a null symbol or status
     * is left out of the query.
     */
    @GET("/media/api/v1/news/{newsId}")
    fun getNewsDetail2(
            @Path("newsId") newsId: Int,
            @Query("symbol") symbol: Int?,
            @Query("status") status: String?
        ): Call<ApiResponse<NewsDetail>>
}
