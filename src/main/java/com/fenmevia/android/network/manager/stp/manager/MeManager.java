/*
 * Fetches the signed-in user's notifications one page at a time through MeService, using a cursor
 * string and a fixed page size. Each reply is posted as EventGetMyNotifications, holding the
 * response and a reset flag. The flag is true for a request made with a null cursor and false for
 * later pages.
 */
package com.fenmevia.android.network.manager.stp.manager;

import app.account.UserSession;

import app.callback.ApiCallback;

import com.ixvito.library.common.EventBusHolder;
import com.fenmevia.android.model.data.news.News;
import com.fenmevia.android.model.data.notification.Notification;
import com.fenmevia.android.model.data.stp.PostInterface;
import com.fenmevia.android.network.manager.stp.service.MeService;
import com.fenmevia.android.network.manager.stp.util.StpApiResponse;
import com.fenmevia.android.network.util.EventResult;

import java.util.ArrayList;

public class MeManager extends BaseStpRequestManager {

    private MeService meService = getRetrofit().create(MeService.class);
    /**
     * Page size sent with every notifications request.
     */
    private int LIMIT = 10;

    /**
     * Pass null for next to mark the result as a reset; a non-null cursor marks it as a follow-on
     * page.
     */
    public void getMyNotifications(final String next) {

        // With next null, string concatenation gives the tag "getMyNotifications-null".
        String tag = "getMyNotifications-" + next;

        meService.getMyNotifications(next, LIMIT, UserSession.INSTANCE.getHaoSessionId()).enqueue(new ApiCallback<StpApiResponse<ArrayList<Notification>>>(this, tag) {

            @Override
            public void onSuccess(StpApiResponse<ArrayList<Notification>> result) {
                EventBusHolder.Outcome outcome = EventBusHolder.Outcome.Success;
                StpApiResponse<ArrayList<Notification>> response = null;
                // Starts true so that both failure paths report a reset.
                boolean isReset = true;

                if (result != null && result.getItems() != null) {
                    outcome = EventBusHolder.Outcome.Success;
                    response = result;
                    // For example, next null gives true and next "abc" gives false, so only the
                    // first page is flagged.
                    isReset = next == null;
                } else {
                    outcome = EventBusHolder.Outcome.Failed;
                }


                MeManager.this.getEventBus().post(new EventGetMyNotifications(outcome, response, isReset));

            }

            @Override
            public void onError(int code, Throwable throwable) {

                // Errors always report isReset true, even for a follow-on page.
                MeManager.this.getEventBus().post(new EventGetMyNotifications(EventBusHolder.Outcome.Failed, null, true));

            }
        });
    }


    /**
     * result is null on failure; isReset follows the rules in getMyNotifications.
     */
    public static class EventGetMyNotifications extends EventResult {
        public StpApiResponse<ArrayList<Notification>> result;
        public boolean isReset;

        EventGetMyNotifications(EventBusHolder.Outcome outcome, StpApiResponse<ArrayList<Notification>> result, boolean isReset) {
            super(outcome);
            this.result = result;
            this.isReset = isReset;
        }
    }

    /**
     * Same shape as EventGetMyNotifications, for a list of News.
     */
    public static class EventGetMyRelatedNews extends EventResult {
        public StpApiResponse<ArrayList<News>> result;
        public boolean isReset;

        EventGetMyRelatedNews(EventBusHolder.Outcome outcome, StpApiResponse<ArrayList<News>> result, boolean isReset) {
            super(outcome);
            this.result = result;
            this.isReset = isReset;
        }
    }

    /**
     * Same shape again, for a list of PostInterface items.
     */
    public static class EventGetMyRelatedPosts extends EventResult {
        public StpApiResponse<ArrayList<PostInterface>> result;
        public boolean isReset;

        EventGetMyRelatedPosts(EventBusHolder.Outcome outcome, StpApiResponse<ArrayList<PostInterface>> result, boolean isReset) {
            super(outcome);
            this.result = result;
            this.isReset = isReset;
        }
    }
}
