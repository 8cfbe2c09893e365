/*
 * Fetches warrants related to a symbol for a news item from one of two endpoints and posts an
 * EventWarrants on this manager's bus. Both public methods build the same callback through
 * genCYWebCallback and differ only in the service call and the isEmegaWarrant flag. That flag is
 * copied into every event so subscribers can tell the two sources apart.
 */
package com.fenmevia.android.network.manager.reuter.manager;

import app.callback.ApiCallback;

import com.ixvito.library.common.EventBusHolder;
import com.ixvito.library.common.EventBusHolder.Outcome;
import com.fenmevia.android.model.data.news.detail.Warrant;
import com.fenmevia.android.network.manager.reuter.service.WarrantService;
import com.fenmevia.android.network.manager.reuter.util.ReuterApiResponse;
import com.fenmevia.android.network.util.EventResult;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;

public class WarrantManager extends BaseReuterRequestManager {
    String TAG = "WarrantManager";

    private WarrantService warrantService;

    public WarrantManager() {
        warrantService = getRetrofit().create(WarrantService.class);
    }

    /**
     * Captures the request's symbolIds, newsId and source flag so each outcome event identifies
     * the request it answers.
     */
    private ApiCallback<ReuterApiResponse<ArrayList<Warrant>>> genCYWebCallback(String key, final String symbolIds, final int newsId, final String warrantName, final boolean isEmegaWarrant){
        return new ApiCallback<ReuterApiResponse<ArrayList<Warrant>>>(this, key) {
            @Override
            public void onSuccess(ReuterApiResponse<ArrayList<Warrant>> response) {
                // Any non-null result counts as Success, including an empty list.
                if (response.getResult() != null) {
                    new StringBuilder().append("有").append(warrantName).append("相關權證");
                    WarrantManager.this.getEventBus().post(new EventWarrants(isEmegaWarrant, EventBusHolder.Outcome.Success, symbolIds, newsId, response.getResult()));
                } else {
                    new StringBuilder().append("沒有").append(warrantName).append("相關權證");
                    // A null result is reported as Failed with the response's status code.
                    WarrantManager.this.getEventBus().post(new EventWarrants(isEmegaWarrant, EventBusHolder.Outcome.Failed, symbolIds, newsId, response.getStatusCode()));
                }
            }

            @Override
            public void onError(int errorCode, Throwable t) {
                WarrantManager.this.getEventBus().post(new EventWarrants(isEmegaWarrant, EventBusHolder.Outcome.Failed, symbolIds, newsId, errorCode));
            }
        };
    }

    public void getRelatedCapitalWarrants(final String symbolIds, final int newsId) {
        // Both methods build the key the same way, so the same symbols and news id give one key
        // for either source.
        String key = "getRelatedWarrants-" + symbolIds + "-newsId:" + newsId;
        // requireNonNull throws NullPointerException before anything is enqueued if the service
        // returns no call.
        Call<ReuterApiResponse<ArrayList<Warrant>>> call = Objects.requireNonNull(warrantService.getRelatedCapitalWarrant(symbolIds));
        String warrantName = "群益";
        // false marks results from the getRelatedCapitalWarrant endpoint.
        boolean isEmegaWarrant = false;
        call.enqueue(genCYWebCallback(key, symbolIds, newsId, warrantName, isEmegaWarrant));
    }

    public void getRelatedWarrants(final String symbolIds, final int newsId) {
        String key = "getRelatedWarrants-" + symbolIds + "-newsId:" + newsId;
        Call<ReuterApiResponse<ArrayList<Warrant>>> call = Objects.requireNonNull(warrantService.getRelatedWarrant(symbolIds));
        String warrantName = "網龍";
        // true marks results from the getRelatedWarrant endpoint.
        boolean isEmegaWarrant = true;
        call.enqueue(genCYWebCallback(key,symbolIds, newsId, warrantName, isEmegaWarrant));
    }

    public static class EventWarrants extends EventResult{

        public boolean isEmegaWarrant;
        public String symbolIds;
        public int newsId;
        /**
         * Starts as an empty list, so failure events carry an empty list rather than null; success
         * events replace it with the result.
         */
        public ArrayList<Warrant> warrants = new ArrayList<>();

        EventWarrants(boolean isEmegaWarrant, Outcome outcome, String symbolIds, int newsId, ArrayList<Warrant> warrants) {
            super(outcome);
            this.isEmegaWarrant = isEmegaWarrant;
            this.symbolIds = symbolIds;
            this.newsId = newsId;
            this.warrants = warrants;
        }

        /**
         * statusCode is either the response's status code or ApiCallback's errorCode.
         */
        EventWarrants(boolean isEmegaWarrant, Outcome outcome, String symbolIds, int newsId, int statusCode) {
            super(outcome, statusCode);
            this.isEmegaWarrant = isEmegaWarrant;
            this.symbolIds = symbolIds;
            this.newsId = newsId;
        }
    }
}
