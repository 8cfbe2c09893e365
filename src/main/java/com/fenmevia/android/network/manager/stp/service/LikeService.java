/*
 * Declares Retrofit calls that add or remove a like on a post. Both use the same path keyed by the
 * post id and differ only by POST versus DELETE. Both send the which value and the session as
 * query parameters.
 */
package com.fenmevia.android.network.manager.stp.service;

import com.fenmevia.android.network.manager.stp.util.StpApiResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LikeService
{
    /**
     * 按讚貼文
     */
    @POST("/ho_api/1/stp/like/{postId}")
    Call<StpApiResponse<Object>> like(
            @Path("postId") Long postId,
            @Query("which") Integer which,
            @Query("session") String session
    );

    /**
     * 取消按讚貼文
     */
    @DELETE("/ho_api/1/stp/like/{postId}")
    Call<StpApiResponse<Object>> unlike(
            @Path("postId") Long postId,
            @Query("which") Integer which,
            @Query("session") String session
    );
}
