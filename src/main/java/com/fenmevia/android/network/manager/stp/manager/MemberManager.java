/*
 * Loads another user's profile, reaction summary and paged posts through MemberService. Each
 * asynchronous call ends by posting EventGetUserProfile, EventGetUserReaction or
 * EventGetUserPosts. The profile and reaction requests send only the cognitoId, while the posts
 * request also sends the current session id and a paging cursor. Posts that arrive are stored in
 * PostCache before the event is posted.
 */
package com.fenmevia.android.network.manager.stp.manager;

import app.account.UserSession;

import app.data.cache.PostCache;
import app.callback.ApiCallback;

import com.ixvito.library.common.EventBusHolder;
import com.fenmevia.android.model.data.stp.PostInterface;
import com.fenmevia.android.model.data.stp.User;
import com.fenmevia.android.model.data.stp.UserReaction;
import com.fenmevia.android.network.manager.stp.service.MemberService;
import com.fenmevia.android.network.manager.stp.util.StpApiResponse;
import com.fenmevia.android.network.util.EventResult;

import java.util.ArrayList;

public class MemberManager extends BaseStpRequestManager {
    /**
     * Built once per manager from the shared STP Retrofit.
     */
    private MemberService memberService = getRetrofit().create(MemberService.class);
    private int LIMIT = 10;

    public void getUserProfile(final String cognitoId) {

        String tag = "getUserProfile-" + cognitoId;

        memberService.getUserProfile(cognitoId).enqueue(new ApiCallback<StpApiResponse<User>>(this, tag) {

            @Override
            public void onSuccess(StpApiResponse<User> result) {
                EventBusHolder.Outcome outcome = EventBusHolder.Outcome.Success;
                User user = null;

                // Success needs both a response and its items; otherwise user stays null and the
                // outcome is Failed.
                if (result != null && result.getItems()!=null) {
                    outcome = EventBusHolder.Outcome.Success;
                    user = result.getItems();

                } else {
                    outcome = EventBusHolder.Outcome.Failed;
                }

                MemberManager.this.getEventBus().post(new EventGetUserProfile(outcome, user));
            }

            @Override
            public void onError(int code, Throwable throwable) {
                // Posts Failed with no user; the error code and throwable are not passed on.
                MemberManager.this.getEventBus().post(new EventGetUserProfile(EventBusHolder.Outcome.Failed, null));
            }
        });
    }

    public void getUserReaction(final String cognitoId) {

        String tag = "getUserReaction-" + cognitoId;

        // No session id is sent here, unlike getUserPosts.
        memberService.getUserReaction(cognitoId).enqueue(new ApiCallback<StpApiResponse<UserReaction>>(this, tag) {

            @Override
            public void onSuccess(StpApiResponse<UserReaction> result) {
                EventBusHolder.Outcome outcome = EventBusHolder.Outcome.Success;
                UserReaction reaction = null;

                // Same rule as the profile: a missing payload turns the outcome into Failed with a
                // null reaction.
                if (result != null && result.getItems() != null) {
                    outcome = EventBusHolder.Outcome.Success;
                    reaction = result.getItems();

                } else {
                    outcome = EventBusHolder.Outcome.Failed;
                }

                MemberManager.this.getEventBus().post(new EventGetUserReaction(outcome, reaction));
            }

            @Override
            public void onError(int code, Throwable throwable) {
                MemberManager.this.getEventBus().post(new EventGetUserReaction(EventBusHolder.Outcome.Failed, null));
            }
        });
    }

    /**
     * next is the cursor for the page; a null next marks the result as a reset.
     */
    public void getUserPosts(final String cognitoId, final String next) {

        // The tag uses only cognitoId, so every page request for the same user shares a tag such
        // as "getUserPosts-abc".
        String tag = "getUserPosts-" + cognitoId;

        memberService.getUserPosts(cognitoId, next, UserSession.INSTANCE.getHaoSessionId()).enqueue(new ApiCallback<StpApiResponse<ArrayList<PostInterface>>>(this, tag) {

            @Override
            public void onSuccess(StpApiResponse<ArrayList<PostInterface>> result) {
                EventBusHolder.Outcome outcome = EventBusHolder.Outcome.Success;
                StpApiResponse<ArrayList<PostInterface>> posts = null;

                if (result != null && result.getItems() != null) {
                    outcome = EventBusHolder.Outcome.Success;
                    posts = result;
                    // Caching runs before the event is posted, so a subscriber that reads
                    // PostCache when the event arrives finds these posts there.
                    PostCache.getInstance().cachePosts(result.getItems());

                } else {
                    outcome = EventBusHolder.Outcome.Failed;
                }

                // isReset is next == null on success and failure alike, unlike MeManager, where
                // errors always report true.
                MemberManager.this.getEventBus().post(new EventGetUserPosts(outcome, posts, next == null));
            }

            @Override
            public void onError(int code, Throwable throwable) {
                // For example, an error while loading with next "abc" posts Failed with isReset
                // false.
                MemberManager.this.getEventBus().post(new EventGetUserPosts(EventBusHolder.Outcome.Failed, null, next == null));

            }
        });
    }

    /**
     * user is null unless the outcome is Success.
     */
    public static class EventGetUserProfile extends EventResult {
        public User user;

        EventGetUserProfile(EventBusHolder.Outcome outcome, User user) {
            super(outcome);
            this.user = user;
        }
    }

    /**
     * reaction is null unless the outcome is Success.
     */
    public static class EventGetUserReaction extends EventResult {
        public UserReaction reaction;

        EventGetUserReaction(EventBusHolder.Outcome outcome, UserReaction reaction) {
            super(outcome);
            this.reaction = reaction;
        }
    }

    /**
     * result holds the whole envelope on Success and is null on Failed.
     */
    public static class EventGetUserPosts extends EventResult {
        public StpApiResponse<ArrayList<PostInterface>> result;
        public boolean isReset;

        EventGetUserPosts(EventBusHolder.Outcome outcome, StpApiResponse<ArrayList<PostInterface>> result, boolean isReset) {
            super(outcome);

            this.result = result;
            this.isReset = isReset;

        }
    }
}
