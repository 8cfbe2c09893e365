/*
 * Declares Retrofit calls that fetch reaction statistics as a PostReaction, either for a product
 * keyed by a string symbolId or for a news item keyed by a numeric newsId. Neither call sends a
 * session.
 */
package com.fenmevia.android.network.manager.stp.service;

import com.fenmevia.android.model.data.stp.PostReaction;
import com.fenmevia.android.network.manager.stp.util.StpApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ReactionService {
    /**
     * 取得商品貼文反應統計
     */
    @GET("/ho_api/1/stp/products/{symbolId}/reaction")
    Call<StpApiResponse<PostReaction>> getProductReaction(
            @Path("symbolId") String symbolId);

    /**
     * 取得新聞貼文反應統計
     */
    @GET("/ho_api/1/stp/news/{newsId}/reaction")
    Call<StpApiResponse<PostReaction>> getNewsReaction(
            @Path("newsId") Long newsId);
}
