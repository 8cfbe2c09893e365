/*
 * Fetches per-symbol market data (profile, EPS, margin, investors and revenue) asynchronously and
 * reports each result by posting an event on the manager's event bus instead of returning it. Each
 * public get method builds a tag from its own name and the symbol id, enqueues the matching
 * MarketInfoService call through an ApiCallback, and each of that callback's success and error
 * handlers posts one event of the matching nested type carrying the symbol id. Requests for
 * different symbols post the same event class, so subscribers must filter on symbolId. A null
 * response or null data is reported as Failed with a null payload, just like a transport error.
 */
package com.fenmevia.android.network.manager.mi.manager;

import com.ixvito.library.common.EventBusHolder;
import com.fenmevia.android.model.data.finance.eps.Eps;
import com.fenmevia.android.model.data.finance.revenue.Revenue;
import com.fenmevia.android.model.data.quote.SymbolProfile;
import com.fenmevia.android.model.data.quote.investor.Investors;
import com.fenmevia.android.model.data.quote.margin.Margin;
import com.fenmevia.android.network.manager.mi.service.MarketInfoService;
import com.fenmevia.android.network.manager.mi.util.MiApiResponse;
import com.fenmevia.android.network.util.EventResult;

import app.callback.ApiCallback;

public class MarketInfoManager extends BaseMiRequestManager {
    /**
     * Created once per manager in the constructor, and every get method enqueues through it.
     */
    private MarketInfoService marketInfoService;

    /**
     * Each instance builds its own service proxy from getRetrofit(), so the manager must be
     * constructed before any get method is called.
     */
    public MarketInfoManager() {
        this.marketInfoService = getRetrofit().create(MarketInfoService.class);
    }

    /**
     * Posted by getSymbolProfile; profile is non-null only with Outcome.Success, and symbolId
     * tells subscribers which request the event answers. The constructor is package-private, so
     * only this package can create these events.
     */
    public static class EventGetSymbolProfile extends EventResult {
        public String symbolId;
        public SymbolProfile profile;

        EventGetSymbolProfile(EventBusHolder.Outcome outcome, SymbolProfile profile, String symbolId) {
            super(outcome);
            this.profile = profile;
            this.symbolId = symbolId;
        }
    }

    /**
     * Margin counterpart of EventGetSymbolProfile: margin is null on Failed, and on Success it has
     * already been through rectifyData.
     */
    public static class EventGetMargin extends EventResult {
        public String symbolId;
        public Margin margin;

        EventGetMargin(EventBusHolder.Outcome outcome, Margin margin, String symbolId) {
            super(outcome);
            this.margin = margin;
            this.symbolId = symbolId;
        }
    }

    /**
     * Investors counterpart: investors is null on Failed and rectified on Success.
     */
    public static class EventGetInvestors extends EventResult {
        public String symbolId;
        public Investors investors;

        EventGetInvestors(EventBusHolder.Outcome outcome, Investors investors, String symbolId) {
            super(outcome);
            this.investors = investors;
            this.symbolId = symbolId;
        }
    }

    /**
     * EPS counterpart: eps is null on Failed and rectified on Success.
     */
    public static class EventGetEps extends EventResult {
        public String symbolId;
        public Eps eps;

        EventGetEps(EventBusHolder.Outcome outcome, Eps eps, String symbolId) {
            super(outcome);
            this.eps = eps;
            this.symbolId = symbolId;
        }
    }

    /**
     * Revenue counterpart: revenue is null on Failed and rectified on Success.
     */
    public static class EventGetRevenue extends EventResult {
        public Revenue revenue;
        public String symbolId;

        EventGetRevenue(EventBusHolder.Outcome outcome, Revenue revenue, String symbolId) {
            super(outcome);
            this.revenue = revenue;
            this.symbolId = symbolId;
        }
    }

    /**
     * Returns at once; the outcome arrives later as an EventGetSymbolProfile on this manager's
     * event bus. Unlike the other getters, it posts the profile without calling rectifyData.
     */
    public void getSymbolProfile(String symbolId) {
        // For symbol 2330 the tag is getSymbolProfile-2330, and it is handed to ApiCallback
        // together with this manager.
        String tag = "getSymbolProfile-" + symbolId;

        marketInfoService.getSymbolInfo(symbolId)
                .enqueue(new ApiCallback<MiApiResponse<SymbolProfile>>(this, tag) {

                    @Override
                    public void onSuccess(MiApiResponse<SymbolProfile> response) {
                        // A response that parsed but carries no data, or no response at all, is
                        // reported as Failed exactly like a transport error, so subscribers cannot
                        // tell these cases apart.
                        if (response != null && response.getData() != null) {
                            SymbolProfile profile = response.getData();
                            MarketInfoManager.this.getEventBus().post(new EventGetSymbolProfile(
                                    EventBusHolder.Outcome.Success, profile, symbolId));
                        } else {
                            MarketInfoManager.this.getEventBus().post(new EventGetSymbolProfile(
                                    EventBusHolder.Outcome.Failed, null, symbolId));
                        }
                    }

                    @Override
                    public void onError(int code, Throwable cause) {
                        // The error code and cause are dropped, and only the symbol id travels
                        // with the Failed event.
                        MarketInfoManager.this.getEventBus().post(new EventGetSymbolProfile(
                                EventBusHolder.Outcome.Failed, null, symbolId));
                    }
                });
    }

