package com.fenmevia.android.model.data.finance.eps;

import java.util.ArrayList;

import nd.c_2;

/**
 * Entries pair up by index; eps must cover every time.
 */
public class EpsDataSet {
    @c_2("time")
    protected ArrayList<Long> time;
    @c_2("eps")
    protected ArrayList<Float> eps;

    public ArrayList<Float> getEps() {
        return eps;
    }

    public ArrayList<Long> getTime() {
        return time;
    }
}
