/*
 * Parses an investor series from JSON with Gson and, in rectifyData, turns each index of the time
 * list and the parallel dataset lists into one InvestorCandleData and one Quote2. getChartData
 * returns null until rectifyData has run. Each quote's high and low come from the positive and
 * negative sums of the three amounts, and its month label is flagged for display where the month
 * changes.
 */
package com.fenmevia.android.model.data.quote.investor;

import chart.Quote2;
import chart.QuoteList;

import java.util.ArrayList;
import java.util.Calendar;

import com.google.gson.annotations.SerializedName;

import app.util.DateTimeUtil;

public class Investors {

    @SerializedName("code")
    protected String code;
    @SerializedName("name")
    protected String name;
    @SerializedName("time")
    protected ArrayList<Number> time;
    @SerializedName("datasets")
    protected InvestorDataSet datasets;
    /**
     * Only rectifyData fills this list, and it never clears it, so each further call appends
     * another full set of entries.
     */
    protected ArrayList<InvestorCandleData> candleData = new ArrayList<>();
    protected QuoteList chartData;

    public ArrayList<InvestorCandleData> getCandleData() {
        return candleData;
    }

    public QuoteList getChartData() {
        return chartData;
    }

    public String getCode() {
        return code;
    }

    public InvestorDataSet getDatasets() {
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
     * time, because each index below time.size() is read from all of them. An empty time list
     * gives an empty chartData.
     */
    public void rectifyData() {
        int size = time.size();

        ArrayList<Number> brk = datasets.getBrk();
        ArrayList<Number> qfii = datasets.getQfii();
        ArrayList<Number> it = datasets.getIt();
        ArrayList<Number> value = datasets.getC();

        chartData = new QuoteList();
        Calendar calendar = Calendar.getInstance();
        Calendar tempCalendar = Calendar.getInstance();

        for (int i = 0; i < size; i++) {
            InvestorCandleData candle = new InvestorCandleData(qfii.get(i), it.get(i), brk.get(i), value.get(i), time.get(i));
            candleData.add(candle);

            Quote2 quote = new Quote2();
            quote.option1 = qfii.get(i) != null ? qfii.get(i).intValue() : 0;
            quote.option2 = it.get(i) != null ? it.get(i).intValue() : 0;
            quote.option3 = brk.get(i) != null ? brk.get(i).intValue() : 0;
            quote.close = value.get(i) != null ? value.get(i).floatValue() : 0;
            quote.value = value.get(i) != null ? value.get(i).floatValue() : 0;
            quote.dateInMillis = time.get(i) != null ? time.get(i).longValue() : 0;

            // Positive amounts add up to the high, negative ones to the low
            int max = 0;
            int min = 0;
            // For amounts 5, -3 and 2 this gives a high of 7 and a low of -3. A zero amount falls
            // to the low side but changes nothing.
            if (quote.option1 > 0) {
                max += quote.option1;
            } else {
                min += quote.option1;
            }

            if (quote.option2 > 0) {
                max += quote.option2;
            } else {
                min += quote.option2;
            }

            if (quote.option3 > 0) {
                max += quote.option3;
            } else {
                min += quote.option3;
            }
            quote.high = max;
            quote.low = min;

            calendar.setTimeInMillis(time.get(i).longValue() * 1000L);

            quote.title = DateTimeUtil.formatYearMonth(calendar.getTime());
            // A title shows when this entry's month differs from the previous entry's month;
            // otherwise showTitle keeps whatever Quote2 starts with. Only the month field is
            // compared, not the year.
            if (i > 0) {
                tempCalendar.setTimeInMillis(time.get(i - 1).longValue() * 1000L);
                if (calendar.get(Calendar.MONTH) != tempCalendar.get(Calendar.MONTH)) {
                    quote.showTitle = true;
                }
            } else {
                quote.showTitle = false;
            }

            chartData.add(quote);
        }
    }
}
