/*
 * Loads reaction summaries for a news item or a product symbol through ReactionService, without a
 * session id. Replies are posted on the event bus as EventGetNewsReaction or
 * EventGetProductReaction. Each event echoes the id the caller passed, so subscribers can pair
 * replies with requests, and the reaction is non-null only on Success.
 */
package com.fenmevia.android.network.manager.stp.manager;

import app.callback.ApiCallback;
import app.util.SymbolUtils;

import com.ixvito.library.common.EventBusHolder;
import com.fenmevia.android.model.data.stp.PostReaction;
import com.fenmevia.android.network.manager.stp.service.ReactionService;
import com.fenmevia.android.network.manager.stp.util.StpApiResponse;
import com.fenmevia.android.network.util.EventResult;

public class ReactionManager extends BaseStpRequestManager {

    /**
     * One service proxy per manager, built from the shared STP Retrofit.
     */
    private ReactionService reactionService = getRetrofit().create(ReactionService.class);

    public void getNewsReaction(final long newsId) {

        // For example, newsId 42 gives the tag "getNewsReaction-42".
        String tag = "getNewsReaction-" + newsId;

        reactionService.getNewsReaction(newsId).enqueue(new ApiCallback<StpApiResponse<PostReaction>>(this, tag) {

            @Override
            public void onSuccess(StpApiResponse<PostReaction> result) {
                PostReaction reaction = null;
                EventBusHolder.Outcome outcome = EventBusHolder.Outcome.Success;

                // Both the response and its items must be non-null for Success; otherwise reaction
                // stays null.
                if (result != null && result.getItems()!=null) {
                    reaction = result.getItems();
                    outcome = EventBusHolder.Outcome.Success;

                } else {
                    outcome = EventBusHolder.Outcome.Failed;

                }

                ReactionManager.this.getEventBus().post(new EventGetNewsReaction(outcome, reaction, newsId));

            }

            @Override
            public void onError(int code, Throwable throwable) {

                // Failed still carries newsId so the reply can be matched.
                ReactionManager.this.getEventBus().post(new EventGetNewsReaction(EventBusHolder.Outcome.Failed, null, newsId));

            }
        });
    }
    /**
     * symbolId is converted by SymbolUtils.toLegacySymbolId only for the request; the tag and the
     * event keep the id as passed.
     */
    public void getProductReaction(final String symbolId) {
        String tag = "getProductReaction-" + symbolId;


        reactionService.getProductReaction(SymbolUtils.toLegacySymbolId(symbolId)).enqueue(new ApiCallback<StpApiResponse<PostReaction>>(this, tag) {

            @Override
            public void onSuccess(StpApiResponse<PostReaction> result) {
                PostReaction reaction = null;
                EventBusHolder.Outcome outcome = EventBusHolder.Outcome.Success;

                if (result != null && result.getItems()!=null) {
                    reaction = result.getItems();
                    outcome = EventBusHolder.Outcome.Success;

                } else {
                    outcome = EventBusHolder.Outcome.Failed;

                }

                // Subscribers match on the caller's symbolId, not on the converted form sent to
                // the server.
                ReactionManager.this.getEventBus().post(new EventGetProductReaction(outcome, reaction, symbolId));
            }

            @Override
            public void onError(int code, Throwable throwable) {

                // Failed carries the original symbolId and a null reaction.
                ReactionManager.this.getEventBus().post(new EventGetProductReaction(EventBusHolder.Outcome.Failed, null, symbolId));

            }
        });
    }


    /**
     * reaction is null unless the outcome is Success; newsId echoes the request.
     */
    public static class EventGetNewsReaction extends EventResult {
        public PostReaction reaction;
        public long newsId;

        EventGetNewsReaction(EventBusHolder.Outcome outcome, PostReaction reaction, long newsId) {
            super(outcome);

            this.reaction = reaction;
            this.newsId = newsId;
        }
    }

    /**
     * symbolId is the unconverted id given to getProductReaction.
     */
    public static class EventGetProductReaction extends EventResult {
        public PostReaction reaction;
        public String symbolId;

        EventGetProductReaction(EventBusHolder.Outcome outcome, PostReaction reaction, String symbolId) {
            super(outcome);

            this.reaction = reaction;
            this.symbolId = symbolId;

        }
    }

}
