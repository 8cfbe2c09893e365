/*
 * Gson model of the paging block inside a paged response: the page number, item range, page URLs,
 * totals and the data payload of type T, plus optional stock and portfolio date fields. Numeric
 * fields are held as Number so any JSON numeric form deserialises, and each numeric getter returns
 * 0 when its field was absent.
 */
package com.fenmevia.android.network.manager.fenmevia.util;

import com.fenmevia.android.model.data.search.StockInV3Search;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;

import app.util.DateTimeUtil;

public class FenmeviaApiInnerResponse<T> {
    @SerializedName("current_page")
    protected Number current_page;
    @SerializedName("data")
    protected T result;
    @SerializedName("next_page_url")
    protected String next_page_url;
    @SerializedName("from")
    protected Number from;
    @SerializedName("last_page")
    protected Number last_page;
    @SerializedName("per_page")
    protected Number per_page;
    @SerializedName("prev_page_url")
    protected String prev_page_url;
    @SerializedName("to")
    protected Number to;
    @SerializedName("total")
    protected Number total;
    @SerializedName("stock")
    protected ArrayList<StockInV3Search> stock;
    @SerializedName("portfolioDate")
    private Number portfolioDate;

    public int getCurrent_page() {
        // intValue truncates, e.g. a decoded 3.0 gives 3, and a missing field gives 0 rather than
        // throwing.
        return null != current_page ? current_page.intValue() : 0;
    }

    public int getFrom() {
        return null != from ? from.intValue() : 0;
    }

    public int getLast_page() {
        return null != last_page ? last_page.intValue() : 0;
    }

    public String getNext_page_url() {
        return next_page_url;
    }

    public int getPer_page() {
        return null != per_page ? per_page.intValue() : 0;
    }

    /**
     * Returned as long so a large second count is not truncated before it is multiplied by 1000L.
     */
    public long getPortfolioDate() {
        return null != portfolioDate ? portfolioDate.longValue() : 0L;
    }
    /**
     * 86,400 seconds becomes 86,400,000 ms, one day after the epoch; a missing portfolioDate gives
     * 0, which formats as the epoch instant rather than as an empty string.
     */
    public String getPortfolioDateDisplayString () {
        Calendar calendar = Calendar.getInstance();
        long time = getPortfolioDate();
        // portfolioDate is in seconds
        calendar.setTimeInMillis(time * 1000L);

        return DateTimeUtil.formatSystemDate(calendar.getTime());
    }

    public String getPrev_page_url() {
        return prev_page_url;
    }
    public T getResult() {
        return result;
    }
    public ArrayList<StockInV3Search> getStock() {
        return stock;
    }

    public int getTo() {
        return null != to ? to.intValue() : 0;
    }

    public int getTotal() {
        return null != total ? total.intValue() : 0;
    }
}
