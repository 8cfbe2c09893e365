/*
 * Fetches one page of video news and reports the result through the event bus instead of a return
 * value. getVideoNews builds a request whose time window ends at the current moment and enqueues
 * it asynchronously. When the call completes, it posts an EventGetVideoNews carrying the list, the
 * requested page and whether a next page exists. Success and failure both post the same event
 * type, so subscribers must check the outcome on the event to tell them apart.
 */
package com.fenmevia.android.network.manager.video.manager;

import android.text.TextUtils;

import com.ixvito.library.common.EventBusHolder;
import com.fenmevia.android.model.data.news.VideoNews;
import com.fenmevia.android.network.manager.video.service.VideoService;
import com.fenmevia.android.network.manager.video.util.VideoApiInnerResponse;
import com.fenmevia.android.network.manager.video.util.VideoApiPageResponse;
import com.fenmevia.android.network.util.EventResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import app.callback.ApiCallback;

public class VideoManager extends BaseVideoRequestManager
{
    /**
     * The service proxy is created once for each VideoManager instance, when the field is
     * initialized from the video Retrofit setup.
     */
    private VideoService videoService = getRetrofit().create(VideoService.class);

    public void getVideoNews(Integer page)
    {
        // getTimeInMillis counts from the epoch, so the GMT zone does not change it. Dividing by
        // 1000 gives Unix seconds: 1700000000123 ms becomes 1700000000, which fits in an int.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        // A start_at of 1 and an end_at of now ask for videos from the start of time up to the
        // present, 10 per page.
        videoService
                .getVideoNews(
                        1,
                        (int) (c.getTimeInMillis() / 1000),
                        page,
                        10)
                .enqueue(new ApiCallback<VideoApiPageResponse<ArrayList<VideoNews>>>(this, "getVideoNews")
                {
                    @Override
                    public void onSuccess(VideoApiPageResponse<ArrayList<VideoNews>> response)
                    {
                        boolean hasNext;
                        VideoApiInnerResponse<ArrayList<VideoNews>> items = response.getItems();

                        if (items != null &&
                                items.getResult() != null)
                        {
                            // A null or empty next_page_url marks the last page, so hasNext is
                            // false there.
                            hasNext = !TextUtils.isEmpty(items.getNext_page_url());
                            getEventBus().post(
                                    new EventGetVideoNews(
                                            EventBusHolder.Outcome.Success,
                                            response.getItems().getResult(),
                                            page,
                                            hasNext));
                        }
                        else
                        {
                            // A response with no inner items or no data list still counts as
                            // Success, but with null news and hasNext false, so subscribers must
                            // handle a null list.
                            getEventBus().post(
                                    new EventGetVideoNews(
                                            EventBusHolder.Outcome.Success,
                                            null,
                                            page,
                                            false));
                        }
                    }

                    @Override
                    public void onError(int code, Throwable t)
                    {
                        // Network and HTTP errors post a Failed event that still carries the
                        // requested page, so the subscriber knows which page failed.
                        getEventBus().post(
                                new EventGetVideoNews(
                                        EventBusHolder.Outcome.Failed,
                                        null,
                                        page,
                                        false));
                    }
                });
    }

    /**
     * Events
     */
    public static class EventGetVideoNews extends EventResult
    {
        /**
         * This is null when the response lacked a data list or the request failed.
         */
        public ArrayList<VideoNews> news;
        public int currentPage;
        public boolean hasNext;

        EventGetVideoNews(EventBusHolder.Outcome outcome,
                          ArrayList<VideoNews> news,
                          int currentPage,
                          boolean hasNext)
        {
            super(outcome);
            this.news = news;
            this.currentPage = currentPage;
            this.hasNext = hasNext;
        }
    }
}
