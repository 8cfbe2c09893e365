/*
 * Sends follow, unfollow and follow-status requests for a user id through FollowService, tagging
 * each with the session id from UserSession. Results come back as EventFollow, EventUnFollow or
 * EventGetFollowStatus on the manager's event bus. Each method returns as soon as the request is
 * enqueued, and the event arrives later from the callback.
 */
package com.fenmevia.android.network.manager.stp.manager;

import app.account.UserSession;

import app.callback.ApiCallback;

import com.ixvito.library.common.EventBusHolder;
import com.fenmevia.android.model.data.stp.FollowStatus;
import com.fenmevia.android.network.manager.stp.service.FollowService;
import com.fenmevia.android.network.manager.stp.util.StpApiResponse;
import com.fenmevia.android.network.util.EventResult;

/**
 * Every callback path passes exactly one event to getEventBus().post, whether from onSuccess or
 * onError. Subscribers can therefore wait for one reply per call.
 */
public class FollowManager extends BaseStpRequestManager {

    /**
     * Created once per manager instance from the shared STP Retrofit.
     */
    private FollowService followService = getRetrofit().create(FollowService.class);

    public void follow(final String cognitoId) {

        // Passed with this manager to ApiCallback; for example, cognitoId "abc" gives
        // "follow-abc".
        String tag = "follow-" + cognitoId;
        // debug messages, not logged
        String sessionMessage = "session id  = " + UserSession.INSTANCE.getHaoSessionId();
        String cognitoMessage = "cognitoId = " + cognitoId;

        // The session id is read when the call is made, so a later session change does not affect
        // a request that is already enqueued.
        followService.follow(cognitoId, UserSession.INSTANCE.getHaoSessionId()).enqueue(new ApiCallback<StpApiResponse<Object>>(this, tag) {

            @Override
            public void onSuccess(StpApiResponse<Object> result) {

                // Any non-null body counts as success; the status code and message inside it are
                // not inspected.
                if (result != null) {
                    FollowManager.this.getEventBus().post(new EventFollow(EventBusHolder.Outcome.Success));

                } else {
                    FollowManager.this.getEventBus().post(new EventFollow(EventBusHolder.Outcome.Failed));
                }

            }

            // The code and throwable are dropped, so subscribers only see Failed.
            @Override
            public void onError(int code, Throwable throwable) {
                FollowManager.this.getEventBus().post(new EventFollow(EventBusHolder.Outcome.Failed));

            }
        });
    }

    /**
     * Unlike follow and unFollow, success here needs a payload: the event carries the FollowStatus
     * only when both the response and its items are non-null.
     */
    public void getFollowStatus(final String cognitoId) {

        String tag = "getFollowStatus-" + cognitoId;

        followService.getFollowStatus(cognitoId, UserSession.INSTANCE.getHaoSessionId()).enqueue(new ApiCallback<StpApiResponse<FollowStatus>>(this,tag) {
            @Override
            public void onSuccess(StpApiResponse<FollowStatus> result) {
                EventBusHolder.Outcome outcome = EventBusHolder.Outcome.Success;
                FollowStatus followStatus = null;

                if (result != null && result.getItems()!=null) {
                    outcome = EventBusHolder.Outcome.Success;
                    followStatus = result.getItems();

                } else {
                    outcome = EventBusHolder.Outcome.Failed;
                }

                // status is null whenever the outcome is Failed.
                FollowManager.this.getEventBus().post(new EventGetFollowStatus(outcome, followStatus));
            }

            @Override
            public void onError(int code, Throwable throwable) {
                FollowManager.this.getEventBus().post(new EventGetFollowStatus(EventBusHolder.Outcome.Failed, null));
            }
        });
    }

    public void unFollow(final String cognitoId) {

        // The tag becomes "unFollow-" followed by the id.
        String tag = "unFollow-" + cognitoId;

        followService.unFollow(cognitoId, UserSession.INSTANCE.getHaoSessionId()).enqueue(new ApiCallback<StpApiResponse<Object>>(this, tag) {

            @Override
            public void onSuccess(StpApiResponse<Object> result) {

                // Same rule as follow: a non-null body is Success without any check of its
                // contents.
                if (result != null) {
                    FollowManager.this.getEventBus().post(new EventUnFollow(EventBusHolder.Outcome.Success));

                } else {
                   FollowManager.this.getEventBus().post(new EventUnFollow(EventBusHolder.Outcome.Failed));
                }

            }

            @Override
            public void onError(int code, Throwable throwable) {
                FollowManager.this.getEventBus().post(new EventUnFollow(EventBusHolder.Outcome.Failed));

            }
        });
    }



    /**
     * Carries only the outcome, so subscribers cannot tell which cognitoId it answers.
     */
    public static class EventFollow extends EventResult {

        EventFollow(EventBusHolder.Outcome outcome) {
            super(outcome);
        }
    }

    public static class EventGetFollowStatus extends EventResult {
        /**
         * Null unless the outcome is Success.
         */
        public FollowStatus status;

        EventGetFollowStatus(EventBusHolder.Outcome outcome, FollowStatus status) {
            super(outcome);

            this.status = status;
        }
    }

    /**
     * Carries only the outcome, like EventFollow.
     */
    public static class EventUnFollow extends EventResult {

        EventUnFollow(EventBusHolder.Outcome outcome) {
            super(outcome);
        }
    }
}
