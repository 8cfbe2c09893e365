/*
 * Declares a Retrofit call that fetches the current user's notifications as a list wrapped in
 * StpApiResponse. It is paged by a cursor string and a limit, and the session is sent as a query
 * parameter.
 */
package com.fenmevia.android.network.manager.stp.service;

import com.fenmevia.android.model.data.notification.Notification;
import com.fenmevia.android.network.manager.stp.util.StpApiResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MeService {

    /**
     * 我的通知
     */
    @GET("/ho_api/1/stp/me/notifications")
    Call<StpApiResponse<ArrayList<Notification>>> getMyNotifications(
            @Query("cursor") String cursor,
            @Query("limit") Integer limit,
            @Query("session") String session);
}
