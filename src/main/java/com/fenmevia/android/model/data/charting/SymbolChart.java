/*
 * Turns a Gson-mapped chart payload into a QuoteList of Quote2 candles. The payload holds parallel
 * arrays sharing one index, with index 0 as the newest point. refactor clears chartData and
 * dispatches on resolution. Minute-based resolutions go through refactorWithSession, which keeps
 * candles at or after the first session start, pads sessions with empty candles via appendIfNeed
 * and marks axis labels. Other resolutions go through refactorNormal. Both insert kept candles at
 * position 0, so chartData ends oldest first. updateCandle swaps a live candle into that list, so
 * it only has an effect after refactor has filled it.
 */
package com.fenmevia.android.model.data.charting;

import com.fenmevia.android.common.constant.ChartResolution;
import com.fenmevia.android.model.data.quote.LessQuote;
import com.google.gson.annotations.SerializedName;

import app.util.DateTimeUtil;
import app.util.Logger2;

import chart.Quote2;
import chart.QuoteList;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 標的圖表資料
 */
public class SymbolChart {

    @SerializedName("s")
    protected String                  status;
    @SerializedName(value = "quote")
    protected LessQuote               quote;
    /**
     * Each inner list is a [start, end] pair of second timestamps. appendIfNeed and
     * refactorWithSession read indexes 0 and 1, so every pair needs both entries.
     */
    @SerializedName("session")
    protected ArrayList<ArrayList<Long>> session;
    @SerializedName("o")
    protected ArrayList<Number>       open;
    @SerializedName("h")
    protected ArrayList<Number>       high;
    @SerializedName("l")
    protected ArrayList<Number>       low;
    @SerializedName("c")
    protected ArrayList<Number>       close;
    @SerializedName("v")
    protected ArrayList<Number>       volume;
    /**
     * Times in t, session and Quote2.dateInMillis are in seconds; they are multiplied by 1000 only
     * when handed to Calendar.
     */
    @SerializedName("t")
    protected ArrayList<Number>       tradeDate;
    @SerializedName("nextTime")
    protected Number                  nextTime;

    /**
     * Rebuilt by refactor. It stays empty until then and is cleared at the start of every rebuild
     * that has close data.
     */
    private QuoteList                 chartData = new QuoteList();

    /**
     * Appends empty placeholder candles to the end of chartData, which is the newest end, from
     * lastSumDate through each session end at the resolution's step. Example at five minutes with
     * lastSumDate 36000 and session [36000, 37200]: the start check fails, then the loop adds
     * candles at 36300, 36600, 36900 and 37200, four in all.
     */
    private void appendIfNeed(final ChartResolution resolution, long lastSumDate) {
        int count = 0;

        if (resolution.isMinuteBased() && (this.session != null) && (!this.session.isEmpty())) {
            // Minute resolutions other than five and ten minutes step by 60 seconds.
            int sec = 60; // default min 1
            if (resolution == ChartResolution.SCP_FIVE_MIN) {
                sec = 60 * 5;
            }
            else if (resolution == ChartResolution.SCP_TEN_MIN) {
                sec = 60 * 10;
            }

            for (final ArrayList<Long> _s : this.session) {
                final long start = _s.get(0);
                final long end = _s.get(1);

                // A gap before a session's start gets one candle exactly at the start before
                // stepping begins.
                if (lastSumDate < start) {
                    this.chartData.add(getEmptyCandle(start, resolution.getUnit()));
                    count++;
                    lastSumDate = start;
                }

                if (lastSumDate < end) {
                    // lastSumDate is carried across sessions, so each later session continues from
                    // where the previous one stopped.
                    for (lastSumDate += sec; lastSumDate <= end; lastSumDate += sec) {
                        this.chartData.add(getEmptyCandle(lastSumDate, resolution.getUnit()));
                        count++;
                    }
                }
            }
        }
        Logger2.logDebug("SymbolChart", "append ", count, " empty candles at ", resolution.getDisplayString());

    }

