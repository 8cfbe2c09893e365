/*
 * Holds one Gson-mapped category ranking: position, total count and surpass rate, each read as an
 * int.
 */
package com.fenmevia.android.model.data.fund.performance;

import com.google.gson.annotations.SerializedName;

public class Ranking {

    @SerializedName("ranking")
    private Number ranking;

    @SerializedName("total")
    private Number total;

    @SerializedName("surpassRate")
    private Number surpassRate;

    /**
     * Each getter returns 0 when its JSON field is missing and truncates fractions via intValue.
     */
    public int getRanking() {
        if (ranking != null) {
            return ranking.intValue();
        }
        return 0;
    }

    public int getSurpassRate() {
        if (surpassRate != null) {
            return surpassRate.intValue();
        }
        return 0;
    }

    public int getTotal() {
        if (total != null) {
            return total.intValue();
        }
        return 0;
    }
}
