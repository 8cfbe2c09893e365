/*
 * Declares the Retrofit endpoints for push, system and lecture notifications. The list calls
 * return Call objects with paged wrappers. The detail and lecture calls are suspend functions
 * returning raw Response<JsonObject>, which callers must check and parse themselves. Every
 * endpoint here except the detail call sends a platform parameter by default.
 */
package com.fenmevia.android.network.manager.fenmevia.service

import com.fenmevia.android.model.data.notification.PushNotification
import com.fenmevia.android.model.data.notification.SystemNotification
import com.fenmevia.android.network.manager.fenmevia.util.FenmeviaApiPageResponse
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface NotificationService {
    /**
     * The push list sends platform as the string "app", while the system and lecture calls send an
     * integer.
     */
    @GET("/media/api/v1/notifications")
    fun getPushNotifications(@Query("platform") platform: String = "app"): Call<FenmeviaApiPageResponse<ArrayList<PushNotification>>>

    /**
     * The integer platform defaults to 1 unless the caller passes another value.
     */
    @GET("/media/api/v1/system/notifications")
    fun getSystemNotifications(@Query("platform") platform: Int = 1): Call<FenmeviaApiPageResponse<ArrayList<SystemNotification>>>

    @GET("/media/api/v1/system/notification/{notificationId}")
    suspend fun getSystemNotificationDetail(@Path("notificationId") notificationId: String): Response<JsonObject>

    /**
     * id fills the path, and platform is a query parameter.
     */
    @GET("/media/api/v1/system/notificationLectures/{id}")
    suspend fun getLectureNotification(
            @Path("id") id: String,
            @Query("platform") platform: Int = 1): Response<JsonObject>

    /**
     * endDatetime has no default, so each call must supply it; the list uses page 1 with 10 items
     * unless given other values.
     */
    @GET("/media/api/v2/system/notificationLectures")
    suspend fun getLectureNotificationList(
        @Query("endDatetime") endDatetime: String,
        @Query("platform") platform: Int = 1,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 10): Response<JsonObject>
}
