/*
 * Gson target for the per-entry margin lists, each read by index alongside the time list in
 * Margin.
 */
package com.fenmevia.android.model.data.quote.margin;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class MarginDataSet {

    @SerializedName("c")
    protected ArrayList<Number> c;
    /**
     * The JSON keys "margin" and "short" map onto these longer field names.
     */
    @SerializedName("margin")
    protected ArrayList<Number> marginTrading;
    @SerializedName("short")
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