    /**
     * Returns the chartData index of the candle that the given live candle belongs to, or -1.
     * One-minute resolution needs identical times. Five-minute resolution matches the candle whose
     * window [q, q + 300) contains the time, e.g. 36250 matches 36000. Every other resolution
     * returns -1, so updateCandle does nothing for them.
     */
    private int findIndexOfCandle(final Quote2 candle, final ChartResolution resolution) {
        for (final Quote2 q : this.chartData.getItems()) {
            if (resolution == ChartResolution.SCP_ONE_MIN) {
                if (candle.dateInMillis == q.dateInMillis) {
                    return this.chartData.getItems().indexOf(q);
                }
            }
            else if (resolution == ChartResolution.SCP_FIVE_MIN) {
                if ((candle.dateInMillis < q.dateInMillis) || (candle.dateInMillis >= q.dateInMillis + 60 * 5)) {
                    continue;
                }
                return this.chartData.getItems().indexOf(q);
            }
        }
        return -1;
    }

    /**
     * Builds a placeholder candle at a second timestamp, with close and value set to
     * Float.MIN_VALUE; the title follows the same short-time versus year-month rule as real
     * candles.
     */
    private Quote2 getEmptyCandle(final long date, final int calendarUint) {
        final Quote2 q = new Quote2();

        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date * 1000);
        String title = "";

        if (calendarUint == Calendar.HOUR) {
            title = DateTimeUtil.formatShortTime(c.getTime());
        }
        else {
            title = DateTimeUtil.formatYearMonth(c.getTime());
        }

        q.title = title;

