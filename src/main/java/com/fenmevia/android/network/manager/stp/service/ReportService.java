/*
 * Declares a Retrofit call that reports a post for abuse. The post id goes in the path, the
 * ReportRequestBody is serialized as the request body, and the session is sent as a query
 * parameter.
 */
package com.fenmevia.android.network.manager.stp.service;

import com.fenmevia.android.model.data.stp.ReportRequestBody;
import com.fenmevia.android.network.manager.stp.util.StpApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ReportService
{
    /**
     * 檢舉濫用
     */
    @POST("/ho_api/1/stp/report/{postId}")
    Call<StpApiResponse<Object>> reportAbuse(
            @Path("postId") Long postId,
            @Body ReportRequestBody body,
            @Query("session") String session
    );
}
