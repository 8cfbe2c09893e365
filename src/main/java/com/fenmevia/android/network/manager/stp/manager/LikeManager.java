/*
 * Likes or unlikes a news item through LikeService with the current session id. It posts EventLike
 * or EventUnLike on the event bus when the asynchronous call returns. Both events carry the
 * newsId, so subscribers can match a reply to the item they changed.
 */
package com.fenmevia.android.network.manager.stp.manager;

import app.account.UserSession;

import app.callback.ApiCallback;

import com.ixvito.library.common.EventBusHolder;
import com.fenmevia.android.network.manager.stp.service.LikeService;
import com.fenmevia.android.network.manager.stp.util.StpApiResponse;
import com.fenmevia.android.network.util.EventResult;

public class LikeManager extends BaseStpRequestManager {

    /**
     * One service proxy per manager, built from the shared STP Retrofit.
     */
    private LikeService likeService = getRetrofit().create(LikeService.class);

    /**
     * category is sent to the service but not echoed in the event; for newsId 42 the tag is
     * "like-42".
     */
    public void like(final long newsId, int category) {

        String tag = "like-" + newsId;

        likeService.like(newsId, category, UserSession.INSTANCE.getHaoSessionId()).enqueue(new ApiCallback<StpApiResponse<Object>>(this, tag) {

            @Override
            public void onSuccess(StpApiResponse<Object> result) {

                // A non-null body is Success regardless of its contents.
                if (result != null) {
                    LikeManager.this.getEventBus().post(new EventLike(EventBusHolder.Outcome.Success, newsId));

                } else {
                    LikeManager.this.getEventBus().post(new EventLike(EventBusHolder.Outcome.Failed, newsId));

                }

            }

            // Failed still carries newsId so the reply can be matched.
            @Override
            public void onError(int code, Throwable throwable) {

                LikeManager.this.getEventBus().post(new EventLike(EventBusHolder.Outcome.Failed, newsId));

            }
        });
    }

    /**
     * Mirrors like, with the "unlike-" tag and EventUnLike.
     */
    public void unlike(final long newsId, int category) {

        String tag = "unlike-" + newsId;

        likeService.unlike(newsId, category, UserSession.INSTANCE.getHaoSessionId()).enqueue(new ApiCallback<StpApiResponse<Object>>(this, tag) {

            @Override
            public void onSuccess(StpApiResponse<Object> result) {

                if (result != null) {
                    LikeManager.this.getEventBus().post(new EventUnLike(EventBusHolder.Outcome.Success, newsId));

                } else {
                    LikeManager.this.getEventBus().post(new EventUnLike(EventBusHolder.Outcome.Failed, newsId));

                }

            }

            @Override
            public void onError(int code, Throwable throwable) {

                LikeManager.this.getEventBus().post(new EventUnLike(EventBusHolder.Outcome.Failed, newsId));

            }
        });
    }

    /**
     * postId holds the newsId passed to like.
     */
    public static class EventLike extends EventResult {
        public long postId;

        EventLike(EventBusHolder.Outcome outcome, long postId) {
            super(outcome);
            this.postId = postId;
        }
    }

    /**
     * postId holds the newsId passed to unlike.
     */
    public static class EventUnLike extends EventResult {
        public long postId;

        EventUnLike(EventBusHolder.Outcome outcome, long postId) {
            super(outcome);
            this.postId = postId;
        }
    }
}
