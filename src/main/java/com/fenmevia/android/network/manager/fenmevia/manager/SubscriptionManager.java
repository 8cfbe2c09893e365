/*
 * Asks the server whether a product offers a free trial and publishes the answer as an
 * EventSendMessage on the event bus. checkFreeTrialAbility enqueues the call, and the callback
 * looks up this product's own entry in the returned map. It then posts exactly one event: Success
 * carrying that FreeTrialAbility, or Failed with null. fromTag is passed through both the call tag
 * and the event, so a subscriber can recognise which caller started the request.
 */
package com.fenmevia.android.network.manager.fenmevia.manager;


import app.callback.ApiCallback;

import com.ixvito.library.common.EventBusHolder.Outcome;
import com.fenmevia.android.model.data.member.FreeTrialAbility;
import com.fenmevia.android.network.manager.fenmevia.service.SubscriptionService;
import com.fenmevia.android.network.manager.fenmevia.util.FenmeviaApiResponse;
import com.fenmevia.android.network.util.EventResult;

import java.util.HashMap;

import retrofit2.Call;

public class SubscriptionManager extends BaseFenmeviaRequestManager {

    private SubscriptionService subscriptionService;

    public SubscriptionManager() {
        subscriptionService = getRetrofit().create(SubscriptionService.class);
    }

    public void checkFreeTrialAbility(final String productId, final String fromTag) {
        String callTag = "checkFreeTrialAbility - " + fromTag;

        Call<FenmeviaApiResponse<HashMap<String, FreeTrialAbility>>> apiCall = subscriptionService.checkFreeTrialAbility(productId);
        apiCall.enqueue(new ApiCallback<FenmeviaApiResponse<HashMap<String, FreeTrialAbility>>>(this, callTag) {
            @Override
            public void onError(int errorCode, Throwable error) {
                SubscriptionManager.this.getEventBus().post(new EventSendMessage(Outcome.Failed, productId, null, fromTag));
            }

            @Override
            public void onSuccess(FenmeviaApiResponse<HashMap<String, FreeTrialAbility>> hashMapFenmeviaApiResponse) {
                if (hashMapFenmeviaApiResponse != null && hashMapFenmeviaApiResponse.getItems() != null) {
                    // items is a map keyed by product id and only the requested product's entry is
                    // used, so a map without it, e.g. one keyed only by other ids, is reported as
                    // Failed.
                    FreeTrialAbility freeTrialAbility = hashMapFenmeviaApiResponse.getItems().get(productId);
                    if (freeTrialAbility != null) {
                        SubscriptionManager.this.getEventBus().post(new EventSendMessage(Outcome.Success, productId, freeTrialAbility, fromTag));
                    } else {
                        SubscriptionManager.this.getEventBus().post(new EventSendMessage(Outcome.Failed, productId, null, fromTag));
                    }
                } else {
                    SubscriptionManager.this.getEventBus().post(new EventSendMessage(Outcome.Failed, productId, null, fromTag));
                }
            }
        });
    }

    /**
     * Shares its simple name with ChatManager.EventSendMessage, so a subscriber must qualify it by
     * its outer class; ability is non-null only on Success.
     */
    public static class EventSendMessage extends EventResult {
        public String productId;
        public FreeTrialAbility ability;
        public String fromTag;
        EventSendMessage(Outcome outcome, String productId, FreeTrialAbility ability, String fromTag) {
            super(outcome);
            this.productId = productId;
            this.ability = ability;
            this.fromTag = fromTag;
        }
    }
}
