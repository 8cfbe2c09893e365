/*
 * Parses a margin series from JSON with Gson and, in rectifyData, builds one MarginCandleData and
 * one Quote2 per timestamp, using margin trading as the quote's high and short selling as its low.
 * Entries are handled newest first but inserted at the front of both lists, so both lists end up
 * in the original time order.
 */
package com.fenmevia.android.model.data.quote.margin;

import chart.Quote2;
import chart.QuoteList;

import java.util.ArrayList;
import java.util.Calendar;

import com.google.gson.annotations.SerializedName;

import app.util.DateTimeUtil;

public class Margin {

    @SerializedName("code")
    protected String code;
    @SerializedName("name")
    protected String name;
    @SerializedName("time")
    protected ArrayList<Number> time;
    @SerializedName("datasets")
    protected MarginDataSet datasets;
    protected ArrayList<MarginCandleData> candleData = new ArrayList<>();
    protected QuoteList chartData;

    public ArrayList<MarginCandleData> getCandleData() {
        return candleData;
    }

    public QuoteList getChartData() {
        return chartData;
    }

    public String getCode() {
        return code;
    }

    public MarginDataSet getDatasets() {
        return datasets;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Number> getTime() {
        return time;
    }

    /**
     * Needs time and datasets to be non-null and every dataset list to be at least as long as
     * time. With an empty time list the loop never runs and chartData stays empty.
     */
    public void rectifyData() {
        int size = time.size();

        ArrayList<Number> marginTrading = datasets.getMarginTrading();
        ArrayList<Number> shortSelling = datasets.getShortSelling();
        ArrayList<Number> value = datasets.getC();

        chartData = new QuoteList();
        Calendar calendar = Calendar.getInstance();
        Calendar tempCalendar = Calendar.getInstance();
        Calendar timeCalendar = Calendar.getInstance();

        // Walk back from the latest entry, showing a title every three months
        for (int i = size - 1; i >= 0; i--) {
            MarginCandleData candle = new MarginCandleData(marginTrading.get(i), shortSelling.get(i), value.get(i), time.get(i));
            candleData.add(0, candle);

            Quote2 quote = new Quote2();
            quote.high = marginTrading.get(i) != null ? marginTrading.get(i).floatValue() : 0;
            quote.low = shortSelling.get(i) != null ? shortSelling.get(i).floatValue() : 0;
            quote.close = value.get(i) != null ? value.get(i).floatValue() : 0;
            quote.value = value.get(i) != null ? value.get(i).floatValue() : 0;
            quote.dateInMillis = time.get(i) != null ? time.get(i).longValue() : 0;

            calendar.setTimeInMillis(time.get(i).longValue() * 1000L);
            quote.title = DateTimeUtil.formatYearMonth(calendar.getTime());

            // The latest entry seeds timeCalendar with the month that next earns a title. Neither
            // the first nor the last entry shows a title.
            if (i == size - 1) {
                timeCalendar.setTimeInMillis(time.get(i).longValue() * 1000L);
                quote.showTitle = false;
            } else if (i == 0) {
                quote.showTitle = false;
            } else {
                tempCalendar.setTimeInMillis(time.get(i - 1).longValue() * 1000L);
                int temp = calendar.get(Calendar.MONTH);
                // A month boundary gets a title only when it matches the awaited month, and then
                // the target moves back three months. If the latest entry is in June, the first
                // June entry is titled, then March, then December. If no entry opens the awaited
                // month, no later titles appear.
                if (temp != tempCalendar.get(Calendar.MONTH)) {
                    if (temp == timeCalendar.get(Calendar.MONTH)) {
                        timeCalendar.add(Calendar.MONTH, -3);
                        quote.showTitle = true;
                    }
                }
            }
            chartData.insert(0, quote);
        }
    }
}
