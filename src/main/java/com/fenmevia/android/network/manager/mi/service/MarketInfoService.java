/*
 * Declares the market-info GET requests for a stock symbol's profile, EPS, margin, investor and
 * revenue data. Each method puts the symbol id into the {symbolId} placeholder of its MiConstant
 * path and returns an unexecuted Call whose body is parsed into MiApiResponse; MarketInfoManager
 * enqueues these calls.
 */
package com.fenmevia.android.network.manager.mi.service;

import com.fenmevia.android.model.data.finance.eps.Eps;
import com.fenmevia.android.model.data.finance.revenue.Revenue;
import com.fenmevia.android.model.data.quote.SymbolProfile;
import com.fenmevia.android.model.data.quote.investor.Investors;
import com.fenmevia.android.model.data.quote.margin.Margin;
import com.fenmevia.android.network.manager.mi.util.MiApiResponse;
import com.fenmevia.android.network.manager.mi.util.MiConstant;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface MarketInfoService {

    /**
     * 個股基本資料
     */
    @GET(MiConstant.API_MI_SYMBOL_PROFILE)
    Call<MiApiResponse<SymbolProfile>> getSymbolInfo(@Path("symbolId") String symbolId);

    /**
     * EPS
     */
    @GET(MiConstant.API_MI_EPS)
    Call<MiApiResponse<Eps>> getEps(@Path("symbolId") String symbolId);

    /**
     * MARGIN
     */
    @GET(MiConstant.API_MI_MARGIN)
    Call<MiApiResponse<Margin>> getMargin(@Path("symbolId") String symbolId);

    /**
     * INVESTORS
     */
    @GET(MiConstant.API_MI_INVESTORS)
    Call<MiApiResponse<Investors>> getInvestors(@Path("symbolId") String symbolId);

    /**
     * REVENUE
     */
    @GET(MiConstant.API_MI_REVENUE)
    Call<MiApiResponse<Revenue>> getRevenue(@Path("symbolId") String symbolId);
}