        q.dateInMillis = date;
        q.close = Float.MIN_VALUE;
        q.value = Float.MIN_VALUE;
        return q;
    }

    /**
     * Returns 0 for a null or empty list or a null entry; a non-empty list shorter than index + 1
     * throws IndexOutOfBoundsException.
     */
    private float getFloatValueAtIndex(final ArrayList<Number> list, final int index) {
        if ((list == null) || (list.isEmpty()) || (list.get(index) == null)) {
            return 0;
        }
        return list.get(index).floatValue();
    }

    /**
     * Builds candles for non-minute resolutions, walking from the newest index and inserting each
     * candle at position 0.
     */
    private void refactorNormal(final ChartResolution resolution) {
        final Calendar startCal = Calendar.getInstance();
        final Calendar labelCal = Calendar.getInstance();
        String title = "";
        Quote2 quote = null;
        long timestamp;

        for (int i = 0; i < this.close.size(); i++) {
            if (this.close.get(i) == null) {//標的的資料中有時會有時間的資料但卻沒有相對的收盤資料，所以需要忽略沒有收盤資料的日期。
                continue;
            }
            timestamp = this.tradeDate.get(i).longValue();
            if (i == 0) { //最新的時間
                startCal.setTimeInMillis(timestamp * 1000);
                startCal.add(resolution.getUnit(), -resolution.getMonths());
                // labelCal starts at the newest time; if index 0 has a null close this branch
                // never runs and labelCal keeps the current time.
                labelCal.setTimeInMillis(timestamp * 1000);
            }
            quote = new Quote2();
            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timestamp * 1000);
            if (resolution.getUnit() == Calendar.HOUR) {
                title = DateTimeUtil.formatShortTime(cal.getTime());
            }
            else {
                title = DateTimeUtil.formatYearMonth(cal.getTime());
            }
            quote.title = title;
            // A candle gets a title when its unit field (for example the month) differs from the
            // next, older entry's and matches labelCal, which then steps back one interval, so
            // titles appear once per interval going back in time. The oldest entry never gets a
            // title here.
            if (i != this.close.size() - 1) {
                final Calendar ncal = Calendar.getInstance();
                final int unit = resolution.getUnit();
                // Reads tradeDate at i + 1 even when that entry's close is null.
                ncal.setTimeInMillis(this.tradeDate.get(i + 1).longValue() * 1000);
                if ((cal.get(unit) != ncal.get(unit)) && (cal.get(unit) == labelCal.get(unit))) {
                    labelCal.add(unit, -resolution.getInterval());
                    quote.showTitle = true;
                }
            }
            else {
                quote.showTitle = false;
            }

            quote.dateInMillis = timestamp;
            quote.close = this.close.get(i).floatValue();
            quote.high = getFloatValueAtIndex(this.high, i);
            quote.low = getFloatValueAtIndex(this.low, i);
            quote.open = getFloatValueAtIndex(this.open, i);
            if ((this.volume == null) || (this.volume.isEmpty()) || (this.volume.get(i) == null)) {
                quote.volume = 0;
            }
            else {
                quote.volume = this.volume.get(i).longValue();
            }
            quote.value = this.close.get(i).floatValue();

            // Change is measured against the next older non-null close; e.g. closes [10, null, 8]
            // give index 0 a change of 2 and 25 percent.
            int prev = i + 1;
            while ((prev < this.close.size()) && (this.close.get(prev) == null)) {
                prev++;
            }
            if (prev < this.close.size()) {
                final float currentClose = this.close.get(i) == null ? 0 : this.close.get(i).floatValue();
                final float lastClose = this.close.get(prev).floatValue();
                quote.change = currentClose - lastClose;
                quote.changePercent = (quote.change / lastClose) * 100;
                quote.lastClose = lastClose;
            }
            else {
                quote.change = 0;
                quote.changePercent = 0;
                // The oldest candle gets zero change and Float.MIN_VALUE as lastClose.
                quote.lastClose = Float.MIN_VALUE;
            }

            // Inserting at 0 reverses the newest-first input, leaving chartData oldest first.
            this.chartData.insert(0, quote);

        }
    }

    /**
     * Builds candles for minute resolutions, then pads and labels them. Unlike refactorNormal,
     * change is measured against the immediately older entry, and a null close there counts as 0.
     */
    private void refactorWithSession(final ChartResolution resolution) {
        final Calendar labelCal = Calendar.getInstance();
        long firstTradeDate = Long.MIN_VALUE;
        String title = "";
        if (this.tradeDate.get(0) != null) { // prevent nullPointer
            firstTradeDate = this.tradeDate.get(0).longValue();
        }

        int sec = 60; // default min 1
        if (resolution == ChartResolution.SCP_FIVE_MIN) {
            sec = 60 * 5;
        }
        else if (resolution == ChartResolution.SCP_TEN_MIN) {
            sec = 60 * 10;
        }

        long lastSumDate = 0L;
        long timestamp;
        for (int i = 0; i < this.close.size(); i++) {
            if (this.close.get(i) == null) {
                continue;
            }
            timestamp = this.tradeDate.get(i).longValue();
            if (i == 0) { //最新的時間
                labelCal.setTimeInMillis(timestamp * 1000);
                labelCal.add(resolution.getUnit(), -resolution.getMonths());
                lastSumDate = timestamp - sec;
            }
            else {
                if (lastSumDate > timestamp) {
                    // 往前退回到不晚於此筆資料時間的區間
                    while (lastSumDate > timestamp) {
                        lastSumDate = lastSumDate - sec;
                    }
                }
                else {
                    lastSumDate = lastSumDate - sec;
                }
            }
            final Quote2 q = new Quote2();

            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timestamp * 1000);

            if (resolution.getUnit() == Calendar.HOUR) {
                title = DateTimeUtil.formatShortTime(cal.getTime());
            }
            else {
                title = DateTimeUtil.formatYearMonth(cal.getTime());
            }
            q.title = title;
            q.dateInMillis = timestamp;
            q.close = this.close.get(i).floatValue();
            q.high = getFloatValueAtIndex(this.high, i);
            q.low = getFloatValueAtIndex(this.low, i);
            q.open = getFloatValueAtIndex(this.open, i);
            if ((this.volume == null) || (this.volume.isEmpty()) || (this.volume.get(i) == null)) {
                q.volume = 0;
            }
            else {
                q.volume = this.volume.get(i).longValue();
            }
            q.value = this.close.get(i).floatValue();

            if (i + 1 < this.close.size()) {
                final float currentClose = this.close.get(i) == null ? 0 : this.close.get(i).floatValue();
                final float lastClose = this.close.get(i + 1) == null ? 0 : this.close.get(i + 1).floatValue();
                q.change = currentClose - lastClose;
                q.changePercent = (q.change / lastClose) * 100;
                q.lastClose = lastClose;
            }
            else {
                q.change = 0;
                q.changePercent = 0;
                q.lastClose = Float.MIN_VALUE;
            }

            // With no session or an empty session list, no candle is kept.
            if ((this.session != null) && (this.session.size() != 0)) {
                // Session start is in seconds and both sides are scaled by 1000, so this is a
                // plain seconds comparison, made against the first session's start only.
                final long firstStart = this.session.get(0).get(0).longValue() * 1000;
                if (q.dateInMillis * 1000 >= firstStart) { // 只保留第一個交易時段開始之後的資料
                    this.chartData.insert(0, q);
                }
            }

        }// end of for loop

        // ---------------處理有缺交易日期的部份---------------
        this.appendIfNeed(resolution, firstTradeDate);

        // Label pass from oldest to newest. lastLabelCal starts one interval after the oldest
        // candle. A candle gets a title when its unit field differs from the previous candle's and
        // is at or past lastLabelCal's, which then moves one interval on. Fields are compared as
        // Calendar field values, not as absolute times.
        if (!this.chartData.getItems().isEmpty()) {
            final Calendar lastLabelCal = Calendar.getInstance();
            lastLabelCal.setTimeInMillis(this.chartData.getItems().get(0).dateInMillis * 1000);
            final int unit = resolution.getUnit();
            lastLabelCal.add(unit, resolution.getInterval());
            // Any exception stops labelling and is printed, leaving earlier flags set and all
            // candles in place.
            try {
                for (int j = 1; j < this.chartData.getItems().size(); j++) {
                    final Quote2 q = this.chartData.getItems().get(j);
                    final Quote2 pq = this.chartData.getItems().get(j - 1);
                    final Calendar qc = Calendar.getInstance();
                    qc.setTimeInMillis(q.dateInMillis * 1000);
                    final Calendar pc = Calendar.getInstance();
                    pc.setTimeInMillis(pq.dateInMillis * 1000);
                    if (qc.get(unit) != pc.get(unit)) {
                        // A jump past the expected label resets lastLabelCal from this candle; an
                        // exact hit just advances it.
                        if (qc.get(unit) > lastLabelCal.get(unit)) {
                            lastLabelCal.setTimeInMillis(qc.getTimeInMillis());
                            lastLabelCal.add(unit, resolution.getInterval());
                            q.showTitle = true;
                        }
                        else if (qc.get(unit) == lastLabelCal.get(unit)) {
                            lastLabelCal.add(unit, resolution.getInterval());
                            q.showTitle = true;
                        }
                    }
                }
            }
            catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    public QuoteList getChartData() {
        return this.chartData;
    }

    public ArrayList<Number> getClose() {
        return this.close;
    }

    public ArrayList<Number> getHigh() {
        return this.high;
    }

    public LessQuote getLessQuote() {
        return this.quote;
    }

    public ArrayList<Number> getLow() {
        return this.low;
    }

    public long getNextTime() {
        // A missing nextTime reads as 0.
        return this.nextTime == null ? 0 : this.nextTime.longValue();
    }

    public ArrayList<Number> getOpen() {
        return this.open;
    }

    public ArrayList<ArrayList<Long>> getSession() {
        return this.session;
    }

    public String getStatus() {
        return this.status;
    }

    public ArrayList<Number> getTradeDate() {
        return this.tradeDate;
    }

    public ArrayList<Number> getVolume() {
        return this.volume;
    }

    /**
     * Uses the daily resolution.
     */
    public void refactor() {
        refactor(ChartResolution.SCP_D);
    }

    /**
     * Replaces the matched candle in place with the given object; when no match is found,
     * chartData is left unchanged.
     */
    public void updateCandle(final Quote2 candle, final ChartResolution resolution) {
        final int index = findIndexOfCandle(candle, resolution);

        if (index < 0) {
            return;
        }

        this.chartData.set(index, candle);
    }

    /**
     * Chart資料處理
     * t: 時戳 timestamp,
     * v: volume 成交量
     */
    public void refactor(final ChartResolution resolution) {
        final long timeBegin = System.currentTimeMillis();

        // Returns before clearing, so with no close data the previous chartData stays as it was.
        if ((this.close == null) || (this.close.isEmpty())) {
            return;
        }

        // Clearing first keeps repeated refactor calls from stacking duplicate candles.
        if (this.chartData.getItems() != null) {
            this.chartData.getItems().clear();
        }

        if (resolution.isMinuteBased()) {
            refactorWithSession(resolution);
        }
        else {
            refactorNormal(resolution);
        }

        // 第一筆一律顯示標題
        if ((this.chartData.getItems() != null) && (!this.chartData.getItems().isEmpty())) {
            this.chartData.getItems().get(0).showTitle = true;
        }

        Logger2.logDebug("SymbolChart", "refactor takes ", System.currentTimeMillis() - timeBegin, " ms");

    }
}
