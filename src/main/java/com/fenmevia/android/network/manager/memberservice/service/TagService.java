/*
 * Declares the member-service HTTP calls for reading, adding and deleting the user's news tags,
 * cancelling in-web notifications and checking whether one tag is tracked. Each method returns an
 * unexecuted Retrofit Call whose body is parsed into MsApiResponse, so nothing is sent until the
 * caller enqueues or executes it.
 */
package com.fenmevia.android.network.manager.memberservice.service;

import com.fenmevia.android.model.data.member.AddTagRequestBody;
import com.fenmevia.android.model.data.member.CancelInWebNotificationRequestBody;
import com.fenmevia.android.model.data.member.MyTags;
import com.fenmevia.android.model.data.member.TrackedTag;
import com.fenmevia.android.network.manager.memberservice.util.MsApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface TagService {
    @GET("/member-always-right/api/v1/news/tags")
    Call<MsApiResponse<MyTags>> getMyTags();

    @POST("/member-always-right/api/v1/news/tag")
    Call<MsApiResponse<Object>> addNewTag(@Body AddTagRequestBody tag);

    /**
     * Several tags share this one path segment, so any joining of tags is the caller's job, and
     * Retrofit URL-encodes the value it is given.
     */
    @DELETE("/member-always-right/api/v1/news/tags/{tags}")
    Call<MsApiResponse<Object>> deleteMyTags(@Path("tags") String tags);

    @PUT("/member-always-right/api/v1/notification/in-web/cancel")
    Call<MsApiResponse<Object>> cancelInWebNotification(@Body CancelInWebNotificationRequestBody body);

    @GET("/member-always-right/api/v1/news/tags/{tag}/tracked")
    Call<MsApiResponse<TrackedTag>> isTrackedTag(@Path("tag") String tag);
}
