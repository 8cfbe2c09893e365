/*
 * Calls the member-service tag endpoints and turns each reply into an event posted on the bus
 * returned by getEventBus. Fetching, adding and deleting tags also update the shared
 * TagFollowManager singleton before the event is posted, so subscribers that read it see the new
 * state. Every request is enqueued, so results arrive through ApiCallback's onError or onSuccess
 * rather than as return values. cancelInWebNotification posts nothing in either case.
 */
package com.fenmevia.android.network.manager.memberservice.manager;

import android.text.TextUtils;

import app.account.TagFollowManager;

import app.callback.ApiCallback;

import com.ixvito.library.common.EventBusHolder.Outcome;
import com.fenmevia.android.model.data.member.AddTagRequestBody;
import com.fenmevia.android.model.data.member.CancelInWebNotificationRequestBody;
import com.fenmevia.android.model.data.member.MyTags;
import com.fenmevia.android.model.data.member.TrackedTag;
import com.fenmevia.android.network.manager.memberservice.service.TagService;
import com.fenmevia.android.network.manager.memberservice.util.MsApiResponse;
import com.fenmevia.android.network.util.EventResult;

import java.util.ArrayList;

public class TagManager extends BaseMsRequestManager {

    /**
     * Built once per TagManager from the Kotlin companion of BaseMsRequestManager.
     */
    private TagService tagService = BaseMsRequestManager.Companion.getRetrofit().create(TagService.class);

    /**
     * fromPage is copied into every EventMyTags so subscribers can tell which page made the
     * request.
     */
    public void getMyTags(final String fromPage) {
        tagService.getMyTags().enqueue(new ApiCallback<MsApiResponse<MyTags>>(this, "getMyTags") {
            @Override
            public void onError(int code, Throwable t) {
                TagManager.this.getEventBus().post(new EventMyTags(Outcome.Failed, null, fromPage));
            }

            @Override
            public void onSuccess(MsApiResponse<MyTags> myTagsMsApiResponse) {
                // A null body or null data is reported as Failed and leaves TagFollowManager
                // untouched.
                if (myTagsMsApiResponse == null || myTagsMsApiResponse.getData() == null) {
                    TagManager.this.getEventBus().post(new EventMyTags(Outcome.Failed, null, fromPage));
                    return;
                }
                // Hands the server's tag list to setFollowedTags before posting Success, so the
                // shared state and the event agree.
                TagFollowManager.getInstance().setFollowedTags(myTagsMsApiResponse.getData().getTags());
                TagManager.this.getEventBus().post(new EventMyTags(Outcome.Success, myTagsMsApiResponse.getData(), fromPage));
            }
        });
    }

    public void addNewTag(final String tag) {
        // The callback key includes the tag, so adding "news" uses the key addNewTag-news.
        String key = "addNewTag-" + tag;
        tagService.addNewTag(new AddTagRequestBody(tag)).enqueue(new ApiCallback<MsApiResponse<Object>>(this, key) {
            @Override
            public void onError(int code, Throwable t) {
                TagManager.this.getEventBus().post(new EventAddNewTag(Outcome.Failed, tag, t));
            }

            @Override
            public void onSuccess(MsApiResponse<Object> objectMsApiResponse) {
                // Success here depends only on the callback; the response body is not inspected
                // before the tag is followed locally.
                TagFollowManager.getInstance().followTag(tag);
                TagManager.this.getEventBus().post(new EventAddNewTag(Outcome.Success, tag));
            }
        });
    }

    public void deleteTags(final ArrayList<String> tags) {
        // The key uses the list's toString, so [a, b] gives deleteTags-[a, b].
        String key = "deleteTags-" + tags;
        // The tags are sent as one comma-joined string: [a, b] becomes a,b, and an empty list
        // sends an empty string.
        tagService.deleteMyTags(TextUtils.join(",", tags)).enqueue(new ApiCallback<MsApiResponse<Object>>(this, key) {
            @Override
            public void onError(int code, Throwable t) {
                TagManager.this.getEventBus().post(new EventDeleteTags(Outcome.Failed, tags, t));
            }

            @Override
            public void onSuccess(MsApiResponse<Object> objectMsApiResponse) {
                TagFollowManager.getInstance().unfollowTags(tags);
                TagManager.this.getEventBus().post(new EventDeleteTags(Outcome.Success, tags));
            }
        });
    }

    public void cancelInWebNotification() {
        // The request body carries the fixed setting name inWebTagNewsNotify.
        tagService.cancelInWebNotification(new CancelInWebNotificationRequestBody("inWebTagNewsNotify")).enqueue(new ApiCallback<MsApiResponse<Object>>(this, "cancelInWebNotification") {
            @Override
            public void onError(int code, Throwable t) {
            }

            @Override
            public void onSuccess(MsApiResponse<Object> objectMsApiResponse) {
            }
        });
    }

    public void isTrackedTag(final String tag) {
        // Unlike the other keys, this one has spaces around the dash, for example isTrackedTag -
        // news.
        String key = "isTrackedTag - " + tag;
        tagService.isTrackedTag(tag).enqueue(new ApiCallback<MsApiResponse<TrackedTag>>(this, key) {
            @Override
            public void onError(int code, Throwable t) {
                TagManager.this.getEventBus().post(new EventIsTrackedTag(Outcome.Failed, false));
            }

            @Override
            public void onSuccess(MsApiResponse<TrackedTag> trackedTagMsApiResponse) {
                // A missing body or missing data is still reported as Success with tracked false,
                // so only onError produces Failed.
                if (trackedTagMsApiResponse == null || trackedTagMsApiResponse.getData() == null) {
                    TagManager.this.getEventBus().post(new EventIsTrackedTag(Outcome.Success, false));
                } else {
                    TagManager.this.getEventBus().post(new EventIsTrackedTag(Outcome.Success, trackedTagMsApiResponse.getData().isTracked()));
                }
            }
        });

    }

    /**
     * throwable is set only by the failure constructor and stays null on Success.
     */
    public static class EventAddNewTag extends EventResult {
        public String addedTag;
        public Throwable throwable;

        EventAddNewTag(Outcome outcome, String addedTag) {
            super(outcome);
            this.addedTag = addedTag;
        }

        EventAddNewTag(Outcome outcome, String addedTag, Throwable t) {
            super(outcome);
            this.addedTag = addedTag;
            this.throwable = t;
        }
    }

    /**
     * deletedTags holds the caller's own list object, not a copy, for both outcomes.
     */
    public static class EventDeleteTags extends EventResult {
        public ArrayList<String> deletedTags;
        public Throwable throwable;

        EventDeleteTags(Outcome outcome, ArrayList<String> deletedTags) {
            super(outcome);
            this.deletedTags = deletedTags;
        }

        EventDeleteTags(Outcome outcome, ArrayList<String> deletedTags, Throwable t) {
            super(outcome);
            this.deletedTags = deletedTags;
            this.throwable = t;
        }
    }

    public static class EventMyTags extends EventResult {
        public MyTags myTags;
        public String fromPage;

        EventMyTags(Outcome outcome, MyTags myTags, String fromPage) {
            super(outcome);
            this.myTags = myTags;
            this.fromPage = fromPage;
        }
    }

    /**
     * tracked is false on Failed, so read the outcome before trusting it.
     */
    public static class EventIsTrackedTag extends EventResult {

        public boolean tracked;

        EventIsTrackedTag(Outcome outcome, boolean tracked) {
            super(outcome);
            this.tracked = tracked;
        }
    }
}
