/*
 * Declares the post endpoints under /ho_api/1/stp. They read single posts, paged lists by product,
 * hashtag, news, latest and popular, and comments, and they create and delete posts. The Call
 * methods convert the body into StpApiResponse and send nothing until executed or enqueued. The
 * suspend methods return raw JSON in a Response that the caller parses and checks for HTTP status.
 * Every method takes an optional session query, and the five list endpoints also take a cursor and
 * a limit.
 */
package com.fenmevia.android.network.manager.stp.service

import retrofit2.Call
import retrofit2.Response

import com.fenmevia.android.model.data.stp.PostInterface
import com.fenmevia.android.model.data.stp.PostRequestBody
import com.fenmevia.android.model.data.stp.PostUuid
import com.fenmevia.android.model.data.stp.ProductPostRequestBody
import com.fenmevia.android.network.manager.stp.util.StpApiResponse
import com.google.gson.JsonObject

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import java.util.ArrayList

interface PostService {

    //貼文
    @GET("/ho_api/1/stp/post/{postId}")
    fun getPost(
        @Path("postId") postId: Long?,
        @Query("session") session: String? = null
    ): Call<StpApiResponse<PostInterface>>

    //Symbol貼文列表
    @GET("/ho_api/1/stp/products/{symbolId}/posts")
    fun getProductPosts(
        @Path(value = "symbolId") symbolId: String,
        @Query(value = "cursor") cursor: String? = null,
        @Query(value = "limit") limit: Int? = null,
        @Query(value = "session") session: String? = null
    ): Call<StpApiResponse<ArrayList<PostInterface>>>

    //Hash貼文列表
    @GET("/ho_api/1/stp/hashtag/{hashTag}/posts")
    fun getHashTagPosts(
        @Path(value = "hashTag") hashTag: String,
        @Query(value = "cursor") cursor: String? = null,
        @Query(value = "limit") limit: Int? = null,
        @Query(value = "session") session: String? = null
    ): Call<StpApiResponse<ArrayList<PostInterface>>>

    //公開最新貼文
    @GET("/ho_api/1/stp/posts/latest")
    suspend fun getLatestPosts(
        @Query(value = "cursor") cursor: String? = null,
        @Query(value = "limit") limit: Int? = null,
        @Query(value = "session") session: String? = null
    ): Response<JsonObject>

    //Stp的人氣貼文
    @GET("/ho_api/1/stp/posts/popular")
    suspend fun getPopularPosts(
        @Query(value = "cursor") cursor: String? = null,
        @Query(value = "limit") limit: Int? = null,
        @Query(value = "session") session: String? = null
    ): Response<JsonObject>

    //新聞貼文列表
    @GET("/ho_api/1/stp/news/{newsId}/posts")
    suspend fun getNewsPosts(
        @Path("newsId") newsId: Int?,
        @Query(value = "cursor") cursor: String? = null,
        @Query(value = "limit") limit: Int? = null,
        @Query(value = "session") session: String? = null
    ): Response<JsonObject>

    //留言列表
    @GET("/ho_api/1/stp/{postId}/posts")
    suspend fun getPostComments(
        @Path("postId") postId: Long?,
        @Query(value = "fields") with: String? = null,
        @Query(value = "cursor") cursor: String? = null,
        @Query(value = "order") order: String? = null,
        @Query(value = "session") session: String? = null
    ): Response<JsonObject>

    //刪除貼文
    @DELETE("/ho_api/1/stp/post/{postId}")
    fun deletePost(
        @Path(value = "postId") postId: Long?,
        @Query(value = "session") session: String? = null
    ): Call<StpApiResponse<Any>>

    //新發表貼文
    @POST("/ho_api/1/stp/post")
    fun createPost(
        @Body postRequestBody: PostRequestBody,
        @Query("session") session: String? = null
    ): Call<StpApiResponse<PostUuid>>

    //在symbol發表貼文
    @POST("/ho_api/1/stp/products/{symbolId}/post")
    fun createProductPost(
        @Path(value = "symbolId") symbolId: String,
        @Body postRequestBody: ProductPostRequestBody,
        @Query(value = "session") session: String? = null
    ): Call<StpApiResponse<PostUuid>>

    //在新聞發表貼文
    @POST("/ho_api/1/stp/news/{newsId}/post")
    fun createNewsPost(
        @Path(value = "newsId") newsId: Int?,
        @Body postRequestBody: ProductPostRequestBody,
        @Query(value = "session") session: String? = null
    ): Call<StpApiResponse<PostUuid>>

}
