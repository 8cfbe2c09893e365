/*
 * Holds one display row of fund performance for a single period: a string resource id for its
 * label, the fund's return, the index return, the category average, and the category ranking,
 * total and surpass rate, all fixed at construction.
 */
package com.fenmevia.android.model.data.fund.performance;

import resources.StringResources;

public class FundPerformance {

    private int stringRes;
    private float returns;
    private float indexReturns;
    private int ranking;
    private int total;
    private int surpassRate;
    private float categoryAverages;


    public FundPerformance(int stringRes, float returns, float indexReturns, int ranking, int total, int surpassRate, float categoryAverages) {
        this.stringRes = stringRes;
        this.returns = returns;
        this.indexReturns = indexReturns;
        this.ranking = ranking;
        this.total = total;
        this.surpassRate = surpassRate;
        this.categoryAverages = categoryAverages;
    }

    public float getCategoryAverages() {
        return categoryAverages;
    }

    public String getDisplayString() {
        return StringResources.get(stringRes);
    }

    public float getIndexReturns() {
        return indexReturns;
    }

    public int getRanking() {
        return ranking;
    }

    /**
     * Gives e.g. "3/120" for ranking 3 of 120; a zero from a missing Ranking field, or any
     * non-positive value, shows "-" instead.
     */
    public String getRankingDisplay(){
        if(getRanking() > 0 && getTotal() > 0 ){
            return getRanking() + "/" + getTotal();
        }

        return "-";
    }

    public float getReturns() {
        return returns;
    }

    public int getSurpassRate() {
        return surpassRate;
    }

    public int getTotal() {
        return total;
    }
}
