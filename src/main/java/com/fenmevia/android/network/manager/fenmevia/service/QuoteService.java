/*
 * Retrofit declarations for three GET news endpoints, each returning a paged
 * FenmeviaApiPageResponse of News lists that QuoteManager consumes.
 */
package com.fenmevia.android.network.manager.fenmevia.service;

import com.fenmevia.android.model.data.news.News;
import com.fenmevia.android.network.manager.fenmevia.util.FenmeviaApiPageResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface QuoteService {

    /**
     * symbolId fills the path segment, and a null page or limit is left out of the query string.
     */
    @GET("/media/api/v1/newslist/{symbolId}/news")
    Call<FenmeviaApiPageResponse<ArrayList<News>>> getSymbolRelatedNews(@Path("symbolId") String symbolId, @Query("page") Integer page, @Query("limit") Integer limit);

    @GET("/media/api/v1/newslist/category/bc")
    Call<FenmeviaApiPageResponse<ArrayList<News>>> getCrypRelatedNews(@Query("limit") Integer limit, @Query("page") Integer page);

    /**
     * QuoteManager passes the symbol as q and the literal "title" as searchFields.
     */
    @GET("/media/api/v1/search")
    Call<FenmeviaApiPageResponse<ArrayList<News>>> getForexRelatedNews(@Query("q") String q, @Query("searchFields") String searchFields, @Query("page") Integer page);
}
