/*
 * Reports a post for abuse through ReportService, sending the session id and a category wrapped in
 * ReportRequestBody. The reply is posted as EventReportAbuse carrying the postId.
 */
package com.fenmevia.android.network.manager.stp.manager;

import app.account.UserSession;

import app.callback.ApiCallback;

import com.ixvito.library.common.EventBusHolder;
import com.fenmevia.android.model.data.stp.ReportRequestBody;
import com.fenmevia.android.network.manager.stp.service.ReportService;
import com.fenmevia.android.network.manager.stp.util.StpApiResponse;
import com.fenmevia.android.network.util.EventResult;

public class ReportManager extends BaseStpRequestManager {

    private ReportService reportService = getRetrofit().create(ReportService.class);

    public void reportAbuse(final long postId, int category) {
        // The tag is built from category, not postId, so category 3 gives "reportAbuse-3" for
        // every post.
        String tag = "reportAbuse-" + category;


        reportService.reportAbuse(postId, new ReportRequestBody(category), UserSession.INSTANCE.getHaoSessionId()).enqueue(new ApiCallback<StpApiResponse<Object>>(this, tag) {
            @Override
            public void onSuccess(StpApiResponse<Object> result) {

                // A non-null body counts as Success without any check of its contents.
                if (result != null) {
                    ReportManager.this.getEventBus().post(new EventReportAbuse(EventBusHolder.Outcome.Success, postId));

                } else {
                    ReportManager.this.getEventBus().post(new EventReportAbuse(EventBusHolder.Outcome.Failed, postId));

                }

            }

            @Override
            public void onError(int code, Throwable throwable) {

                // Failed keeps postId so the reply can be matched to the reported post.
                ReportManager.this.getEventBus().post(new EventReportAbuse(EventBusHolder.Outcome.Failed, postId));

            }
        });

    }

    /**
     * Holds the outcome plus the postId passed to reportAbuse.
     */
    public static class EventReportAbuse extends EventResult {
        public long postId;

        EventReportAbuse(EventBusHolder.Outcome outcome, long postId) {
            super(outcome);

            this.postId = postId;
        }
    }

}
