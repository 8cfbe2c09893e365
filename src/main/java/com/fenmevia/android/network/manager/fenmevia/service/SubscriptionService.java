/*
 * Retrofit declaration of one GET endpoint that returns free-trial abilities in a map keyed by
 * product id.
 */
package com.fenmevia.android.network.manager.fenmevia.service;

import com.fenmevia.android.model.data.member.FreeTrialAbility;
import com.fenmevia.android.network.manager.fenmevia.util.FenmeviaApiResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Implemented through Retrofit.create in SubscriptionManager, which reports Failed unless the map
 * contains the requested id.
 */
public interface SubscriptionService {
    /**
     * A null productId makes Retrofit throw.
     */
    @GET("/media/api/v1/subscribe/{product_id}/trial")
    Call<FenmeviaApiResponse<HashMap<String, FreeTrialAbility>>> checkFreeTrialAbility(@Path("product_id") String productId);
}
