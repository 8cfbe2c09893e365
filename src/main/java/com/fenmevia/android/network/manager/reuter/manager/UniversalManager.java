/*
 * Loads a market-category list of quotes, optionally paged, and posts an EventUniversal on this
 * manager's bus. Both public universal overloads funnel into innerUniversal, which drops page and
 * pageSize for categories without pagination. The callback then picks the paged or unpaged event
 * form from the same hasPagination check, and both failure paths go through noResponseData.
 */
package com.fenmevia.android.network.manager.reuter.manager;

import app.callback.ApiCallback;

import com.ixvito.library.common.EventBusHolder;
import com.ixvito.library.common.EventBusHolder.Outcome;
import com.fenmevia.android.common.constant.MarketCategory;
import com.fenmevia.android.common.constant.ReportFormat;
import com.fenmevia.android.model.data.quote.Quote;
import com.fenmevia.android.network.manager.reuter.service.UniversalService;
import com.fenmevia.android.network.manager.reuter.util.ReuterApiPageResponse;
import com.fenmevia.android.network.util.EventResult;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;

public class UniversalManager extends BaseReuterRequestManager{

    private UniversalService universalService;

    public UniversalManager() {
        universalService = getRetrofit().create(UniversalService.class);
    }

    /**
     * For categories without pagination the page argument is discarded and null page and size are
     * sent.
     */
    public void universal(final MarketCategory universalType, final ReportFormat columnType, final Integer page) {
        if(universalType.hasPagination()){
            //有分頁則預設pageSize 使用10
            innerUniversal(universalType, columnType, page, 10);
        }else{
            innerUniversal(universalType, columnType, null, null);
        }
    }

    /**
     * pageSize is passed through as given, including null, when the category is paged.
     */
    public void universal(final MarketCategory universalType, final ReportFormat columnType, final Integer page, Integer pageSize){
        if(universalType.hasPagination()){
            innerUniversal(universalType, columnType, page, pageSize);
        }else{
            innerUniversal(universalType, columnType, null, null);
        }
    }

    private void innerUniversal(MarketCategory universalType, ReportFormat columnType, Integer page, Integer pageSize) {
        // The key holds only the category's server type string, so different pages or column types
        // of one category share a key.
        String key = "universal-" + universalType.getServerTypeString();
        // columnType must be non-null, since getServerKey() is called on it directly.
        Call<ReuterApiPageResponse<ArrayList<Quote>>> call = universalService.universal(universalType.getServerTypeString(), columnType.getServerKey(), page, pageSize);

        Objects.requireNonNull(call).enqueue(new ApiCallback<ReuterApiPageResponse<ArrayList<Quote>>>(this, key) {
            @Override
            public void onSuccess(ReuterApiPageResponse<ArrayList<Quote>> response) {
                // The quote list sits one level down in the page response; either level being null
                // counts as an empty payload.
                if (response.getResult() != null && response.getResult().getResult() != null) {
                    ArrayList<Quote> quote = response.getResult().getResult();
                    if(universalType.hasPagination()){
                        // page is unboxed to int here and in noResponseData, so a paged category
                        // must be given a non-null page.
                        UniversalManager.this.getEventBus().post(new EventUniversal(EventBusHolder.Outcome.Success, quote, page, universalType));
                    }else{
                        UniversalManager.this.getEventBus().post(new EventUniversal(EventBusHolder.Outcome.Success, quote, universalType));
                    }
                } else {
                    noResponseData(universalType, -1, page);
                }
            }

            @Override
            public void onError(int errorCode, Throwable t) {
                noResponseData(universalType, errorCode, page);
            }
        });
    }

    /**
     * errorCode is -1 for an empty payload, or ApiCallback's code for a failed request.
     */
    private void noResponseData(MarketCategory marketCategory, int errorCode, Integer page){
        // The event form follows hasPagination, matching the success path.
        if(marketCategory.hasPagination()){
            getEventBus().post(new EventUniversal(EventBusHolder.Outcome.Failed, errorCode, page, marketCategory));
        }else{
            getEventBus().post(new EventUniversal(EventBusHolder.Outcome.Failed, errorCode, marketCategory));
        }

    }

    /**
     * currentPage defaults to -1, which the unpaged and failure constructors keep; only the paged
     * success constructor stores a real page number.
     */
    public static class EventUniversal extends EventResult{

        public ArrayList<Quote> quote;
        public int currentPage=-1;
        public MarketCategory type;

        public EventUniversal(Outcome outcome, ArrayList<Quote> quote, MarketCategory type) {
            super(outcome);
            this.quote = quote;
            currentPage = -1;
            this.type = type;
        }

        /**
         * Paged success, e.g. page 3 of a paged category gives currentPage 3.
         */
        public EventUniversal(Outcome outcome, ArrayList<Quote> quote, int currentPage, MarketCategory type) {
            super(outcome);
            this.quote = quote;
            this.currentPage = currentPage;
            this.type = type;
        }

        public EventUniversal(Outcome outcome, int errorCode, MarketCategory type) {
            super(outcome, errorCode);
            currentPage = -1;
            this.type = type;
        }

        public EventUniversal(Outcome outcome, int errorCode, int page, MarketCategory type) {
            super(outcome, errorCode);
            currentPage = -1;
            this.type = type;
        }
    }
}
