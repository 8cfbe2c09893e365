/*
 * Requests chart history for one symbol and broadcasts the result as an EventGetChartingHistory.
 * Each outcome, success or failure, is posted to three buses: the application's, the common
 * helper's, and the charting manager's reached through the Reuter center. Successful five-minute
 * charts are also kept in the static eMap, so they outlive any one manager instance.
 */
package com.fenmevia.android.network.manager.reuter.manager;

import app.callback.ApiCallback;

import com.ixvito.library.common.EventBusHolder;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.common.constant.ChartResolution;
import com.fenmevia.android.model.data.charting.SymbolChart;
import com.fenmevia.android.network.manager.reuter.service.ChartingServiceOldVer;
import com.fenmevia.android.network.manager.reuter.util.ReuterApiResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ChartingManagerOld extends BaseReuterRequestManager{

    private ChartingServiceOldVer chartingService;
    //各商品最新的五分線圖資料
    public static Map<String, EventGetChartingHistory> eMap = new HashMap<>();
    public ChartingManagerOld() {
        chartingService = getRetrofit().create(ChartingServiceOldVer.class);
    }

    /**
     * Convenience overload that never asks for the quote line.
     */
    public void getChartingHistory(final String symbolId, Long from, Long to, ChartResolution period, final String fromWhom){
        getChartingHistory(symbolId, from, to, period, false, fromWhom);
    }

    public void getChartingHistory(final String symbolId, Long from, Long to, final ChartResolution period, boolean wantQuoteLine, final String fromWhom){
        // The key encodes every request argument, e.g. symbol 2330 from 100 to 200 without quote
        // gives getChartingHistory-2330-from-100-to-200-period-<period>-needQuote-false.
        String key = "getChartingHistory-"+symbolId+"-from-"+from+"-to-"+to+"-period-"+period+"-needQuote-"+wantQuoteLine;
        // The quote-line flag is sent as the string "1" or "0".
        Call<ReuterApiResponse<SymbolChart>> call = chartingService.getChartingHistory(symbolId, from, to, period.getResolution(), (wantQuoteLine)?"1":"0");
        call.enqueue(new ApiCallback<ReuterApiResponse<SymbolChart>>(this, key) {
            @Override
            public void onSuccess(ReuterApiResponse<SymbolChart> response) {
                EventGetChartingHistory event;
                if (response != null && response.getResult() != null) {
                    // refactor() is called on the result in place before the event wraps it, so
                    // every bus receives the processed chart.
                    response.getResult().refactor();
                    // The event's quote flag is true only when the quote line was asked for and
                    // the result actually has a non-null getLessQuote().
                    event = new EventGetChartingHistory(EventBusHolder.Outcome.Success, symbolId, response.getResult(), period,
                            (wantQuoteLine && response.getResult().getLessQuote() != null), fromWhom);

                    MainApplication.getInstance().getEventBus().post(event);
                    MainApplication.getInstance().getCommonHelper().getEventBus().post(event);
                    MainApplication.getInstance().getReuterCenter().getChartingManager().getEventBus().post(event);

                    if(event.getPeriod() == ChartResolution.SCP_FIVE_MIN){
                        eMap.put(event.getSymbolId(),event);
                    }

                } else {
                    // On failure there is no chart, so there is no quote either.
                    event = new EventGetChartingHistory(EventBusHolder.Outcome.Failed, symbolId, null, period, false, fromWhom);

                    MainApplication.getInstance().getEventBus().post(event);
                    MainApplication.getInstance().getCommonHelper().getEventBus().post(event);
                    MainApplication.getInstance().getReuterCenter().getChartingManager().getEventBus().post(event);
                }
            }

            @Override
            public void onError(int errorCode, Throwable t) {
                // Request errors build the same Failed event as an empty response, with no chart
                // and no quote.
                EventGetChartingHistory event = new EventGetChartingHistory(EventBusHolder.Outcome.Failed, symbolId, null, period, false, fromWhom);

                MainApplication.getInstance().getEventBus().post(event);
                MainApplication.getInstance().getCommonHelper().getEventBus().post(event);
                MainApplication.getInstance().getReuterCenter().getChartingManager().getEventBus().post(event);
            }
        });
    }
}
