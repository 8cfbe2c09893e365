/*
 * Turns the yearly and quarterly EPS series that Gson fills from JSON into chart-ready lists.
 * After deserialization, rectifyData walks each series by index, building an EpsCandleData and a
 * titled Quote2 for every point. getCandleData and getChartData then return the lists for the
 * requested period. The chart lists stay null until rectifyData has run.
 */
package com.fenmevia.android.model.data.finance.eps;

import com.fenmevia.android.common.constant.EpsPeriod;

import chart.Quote2;
import chart.QuoteList;

import java.util.ArrayList;
import java.util.Calendar;

import com.google.gson.annotations.SerializedName;

public class Eps {
    /**
     * Private selectors that only tell rectifyInternal which series to process; any value other
     * than YEAR takes the quarter branch.
     */
    private final int YEAR = 100;
    private final int QUARTER = 101;

    @SerializedName("name")
    protected String name;
    @SerializedName("code")
    protected String code;
    @SerializedName("year")
    protected EpsDataSet year;
    @SerializedName("quarter")
    protected EpsDataSet quarter;

    /**
     * The Charting data.
     */
    protected ArrayList<EpsCandleData> yearCandleData;
    protected ArrayList<EpsCandleData> quarterCandleData;
    protected QuoteList yearChartData;
    protected QuoteList quarterChartData;


    public Eps() {
        yearCandleData = new ArrayList<EpsCandleData>();
        quarterCandleData = new ArrayList<EpsCandleData>();
    }

    /**
     * Returns null for any period other than QUARTER or YEAR, including null.
     */
    public ArrayList<EpsCandleData> getCandleData(EpsPeriod p) {
        if (p == EpsPeriod.QUARTER) {
            return quarterCandleData;
        } else if (p == EpsPeriod.YEAR) {
            return yearCandleData;
        } else {
            return null;
        }
    }

    public QuoteList getChartData(EpsPeriod p) {
        if (p == EpsPeriod.QUARTER) {
            return quarterChartData;
        } else if (p == EpsPeriod.YEAR) {
            return yearChartData;
        } else {
            return null;
        }
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public EpsDataSet getQuarter() {
        return this.quarter;
    }

    public EpsDataSet getYear() {
        return this.year;
    }

    /**
     * Needs year and quarter already filled, since both are dereferenced; each call replaces both
     * chart lists with fresh ones.
     */
    public void rectifyData() {
        rectifyInternal(QUARTER);
        rectifyInternal(YEAR);
    }


    private void rectifyInternal(int period) {
        ArrayList<Float> epsArr;
        ArrayList<Long> dateArr;
        if (period == YEAR) {
            epsArr = year.eps;
            dateArr = year.time;
            yearChartData = new QuoteList();
        } else {
            epsArr = quarter.eps;
            dateArr = quarter.time;
            quarterChartData = new QuoteList();
        }
        // The time list sets the count, so the eps list must hold at least as many entries, each
        // non-null, or indexing and unboxing fail.
        int count = dateArr.size();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < count; i++) {
            float eps = epsArr.get(i);
            long date = dateArr.get(i);
            EpsCandleData epsCandleData = new EpsCandleData(eps, date);
            Quote2 sq = new Quote2();
            sq.close = eps;
            sq.time = date;

            // Times are in seconds, so they are scaled to milliseconds before the calendar reads
            // the year and month in the default time zone.
            c.setTimeInMillis(date * 1000);
            sq.showTitle = true; // 每一點都顯示其標題

            if (period == YEAR) {
                yearCandleData.add(epsCandleData);
                sq.title = String.valueOf(c.get(Calendar.YEAR));
                yearChartData.add(sq);
            } else {
                quarterCandleData.add(epsCandleData);
                // Calendar months run 0 to 11, so dividing by 3 gives 0 to 3; month index 7 gives
                // 7/3+1 = 3, producing a title of the year followed by Q3.
                int quarterNum = c.get(Calendar.MONTH) / 3 + 1;
                sq.title = c.get(Calendar.YEAR) + "Q" + quarterNum;
                quarterChartData.add(sq);
            }
        }
    }
}
