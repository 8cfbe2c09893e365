/*
 * Gson target for the per-entry investor lists, each read by index alongside the time list in
 * Investors.
 */
package com.fenmevia.android.model.data.quote.investor;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class InvestorDataSet {

    /**
     * Supplies both the close and the value of each chart quote in Investors.rectifyData.
     */
    @SerializedName("c")
    protected ArrayList<Number> c;
    @SerializedName("qfii")
    protected ArrayList<Number> qfii;
    @SerializedName("it")
    protected ArrayList<Number> it;
    @SerializedName("brk")
    protected ArrayList<Number> brk;

    public ArrayList<Number> getBrk() {
        return brk;
    }

    public ArrayList<Number> getC() {
        return c;
    }

    public ArrayList<Number> getIt() {
        return it;
    }

    public ArrayList<Number> getQfii() {
        return qfii;
    }
}
