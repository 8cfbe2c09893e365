package com.fenmevia.android.model.data.fund.performance;

import nd.c_2;

/**
 * Holds one Ranking per return period, under the same eight keys Returns uses. Each getter returns
 * its field as-is, so it is null when unset, and FundPerformanceResponse.rectify calls through
 * every one without a check.
 */
public class CategoryRanking {

    @c_2("return1Month")
    private Ranking return1Month;

    @c_2("return3Month")
    private Ranking return3Month;

    @c_2("return6Month")
    private Ranking return6Month;

    @c_2("returnYTD")
    private Ranking returnYTD;

    @c_2("return1Year")
    private Ranking return1Year;

    @c_2("accReturn3Year")
    private Ranking accReturn3Year;

    @c_2("accReturn5Year")
    private Ranking accReturn5Year;

    @c_2("accReturn10Year")
    private Ranking accReturn10Year;

    public Ranking getAccReturn10Year() {
        return accReturn10Year;
    }

    public Ranking getAccReturn3Year() {
        return accReturn3Year;
    }

    public Ranking getAccReturn5Year() {
        return accReturn5Year;
    }

    public Ranking getReturn1Month() {
        return return1Month;
    }

    public Ranking getReturn1Year() {
        return return1Year;
    }

    public Ranking getReturn3Month() {
        return return3Month;
    }

    public Ranking getReturn6Month() {
        return return6Month;
    }

    public Ranking getReturnYTD() {
        return returnYTD;
    }
}
