/*
 * Declares the Retrofit calls that follow, unfollow or read the follow status of a user given by a
 * cognitoId path segment. Each call sends the caller's session as a query parameter and yields an
 * StpApiResponse envelope. follow and unFollow share one path and differ only in HTTP verb.
 */
package com.fenmevia.android.network.manager.stp.service;

import com.fenmevia.android.model.data.stp.FollowStatus;
import com.fenmevia.android.network.manager.stp.util.StpApiResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FollowService {
    /**
     * 追蹤使用者
     */
    @POST("/ho_api/1/stp/follow/{cognitoId}")
    Call<StpApiResponse<Object>> follow(
            @Path("cognitoId") String cognitoId,
            @Query("session") String session);

    /**
     * 取消追蹤使用者
     */
    @DELETE("/ho_api/1/stp/follow/{cognitoId}")
    Call<StpApiResponse<Object>> unFollow(
            @Path("cognitoId") String cognitoId,
            @Query("session") String session);

    /**
     * 追蹤關係
     */
    @GET("/ho_api/1/stp/me/following/{cognitoId}")
    Call<StpApiResponse<FollowStatus>> getFollowStatus(
            @Path("cognitoId") String cognitoId,
            @Query("session") String session);
}
