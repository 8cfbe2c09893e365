package com.fenmevia.android.model.data.quote.margin;

import java.util.ArrayList;

import json.JsonKey;

/**
 * JSON keys "margin" and "short" fill differently named fields; lists line up with Margin.time.
 */
public class MarginDataSet {

    @JsonKey("c")
    protected ArrayList<Number> c;
    @JsonKey("margin")
    protected ArrayList<Number> marginTrading;
    @JsonKey("short")
    protected ArrayList<Number> shortSelling;

    public ArrayList<Number> getC() {
        return c;
    }

    public ArrayList<Number> getMarginTrading() {
        return marginTrading;
    }

    public ArrayList<Number> getShortSelling() {
        return shortSelling;
    }
}
