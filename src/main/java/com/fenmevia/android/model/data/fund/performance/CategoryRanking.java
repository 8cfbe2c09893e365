/*
 * Holds the Gson-mapped category ranking of a fund for each of eight return periods, from one
 * month to accumulated ten years; each getter hands back its Ranking object as is, so a period
 * missing from the JSON comes back as null.
 */
package com.fenmevia.android.model.data.fund.performance;

import com.google.gson.annotations.SerializedName;

public class CategoryRanking {

    @SerializedName("return1Month")
    private Ranking return1Month;

    @SerializedName("return3Month")
    private Ranking return3Month;

    @SerializedName("return6Month")
    private Ranking return6Month;

    @SerializedName("returnYTD")
    private Ranking returnYTD;

    @SerializedName("return1Year")
    private Ranking return1Year;

    @SerializedName("accReturn3Year")
    private Ranking accReturn3Year;

    @SerializedName("accReturn5Year")
    private Ranking accReturn5Year;

    @SerializedName("accReturn10Year")
    private Ranking accReturn10Year;

    /**
     * Returned without a null check, unlike the number getters inside Ranking, so callers must
     * handle a period the JSON omitted.
     */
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
