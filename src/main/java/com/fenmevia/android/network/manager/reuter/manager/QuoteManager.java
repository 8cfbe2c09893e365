/*
 * Fetches quotes for a symbol-id string and posts the outcome on this manager's event bus. One
 * getQuotes overload uses the plain quotes endpoint and posts EventQuotes; the other asks for a
 * given report column type and posts EventMainThemeQuotes carrying that type. On success both
 * store the returned quotes in QuoteCache before posting, so a subscriber that reads the cache
 * when the event arrives already sees the new data.
 */
package com.fenmevia.android.network.manager.reuter.manager;

import app.callback.ApiCallback;

import com.ixvito.library.common.EventBusHolder;
import com.ixvito.library.common.EventBusHolder.Outcome;
import com.fenmevia.android.common.constant.ReportFormat;
import com.fenmevia.android.model.data.quote.Quote;
import com.fenmevia.android.network.manager.reuter.service.QuoteService;
import com.fenmevia.android.network.manager.reuter.util.ReuterApiResponse;
import com.fenmevia.android.network.util.EventResult;

import app.data.cache.QuoteCache;

import java.util.ArrayList;

import retrofit2.Call;

public class QuoteManager extends BaseReuterRequestManager {
    /**
     * Created once in the constructor from the Reuter Retrofit instance and reused for every
     * request.
     */
    private QuoteService quoteService;

    public QuoteManager() {
        quoteService = getRetrofit().create(QuoteService.class);
    }

    public void getQuotes(final String symbolIds) {
        // ApiCallback receives this key alongside the manager; it depends only on the symbol-id
        // string.
        String key = "getQuotes-" + symbolIds;
        Call<ReuterApiResponse<ArrayList<Quote>>> call = quoteService.getQuotes(symbolIds);
        call.enqueue(new ApiCallback<ReuterApiResponse<ArrayList<Quote>>>(this, key) {
            @Override
            public void onSuccess(ReuterApiResponse<ArrayList<Quote>> response) {
                // A response whose result is null is reported as Failed with that response's
                // status code and no quote list.
                if (response.getResult() != null) {
                    ArrayList<Quote> quote = response.getResult();
                    QuoteCache.getInstance().putQuotes(quote);
                    QuoteManager.this.getEventBus().post(new EventQuotes(EventBusHolder.Outcome.Success, symbolIds, quote));
                } else {
                    QuoteManager.this.getEventBus().post(new EventQuotes(EventBusHolder.Outcome.Failed, symbolIds, response.getStatusCode()));
                }
            }

            @Override
            public void onError(int errorCode, Throwable t) {
                // Request failures carry ApiCallback's errorCode where a status code would go.
                QuoteManager.this.getEventBus().post(new EventQuotes(EventBusHolder.Outcome.Failed, symbolIds, errorCode));
            }
        });
    }

    /**
     * A null columnType is sent as a null server key, and the event still carries the null type.
     */
    public void getQuotes(final String symbolIds, final ReportFormat columnType) {
        // The column type is added to the key, so the same symbols with two column types give two
        // different keys.
        String key = "getQuotes-" + symbolIds + " columnType-" + columnType;
        Call<ReuterApiResponse<ArrayList<Quote>>> call = quoteService.getMainThemeQuotes(symbolIds, columnType != null ? columnType.getServerKey() : null);
        call.enqueue(new ApiCallback<ReuterApiResponse<ArrayList<Quote>>>(this, key) {
            @Override
            public void onSuccess(ReuterApiResponse<ArrayList<Quote>> response) {
                if (response.getResult() != null) {
                    ArrayList<Quote> quote = response.getResult();
                    QuoteCache.getInstance().putQuotes(quote);

                    // columnType travels with the event so a subscriber can tell which column
                    // request the quotes answer.
                    QuoteManager.this.getEventBus().post(new EventMainThemeQuotes(EventBusHolder.Outcome.Success, symbolIds, quote, columnType));
                } else {
                    QuoteManager.this.getEventBus().post(new EventMainThemeQuotes(EventBusHolder.Outcome.Failed, symbolIds, response.getStatusCode(), columnType));
                }
            }

            @Override
            public void onError(int errorCode, Throwable t) {
                QuoteManager.this.getEventBus().post(new EventMainThemeQuotes(EventBusHolder.Outcome.Failed, symbolIds, errorCode, columnType));
            }
        });
    }

    /**
     * quote stays null on the status-code path; statusCode there is either the response's code or
     * ApiCallback's errorCode.
     */
    public static class EventQuotes extends EventResult{

        public String symbolIds;
        public ArrayList<Quote> quote;

        EventQuotes(Outcome outcome, String symbolIds, ArrayList<Quote> quote) {
            super(outcome);
            this.symbolIds = symbolIds;
            this.quote = quote;
        }

        EventQuotes(Outcome outcome, String symbolIds, int statusCode) {
            super(outcome, statusCode);
            this.symbolIds = symbolIds;
        }
    }

    /**
     * Same shape as EventQuotes plus the requested columnType, which is set on both success and
     * failure.
     */
    public static class EventMainThemeQuotes extends EventResult{

        public String symbolIds;
        public ArrayList<Quote> quote;
        public ReportFormat columnType;

        EventMainThemeQuotes(Outcome outcome, String symbolIds, ArrayList<Quote> quote, ReportFormat columnType) {
            super(outcome);
            this.symbolIds = symbolIds;
            this.quote = quote;
            this.columnType = columnType;
        }

        EventMainThemeQuotes(Outcome outcome, String symbolIds, int statusCode, ReportFormat columnType) {
            super(outcome, statusCode);
            this.symbolIds = symbolIds;
            this.columnType = columnType;
        }
    }
}
