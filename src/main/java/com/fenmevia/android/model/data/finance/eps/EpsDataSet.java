/*
 * Holds parallel lists of times and EPS values read from the JSON keys time and eps, paired by
 * index.
 */
package com.fenmevia.android.model.data.finance.eps;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class EpsDataSet {
    @SerializedName("time")
    protected ArrayList<Long> time;
    @SerializedName("eps")
    protected ArrayList<Float> eps;

    public ArrayList<Float> getEps() {
        return eps;
    }

    public ArrayList<Long> getTime() {
        return time;
    }
}
