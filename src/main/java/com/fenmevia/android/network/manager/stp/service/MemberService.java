/*
 * Declares Retrofit calls that read a member's data by cognitoId: their posts as a list of
 * PostInterface, their profile, and their reaction statistics. Only the posts call is paged by
 * cursor and sends a session. The profile and reaction calls take just the path id.
 */
package com.fenmevia.android.network.manager.stp.service;

import com.fenmevia.android.model.data.stp.PostInterface;
import com.fenmevia.android.model.data.stp.User;
import com.fenmevia.android.model.data.stp.UserReaction;
import com.fenmevia.android.network.manager.stp.util.StpApiResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MemberService {
    /**
     * 使用者發表的文章
     */
    @GET("/ho_api/1/stp/member/{cognitoId}/posts")
    Call<StpApiResponse<ArrayList<PostInterface>>> getUserPosts(
            @Path("cognitoId") String cognitoId,
            @Query("cursor") String cursor,
            @Query("session") String token);

    /**
     * 使用者資料
     */
    @GET("/ho_api/1/stp/member/{cognitoId}/profile")
    Call<StpApiResponse<User>> getUserProfile(
            @Path("cognitoId") String cognitoId);

    /**
     * 取得使用者反應統計
     */
    @GET("/ho_api/1/stp/member/{cognitoId}/reaction")
    Call<StpApiResponse<UserReaction>> getUserReaction(
            @Path("cognitoId") String cognitoId);

}
