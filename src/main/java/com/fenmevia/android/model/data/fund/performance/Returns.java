/*
 * Holds a fund's Gson-mapped returns for eight periods, from one month through year-to-date and
 * one year to accumulated three, five and ten years, read back as floats. The same class serves
 * fund, index and category-average returns in FundPerformanceResponse.
 */
package com.fenmevia.android.model.data.fund.performance;

import com.google.gson.annotations.SerializedName;

public class Returns {


    /**
     * Numbers are kept as Number so any JSON numeric form parses; floatValue converts on read.
     */
    @SerializedName("return1Month")
    private Number return1Month;

    @SerializedName("return3Month")
    private Number return3Month;

    @SerializedName("return6Month")
    private Number return6Month;

    @SerializedName("returnYTD")
    private Number returnYTD;

    @SerializedName("return1Year")
    private Number return1Year;

    @SerializedName("accReturn3Year")
    private Number accReturn3Year;

    @SerializedName("accReturn5Year")
    private Number accReturn5Year;

    @SerializedName("accReturn10Year")
    private Number accReturn10Year;

    /**
     * A missing field yields Float.MIN_VALUE, the smallest positive float, not 0, so an absent
     * value differs from a real zero return; every getter here follows this rule.
     */
    public float getAccReturn10Year() {
        if (accReturn10Year != null){
            return accReturn10Year.floatValue();
        }

        return Float.MIN_VALUE;
    }

    public float getAccReturn3Year() {
        if (accReturn3Year != null){
            return accReturn3Year.floatValue();
        }

        return Float.MIN_VALUE;
    }

    public float getAccReturn5Year() {
        if (accReturn5Year != null){
            return accReturn5Year.floatValue();
        }

        return Float.MIN_VALUE;
    }

    public float getReturn1Month() {

        if (return1Month != null){
            return return1Month.floatValue();
        }

        return Float.MIN_VALUE;
    }

    public float getReturn1Year() {
        if (return1Year != null){
            return return1Year.floatValue();
        }

        return Float.MIN_VALUE;
    }

    public float getReturn3Month() {
        if (return3Month != null){
            return return3Month.floatValue();
        }

        return Float.MIN_VALUE;
    }

    public float getReturn6Month() {
        if (return6Month != null){
            return return6Month.floatValue();
        }

        return Float.MIN_VALUE;
    }

    public float getReturnYTD() {
        if (returnYTD != null){
            return returnYTD.floatValue();
        }

        return Float.MIN_VALUE;
    }
}
