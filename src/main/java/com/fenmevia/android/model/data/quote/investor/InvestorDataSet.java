package com.fenmevia.android.model.data.quote.investor;

import java.util.ArrayList;

import json.JsonKey;

/**
 * Parallel series from JSON; entry i of each list belongs to entry i of Investors.time.
 */
public class InvestorDataSet {

    @JsonKey("c")
    protected ArrayList<Number> c;
    @JsonKey("qfii")
    protected ArrayList<Number> qfii;
    @JsonKey("it")
    protected ArrayList<Number> it;
    @JsonKey("brk")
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
