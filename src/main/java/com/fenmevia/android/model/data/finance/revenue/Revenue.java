/*
 * Converts monthly revenue series deserialized by Gson into one RevenueCandleData and one Quote2
 * per time point. rectifyData must run after time and datasets are filled, and getChartData
 * returns null until it has. Each point maps the series onto Quote2 fields and is titled with its
 * year. The title is shown only where the year differs from the previous point.
 */
package com.fenmevia.android.model.data.finance.revenue;

import chart.Quote2;
import chart.QuoteList;

import java.util.ArrayList;
import java.util.Calendar;

import com.google.gson.annotations.SerializedName;

public class Revenue {
    @SerializedName("name")
    protected String name;
    @SerializedName("code")
    protected String code;
    @SerializedName("time")
    protected ArrayList<Number> time;
    @SerializedName("datasets")
    protected RevenueDataSet datasets;
    protected ArrayList<RevenueCandleData> candleData;
    protected QuoteList chartData;

    public Revenue() {
        candleData = new ArrayList<RevenueCandleData>();
    }

    public ArrayList<RevenueCandleData> getCandleData() {
        return candleData;
    }

    public QuoteList getChartData() {
        return chartData;
    }

    public String getCode() {
        return code;
    }

    public RevenueDataSet getDatasets() {
        return datasets;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Number> getTime() {
        return time;
    }

    /**
     * Every dataset list is read at the index of time, so each needs at least time.size() entries.
     * Null values become 0, but time entries must be non-null because the title step unboxes them
     * directly.
     */
    public void rectifyData() {
        int count = time.size();
        ArrayList<Number> yoy = datasets.getYoy();
        ArrayList<Number> yoyAcu = datasets.getYoyAccumulated();
        ArrayList<Number> saleMonth = datasets.getSaleMonth();
        ArrayList<Number> saleAcu = datasets.getSaleAccumulated();
        ArrayList<Number> c = datasets.getC();

        chartData = new QuoteList();
        Calendar cal = Calendar.getInstance();
        Calendar preCal = Calendar.getInstance();
        for (int i = 0; i < count; i++) {
            RevenueCandleData data = new RevenueCandleData(saleMonth.get(i), yoy.get(i), time.get(i));
            candleData.add(data);

            Quote2 sq = new Quote2();
            sq.high = (yoy.get(i) != null) ? yoy.get(i).floatValue() : 0;
            sq.low = (yoyAcu.get(i) != null) ? yoyAcu.get(i).floatValue() : 0;
            sq.open = (saleMonth.get(i) != null) ? saleMonth.get(i).floatValue() : 0;
            // Integer part of open divided by 100000; for example, 2,500,000 gives 25.
            sq.volume = (long) (sq.open / 100000);
            sq.close = (c.get(i) != null) ? c.get(i).floatValue() : 0;
            sq.value = (saleAcu.get(i) != null) ? saleAcu.get(i).floatValue() : 0;
            sq.time = (time.get(i) != null) ? time.get(i).longValue() : 0;

            // Times are in seconds, scaled to milliseconds for Calendar.
            cal.setTimeInMillis(time.get(i).longValue() * 1000);
            int thisYear = cal.get(Calendar.YEAR);
            sq.title = String.valueOf(thisYear);

            // mark the first point of each new year
            if (i > 0) {
                preCal.setTimeInMillis(time.get(i - 1).longValue() * 1000);
                int preYear = preCal.get(Calendar.YEAR);
                // Example: a December point followed by a January point shows the January title,
                // while points within the same year leave showTitle unset.
                if (thisYear != preYear) sq.showTitle = true;
            } else sq.showTitle = false;

            chartData.add(sq);
        }
    }

}
