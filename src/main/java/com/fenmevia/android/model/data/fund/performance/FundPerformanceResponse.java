/*
 * Maps the fund performance API response through Gson: an effective date plus fund, index and
 * category-average Returns and per-period CategoryRanking data. rectify flattens these groups into
 * eight FundPerformance rows, one per period, in the fixed order 1 month, 3 months, 6 months, YTD,
 * 1 year, then accumulated 3, 5 and 10 years, which getFundPerformances returns.
 */
package com.fenmevia.android.model.data.fund.performance;

import com.fenmevia.android.R;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class FundPerformanceResponse {

    @SerializedName("effectiveDate")
    private Number effectiveDate;

    @SerializedName("returns")
    private Returns returns;

    @SerializedName("indexReturns")
    private Returns indexReturns;

    @SerializedName("categoryAverages")
    private Returns categoryAverages;

    @SerializedName("categoryRankings")
    private CategoryRanking categoryRankings;

    /**
     * Starts empty and is filled by rectify; the getter returns this same list, so readers see its
     * later additions.
     */
    private ArrayList<FundPerformance> fundPerformances = new ArrayList<>();

    public Returns getCategoryAverages() {
        return categoryAverages;
    }

    public CategoryRanking getCategoryRankings() {
        return categoryRankings;
    }

    /**
     * A missing effectiveDate yields 0; a present value is cut to an int by intValue.
     */
    public int getEffectiveDate() {

        if (effectiveDate != null) {
            return effectiveDate.intValue();
        }

        return 0;
    }

    public ArrayList<FundPerformance> getFundPerformances() {
        return fundPerformances;
    }

    public Returns getIndexReturns() {
        return indexReturns;
    }

    public Returns getReturns() {
        return returns;
    }


    /**
     * Must run after deserialization, with returns, indexReturns, categoryAverages,
     * categoryRankings and every period's Ranking present, because each is dereferenced without a
     * check; a missing number inside them still passes, as Returns gives Float.MIN_VALUE and
     * Ranking gives 0. Each call appends another eight rows.
     */
    public void rectify() {
        // Every row takes the same period from all four groups, e.g. the 1-month row pairs
        // returns.getReturn1Month() with the 1-month index return, category ranking and category
        // average.
        final FundPerformance data1m = new FundPerformance(R.string.fund_performance_1m, returns.getReturn1Month(), indexReturns.getReturn1Month(), categoryRankings.getReturn1Month().getRanking(), categoryRankings.getReturn1Month().getTotal(), categoryRankings.getReturn1Month().getSurpassRate(), categoryAverages.getReturn1Month());
        fundPerformances.add(data1m);

        final FundPerformance data3m = new FundPerformance(R.string.fund_performance_3m, returns.getReturn3Month(), indexReturns.getReturn3Month(), categoryRankings.getReturn3Month().getRanking(), categoryRankings.getReturn3Month().getTotal(), categoryRankings.getReturn3Month().getSurpassRate(), categoryAverages.getReturn3Month());
        fundPerformances.add(data3m);

        final FundPerformance data6m = new FundPerformance(R.string.fund_performance_6m, returns.getReturn6Month(), indexReturns.getReturn6Month(), categoryRankings.getReturn6Month().getRanking(), categoryRankings.getReturn6Month().getTotal(), categoryRankings.getReturn6Month().getSurpassRate(), categoryAverages.getReturn6Month());
        fundPerformances.add(data6m);

        final FundPerformance dataYTD = new FundPerformance(R.string.fund_performance_ytd, returns.getReturnYTD(), indexReturns.getReturnYTD(), categoryRankings.getReturnYTD().getRanking(), categoryRankings.getReturnYTD().getTotal(), categoryRankings.getReturnYTD().getSurpassRate(), categoryAverages.getReturnYTD());
        fundPerformances.add(dataYTD);

        final FundPerformance data1y = new FundPerformance(R.string.fund_performance_1y, returns.getReturn1Year(), indexReturns.getReturn1Year(), categoryRankings.getReturn1Year().getRanking(), categoryRankings.getReturn1Year().getTotal(), categoryRankings.getReturn1Year().getSurpassRate(), categoryAverages.getReturn1Year());
        fundPerformances.add(data1y);

        // From three years on, the accumulated fields are used instead of the plain returns.
        final FundPerformance data3year = new FundPerformance(R.string.fund_performance_3y, returns.getAccReturn3Year(), indexReturns.getAccReturn3Year(), categoryRankings.getAccReturn3Year().getRanking(), categoryRankings.getAccReturn3Year().getTotal(), categoryRankings.getAccReturn3Year().getSurpassRate(), categoryAverages.getAccReturn3Year());
        fundPerformances.add(data3year);

        final FundPerformance data5year = new FundPerformance(R.string.fund_performance_5y, returns.getAccReturn5Year(), indexReturns.getAccReturn5Year(), categoryRankings.getAccReturn5Year().getRanking(), categoryRankings.getAccReturn5Year().getTotal(), categoryRankings.getAccReturn5Year().getSurpassRate(), categoryAverages.getAccReturn5Year());
        fundPerformances.add(data5year);

        final FundPerformance data10year = new FundPerformance(R.string.fund_performance_10y, returns.getAccReturn10Year(), indexReturns.getAccReturn10Year(), categoryRankings.getAccReturn10Year().getRanking(), categoryRankings.getAccReturn10Year().getTotal(), categoryRankings.getAccReturn10Year().getSurpassRate(), categoryAverages.getAccReturn10Year());
        fundPerformances.add(data10year);
    }
}
