/*
 * Declares a Retrofit call for a page of video news, filtered by a start and end time in seconds
 * and limited by page number and page size. It returns the paginated VideoApiPageResponse
 * envelope.
 */
package com.fenmevia.android.network.manager.video.service;

import com.fenmevia.android.model.data.news.VideoNews;
import com.fenmevia.android.network.manager.video.util.VideoApiPageResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoService
{
    /**
     * 取得新聞影片
     */
    @GET("/video/api/v1/videos")
    Call<VideoApiPageResponse<ArrayList<VideoNews>>> getVideoNews(
            @Query("start_at") Integer startAt,
            @Query("end_at") Integer endAt,
            @Query("page") Integer page,
            @Query("limit") Integer limit);
}
