/*
 * Turns two parallel Gson-mapped lists, trade dates in seconds and performance values, into chart
 * points matched by index. rectifyData copies each non-null pair into FundHistoryItem objects,
 * while refactor walks the lists from newest to oldest, keeps points inside a window anchored on
 * the newest non-null value, marks which show a month title, and fills chartData oldest first.
 */
package com.fenmevia.android.model.data.fund.performance;

import com.fenmevia.android.common.constant.ChartPeriod;
import com.fenmevia.android.model.data.fund.history.FundHistoryItem;

import app.util.DateTimeUtil;
import chart.Quote2;
import chart.QuoteList;

import java.util.ArrayList;
import java.util.Calendar;

import com.google.gson.annotations.SerializedName;

public class FundHistoryPerformance {

    @SerializedName("tradeDate")
    private ArrayList<Number> tradeDate;

    @SerializedName("performance")
    private ArrayList<Number> performance;

    // 重構data成為圖表可以畫的格式
    private QuoteList chartData = new QuoteList();

    public QuoteList getChartData() {
        return chartData;
    }

    // 從API正確的命名,取出data
    public ArrayList<Number> getPerformance() {

        // A missing field becomes an empty list, so the loops below run zero times.
        if (performance == null) {
            performance = new ArrayList<>();
        }

        return performance;
    }

    // 從API正確的命名,取出data
    public ArrayList<Number> getTradeDate() {

        if (tradeDate == null) {
            tradeDate = new ArrayList<>();
        }

        return tradeDate;
    }

    // 中間變數
    private ArrayList<FundHistoryItem> navDataByCandle = new ArrayList<>();

    //從API中取出data, 存入一個有擴展性的中間檔
    public void rectifyData() {

        final ArrayList<Number> performance = getPerformance();
        final ArrayList<Number> tradeDate = getTradeDate();

        // Null values are skipped and each call appends, so a second call duplicates every item.
        for (int i = 0; i < performance.size(); i++) {

            if (performance.get(i) != null) {

                final FundHistoryItem item = new FundHistoryItem(performance.get(i).floatValue(), tradeDate.get(i).longValue(), 0F, 0F);
                navDataByCandle.add(item);
            }
        }
    }

    public void refactor() {
        refactor(ChartPeriod.CP_1Y);
    }

    public void refactor(ChartPeriod chartPeriod) {

        // Cleared first so each call rebuilds the chart for the given period instead of adding to
        // an earlier one.
        if (chartData.getItems() != null) {
            chartData.getItems().clear();
        }

        final Calendar startChartTime = Calendar.getInstance();
        final Calendar endChartTime = Calendar.getInstance();
        final Calendar latestTime = Calendar.getInstance();
        boolean windowSet = false;

        final ArrayList<Number> performance = getPerformance();
        final ArrayList<Number> tradeDate = getTradeDate();

        // Going from the last index back and inserting each kept point at index 0 leaves chartData
        // oldest first.
        for (int index = performance.size() - 1; index >= 0; index--) {
            // 先過濾掉NULL值
            if (performance.get(index) != null) {
                // 最後一筆決定區間, 起始日往前推一天
                if (!windowSet) {
                    // This runs once, for the newest non-null performance entry, which sets the
                    // window.
                    windowSet = true;
                    // Multiplied by 1000 because the raw dates are seconds and setTimeInMillis
                    // takes milliseconds.
                    long day1st = tradeDate.get(index).longValue() * 1000;
                    // A start time of -1 means a relative period: e.g. newest date 15 March with
                    // 12 months spans 15 March a year earlier to 15 March; otherwise the period's
                    // fixed start and end apply.
                    if (chartPeriod.getStartTime() == -1) {
                        startChartTime.setTimeInMillis(day1st);
                        startChartTime.add(Calendar.MONTH, -chartPeriod.getMonths());
                        endChartTime.setTimeInMillis(day1st);
                    } else {
                        startChartTime.setTimeInMillis(chartPeriod.getStartTime());
                        endChartTime.setTimeInMillis(chartPeriod.getEndTime());
                    }
                    // One day of slack keeps a point on the window's first day even if its time of
                    // day is earlier.
                    startChartTime.add(Calendar.DAY_OF_YEAR, -1);
                    latestTime.setTimeInMillis(day1st);
                }

                final Quote2 quote2 = new Quote2();

                //trade time using index
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(tradeDate.get(index).longValue() * 1000);

                //過濾區間外的日期
                if (!(startChartTime.after(cal) || endChartTime.before(cal))) {

                    quote2.title = DateTimeUtil.formatYearMonth(cal.getTime());

                    // 第0筆的showTitle不能是true
                    if (index != 0) {
                        // A point is titled when its month differs from the older entry's and
                        // equals latestTime's; latestTime then steps back by the interval, e.g.
                        // newest in March with interval 3 titles March, December, September.
                        final Calendar pre = Calendar.getInstance();
                        pre.setTimeInMillis(tradeDate.get(index - 1).longValue() * 1000);

                        // 換月且等於latestTime, 會顯示月份名稱
                        if (cal.get(Calendar.MONTH) != pre.get(Calendar.MONTH) && cal.get(Calendar.MONTH) == latestTime.get(Calendar.MONTH)) {
                            // 依區間的間隔顯示月份
                            latestTime.add(Calendar.MONTH, -chartPeriod.getInterval());
                            quote2.showTitle = true;
                        }
                    } else {
                        quote2.showTitle = false;
                    }

                    quote2.dateInMillis = tradeDate.get(index).intValue();
                    quote2.value = performance.get(index).floatValue();
                    quote2.close = Float.MIN_VALUE;
                    quote2.change = 0f;
                    quote2.changePercent = 0f;
                    chartData.insert(0, quote2);
                }
            }
        }

        // 重新將儲存第一筆資料設為 true
        if (chartData.getItems() != null && !chartData.getItems().isEmpty()) {
            // Forces the oldest kept point to show its title, whatever the loop set.
            chartData.getItems().get(0).showTitle = true;
        }
    }
}
