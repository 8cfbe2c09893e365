/*
 * Fetches pages of news for a symbol, for the crypto category, or from a forex keyword search, and
 * reports each result as an event on the EventBus. The symbol and crypto paths build a Retrofit
 * call and hand it to the shared getRelatedNews, which posts EventGetRelatedNews. The forex path
 * has its own callback and posts EventGetForexRelatedNews. Both callbacks post Success only when
 * the page response, its inner items and the result list are all non-null. Every event carries the
 * page number so a subscriber can match it to its request.
 */
package com.fenmevia.android.network.manager.fenmevia.manager;

import app.callback.ApiCallback;

import com.ixvito.library.common.EventBusHolder;
import com.ixvito.library.common.EventBusHolder.Outcome;
import com.fenmevia.android.model.data.news.News;
import com.fenmevia.android.network.manager.fenmevia.service.QuoteService;
import com.fenmevia.android.network.manager.fenmevia.util.FenmeviaApiPageResponse;
import com.fenmevia.android.network.util.EventResult;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import retrofit2.Call;

public class QuoteManager extends BaseFenmeviaRequestManager {

    private QuoteService quoteService;

    /**
     * Default page size, read only by getSymbolRelatedNews when the caller passes a null limit.
     */
    private final int LIMIT = 20;

    public QuoteManager() {
        quoteService = getRetrofit().create(QuoteService.class);
    }

    /**
     * Enqueues an already built call and maps its outcome to exactly one EventGetRelatedNews;
     * symbolIds and page are not sent here, only echoed into the call tag and the event.
     */
    private void getRelatedNews(Call<FenmeviaApiPageResponse<ArrayList<News>>> apiCall, final String symbolIds, final int page) {
        String callTag = "getRelatedNews-" + symbolIds;

        // Held in a final local so the anonymous callback can post to it.
        final EventBus eventBus = getEventBus();
        apiCall.enqueue(new ApiCallback<FenmeviaApiPageResponse<ArrayList<News>>>(this, callTag) {
            @Override
            public void onError(int errorCode, Throwable error) {
                eventBus.post(new EventGetRelatedNews(Outcome.Failed, null, symbolIds, page));
            }

            @Override
            public void onSuccess(FenmeviaApiPageResponse<ArrayList<News>> arrayListFenmeviaApiPageResponse) {
                // items is the paging wrapper and getResult the actual list; a null at either
                // level yields Failed with a null list, while an empty but non-null list still
                // counts as Success.
                if(arrayListFenmeviaApiPageResponse != null && arrayListFenmeviaApiPageResponse.getItems() != null) {
                    ArrayList<News> newsList = arrayListFenmeviaApiPageResponse.getItems().getResult();
                    if (newsList != null) {
                        eventBus.post(new EventGetRelatedNews(Outcome.Success, newsList, symbolIds, page));
                    } else {
                        eventBus.post(new EventGetRelatedNews(Outcome.Failed, null, symbolIds, page));
                    }
                } else {
                    eventBus.post(new EventGetRelatedNews(Outcome.Failed, null, symbolIds, page));
                }
            }
        });
    }

    /**
     * limit goes into the query as given, with no LIMIT fallback; Retrofit leaves a null query
     * parameter out of the URL.
     */
    public void getCryptoRelatedNews(int page, String symbolIds, Integer limit) {
        Call<FenmeviaApiPageResponse<ArrayList<News>>> apiCall = quoteService.getCrypRelatedNews(limit, page);

        getRelatedNews(apiCall, symbolIds, page);
    }

    /**
     * symbolId is sent as the q search term with searchFields set to "title", while keyNews, not
     * symbolId, is stored in the event's symbolId field.
     */
    public void getForexRelatedNews(String symbolId, final String keyNews, Integer page) {
        final EventBus eventBus = getEventBus();

        Call<FenmeviaApiPageResponse<ArrayList<News>>> apiCall = quoteService.getForexRelatedNews(symbolId, "title", page);
        String callTag = "getRelatedNews-" + symbolId;
        apiCall.enqueue(new ApiCallback<FenmeviaApiPageResponse<ArrayList<News>>>(this, callTag) {
            @Override
            public void onError(int errorCode, Throwable error) {
                eventBus.post(new EventGetForexRelatedNews(Outcome.Failed, null, keyNews, page));
            }

            @Override
            public void onSuccess(FenmeviaApiPageResponse<ArrayList<News>> arrayListFenmeviaApiPageResponse) {
                ArrayList<News> newsList = null;
                // Starts as Failed and turns to Success only when a non-null list is found, so a
                // single post covers every case on the success path.
                EventBusHolder.Outcome outcome = EventBusHolder.Outcome.Failed;
                if(arrayListFenmeviaApiPageResponse != null && arrayListFenmeviaApiPageResponse.getItems() != null) {
                    newsList = arrayListFenmeviaApiPageResponse.getItems().getResult();
                    outcome = newsList != null ? EventBusHolder.Outcome.Success : EventBusHolder.Outcome.Failed;
                }
                eventBus.post(new EventGetForexRelatedNews(outcome, newsList, keyNews, page));
            }
        });
    }

    public void getSymbolRelatedNews(String symbolId, int page, Integer limit) {
        // A null limit falls back to LIMIT, e.g. getSymbolRelatedNews(id, 2, null) requests page=2
        // and limit=20.
        Call<FenmeviaApiPageResponse<ArrayList<News>>> apiCall = quoteService.getSymbolRelatedNews(symbolId, page, null == limit ? LIMIT : limit);

        getRelatedNews(apiCall, symbolId, page);
    }

    /**
     * Result event for the symbol and crypto paths; news is null exactly when outcome is Failed.
     */
    public static class EventGetRelatedNews extends EventResult {
        public ArrayList<News> news;
        public String symbolId;
        public int currentPage;
        EventGetRelatedNews(Outcome outcome, ArrayList<News> news, String symbolId, int currentPage) {
            super(outcome);
            this.news = news;
            this.symbolId = symbolId;
            this.currentPage = currentPage;
        }
    }

    /**
     * Result event for the forex search; currentPage is boxed because the page argument may be
     * null, and newsList is null whenever outcome is Failed.
     */
    public static class EventGetForexRelatedNews extends EventResult {
        public ArrayList<News> newsList;
        public String symbolId;
        public Integer currentPage;
        EventGetForexRelatedNews(Outcome outcome, ArrayList<News> news, String symbolId, Integer currentPage) {
            super(outcome);
            this.newsList = news;
            this.symbolId = symbolId;
            this.currentPage = currentPage;
        }
    }
}
