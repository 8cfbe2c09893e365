/*
 * Pairs one EPS value with its date in seconds, turning a null input into zero; Eps.rectifyData
 * builds one of these for each point in a series.
 */
package com.fenmevia.android.model.data.finance.eps;

public class EpsCandleData {
    protected float eps;
    protected long date;

    public EpsCandleData(Number eps, Number date) {
        if (eps != null) this.eps = eps.floatValue();
        else this.eps = 0f;
        if (date != null) this.date = date.longValue();
        else this.date = 0L;
    }

    public long getDate() {
        return date;
    }

    public float getEps() {
        return eps;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setEps(float eps) {
        this.eps = eps;
    }
}
