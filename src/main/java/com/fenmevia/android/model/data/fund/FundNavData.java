/*
 * Holds a fund's NAV history as parallel lists read together by index: nav, tradeDate, change and
 * changePercent, with index 0 taken as the latest point. rectifyData turns them into
 * FundHistoryItem rows, and refactor builds a QuoteList for a chart period and decides which
 * points carry a month title. Both rebuild their output from scratch on each call and skip indexes
 * whose nav is null. The other three lists must be at least as long as nav, and tradeDate must be
 * non-null wherever nav is.
 */
package com.fenmevia.android.model.data.fund;

import com.fenmevia.android.common.constant.ChartPeriod;
import com.fenmevia.android.model.data.fund.history.FundHistoryItem;

import chart.Quote2;
import chart.QuoteList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import com.google.gson.annotations.SerializedName;

import app.util.DateTimeUtil;

public class FundNavData implements Serializable {

    @SerializedName("displayNameLocal")
    private String displayNameLocal;

    @SerializedName("fundClassId")
    private String fundClassId;

    @SerializedName("classCurrencyName")
    private String classCurrencyName;

    @SerializedName("nav")
    private ArrayList<Number> nav;

    @SerializedName("tradeDate")
    private ArrayList<Number> tradeDate;

    @SerializedName("change")
    private ArrayList<Number> change;

    @SerializedName("changePercent")
    private ArrayList<Number> changePercent;


    private QuoteList chartData = new QuoteList();

    private ArrayList<FundHistoryItem> navDataByCandle = new ArrayList<>();

    public ArrayList<Number> getChange() {
        return change;
    }

    public ArrayList<Number> getChangePercent() {
        return changePercent;
    }

    public QuoteList getChartData() {
        return chartData;
    }

    public String getClassCurrencyName() {
        return classCurrencyName;
    }

    public String getDisplayNameLocal() {
        return displayNameLocal;
    }

    public String getFundClassId() {
        return fundClassId;
    }

    public ArrayList<Number> getNav() {
        return nav;
    }

    public ArrayList<FundHistoryItem> getNavDataByCandle() {
        return navDataByCandle;
    }

    public ArrayList<Number> getTradeDate() {
        return tradeDate;
    }

    public void rectifyData() {

        // Clearing first lets the method run again without duplicating rows.
        navDataByCandle.clear();

        for (int i = 0; i < nav.size(); i++) {
            if (nav.get(i) != null) {
                navDataByCandle.add(new FundHistoryItem(
                        nav.get(i).floatValue(),
                        tradeDate.get(i).longValue(),
                        (change.get(i) == null) ? 0f : change.get(i).floatValue(),
                        (changePercent.get(i) == null) ? 0f : changePercent.get(i).floatValue()));
            }
        }
    }

    public void refactor() {
        refactor(ChartPeriod.CP_1Y);
    }

    public void refactor(ChartPeriod chartPeriod) {

        if (chartData.getItems() != null)
            chartData.getItems().clear();

        Calendar calMaxMinusPeriod = Calendar.getInstance();
        Calendar calIndex = Calendar.getInstance();

        for (int i = 0; i < nav.size(); i++) {

            if (nav.get(i) != null) {

                // Only the first index sets the window. Its date minus the period's months is the
                // cutoff, and calIndex starts at that date's month.
                if (i == 0) {
                    long dataLastTimestamp = tradeDate.get(i).longValue() * 1000;

                    calMaxMinusPeriod.setTimeInMillis(dataLastTimestamp);
                    calMaxMinusPeriod.add(Calendar.MONTH, -(chartPeriod.getMonths()));
                    calIndex.setTimeInMillis(dataLastTimestamp);
                }

                Quote2 q = new Quote2();

                Calendar infoTimeForCompare = Calendar.getInstance();
                infoTimeForCompare.setTimeInMillis(tradeDate.get(i).longValue() * 1000);

                // 超出期間範圍的資料略過（五年期間全數保留）
                if (chartPeriod != ChartPeriod.CP_5Y && calMaxMinusPeriod.after(infoTimeForCompare))
                    continue;

                q.title = DateTimeUtil.formatYearMonth(infoTimeForCompare.getTime());

                if (i != nav.size() - 1) {
                    Calendar infoTimeForNext = Calendar.getInstance();
                    infoTimeForNext.setTimeInMillis(tradeDate.get(i + 1).longValue() * 1000);

                    int monthForCompare = infoTimeForCompare.get(Calendar.MONTH);
                    int monthForNext = infoTimeForNext.get(Calendar.MONTH);
                    int monthForIndex = calIndex.get(Calendar.MONTH);

                    // A point gets a title when it is the oldest of its month (the next, older
                    // point falls in another month) and that month matches calIndex; calIndex then
                    // steps back by the period's interval. E.g. with the latest date in June and
                    // an interval of 3, the oldest June point is titled and calIndex moves to
                    // March. The April and May points pass untitled until the oldest March point.
                    if (monthForCompare != monthForNext) {
                        if (monthForCompare == monthForIndex) {
                            calIndex.add(Calendar.MONTH, -(chartPeriod.getInterval()));
                            q.showTitle = true;
                        }
                    }
                } else {
                    // The last index gets no title here. The step after the loop titles whichever
                    // point ends up first in the chart, which is the oldest point kept.
                    q.showTitle = false;
                }
                // This stores the tradeDate value in its own unit, narrowed to int, not multiplied
                // by 1000 as in the comparisons above.
                q.dateInMillis = tradeDate.get(i).intValue();

                q.value = nav.get(i).floatValue();
                q.change = (change.get(i) != null) ? change.get(i).floatValue() : 0f;
                q.changePercent = (changePercent.get(i) != null) ? changePercent.get(i).floatValue() : 0f;
                // Inserting at 0 reverses the input order, so the chart runs from the oldest kept
                // point to the latest.
                chartData.insert(0, q);
            }
        }

        if (chartData.getItems() == null || chartData.getItems().isEmpty()) {
            return;
        }
        chartData.getItems().get(0).showTitle = true;
    }

}