    /**
     * Same flow as getSymbolProfile for EPS data, reported through EventGetEps.
     */
    public void getEps(String symbolId) {
        String tag = "getEps-" + symbolId;

        marketInfoService.getEps(symbolId)
                .enqueue(new ApiCallback<MiApiResponse<Eps>>(this, tag) {

                    @Override
                    public void onSuccess(MiApiResponse<Eps> response) {
                        if (response != null && response.getData() != null) {
                            Eps eps = response.getData();
                            // Runs on the parsed object before posting, so subscribers only ever
                            // see an Eps after rectifyData; the Failed branches never reach this
                            // line.
                            eps.rectifyData();
                            MarketInfoManager.this.getEventBus().post(new EventGetEps(
                                    EventBusHolder.Outcome.Success, eps, symbolId));
                        } else {
                            MarketInfoManager.this.getEventBus().post(new EventGetEps(
                                    EventBusHolder.Outcome.Failed, null, symbolId));
                        }
                    }

                    @Override
                    public void onError(int code, Throwable cause) {
                        MarketInfoManager.this.getEventBus().post(new EventGetEps(
                                EventBusHolder.Outcome.Failed, null, symbolId));
                    }
                });
    }

    /**
     * Margin variant of the same flow, reported through EventGetMargin with the symbol id.
     */
    public void getMargin(String symbolId) {
        String tag = "getMargin-" + symbolId;

        marketInfoService.getMargin(symbolId)
                .enqueue(new ApiCallback<MiApiResponse<Margin>>(this, tag) {

                    @Override
                    public void onSuccess(MiApiResponse<Margin> response) {
                        if (response != null && response.getData() != null) {
                            Margin margin = response.getData();
                            // As with EPS, rectifyData precedes the post, so every successful
                            // EventGetMargin carries the rectified object.
                            margin.rectifyData();
                            MarketInfoManager.this.getEventBus().post(new EventGetMargin(
                                    EventBusHolder.Outcome.Success, margin, symbolId));
                        } else {
                            MarketInfoManager.this.getEventBus().post(new EventGetMargin(
                                    EventBusHolder.Outcome.Failed, null, symbolId));
                        }
                    }

                    @Override
                    public void onError(int code, Throwable cause) {
                        MarketInfoManager.this.getEventBus().post(new EventGetMargin(
                                EventBusHolder.Outcome.Failed, null, symbolId));
                    }
                });
    }

    /**
     * Investors variant of the same flow, reported through EventGetInvestors with the symbol id.
     */
    public void getInvestors(String symbolId) {
        String tag = "getInvestors-" + symbolId;

        marketInfoService.getInvestors(symbolId)
                .enqueue(new ApiCallback<MiApiResponse<Investors>>(this, tag) {

                    @Override
                    public void onSuccess(MiApiResponse<Investors> response) {
                        if (response != null && response.getData() != null) {
                            Investors investors = response.getData();
                            // rectifyData runs before the post, so subscribers receive the
                            // rectified investors object.
                            investors.rectifyData();
                            MarketInfoManager.this.getEventBus().post(new EventGetInvestors(
                                    EventBusHolder.Outcome.Success, investors, symbolId));
                        } else {
                            MarketInfoManager.this.getEventBus().post(new EventGetInvestors(
                                    EventBusHolder.Outcome.Failed, null, symbolId));
                        }
                    }

                    @Override
                    public void onError(int code, Throwable cause) {
                        MarketInfoManager.this.getEventBus().post(new EventGetInvestors(
                                EventBusHolder.Outcome.Failed, null, symbolId));
                    }
                });
    }

    /**
     * Revenue variant of the same flow, reported through EventGetRevenue with the symbol id.
     */
    public void getRevenue(String symbolId) {
        String tag = "getRevenue-" + symbolId;

        marketInfoService.getRevenue(symbolId)
                .enqueue(new ApiCallback<MiApiResponse<Revenue>>(this, tag) {

                    @Override
                    public void onSuccess(MiApiResponse<Revenue> response) {
                        if (response != null && response.getData() != null) {
                            Revenue revenue = response.getData();
                            // rectifyData runs before the post, so subscribers receive the
                            // rectified revenue object.
                            revenue.rectifyData();
                            MarketInfoManager.this.getEventBus().post(new EventGetRevenue(
                                    EventBusHolder.Outcome.Success, revenue, symbolId));
                        } else {
                            MarketInfoManager.this.getEventBus().post(new EventGetRevenue(
                                    EventBusHolder.Outcome.Failed, null, symbolId));
                        }
                    }

                    @Override
                    public void onError(int code, Throwable cause) {
                        // Posts the same Failed event as the empty-data branch above.
                        MarketInfoManager.this.getEventBus().post(new EventGetRevenue(
                                EventBusHolder.Outcome.Failed, null, symbolId));
                    }
                });
    }
}
