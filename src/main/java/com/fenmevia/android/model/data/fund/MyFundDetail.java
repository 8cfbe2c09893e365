/*
 * Marked deprecated, this holds one fund's latest price figures parsed by Gson and formats them
 * for display. The getters unbox nullable numbers, using 0 for price values and Float.MIN_VALUE
 * for the period returns. The change display methods check the raw fields, so a missing value
 * prints '-' instead of a formatted zero. getFundData copies the name and id into a new FundData.
 */
package com.fenmevia.android.model.data.fund;

import java.util.Calendar;

import com.google.gson.annotations.SerializedName;

import app.util.DateTimeUtil;
import app.util.SymbolUtils;
import app.util.TextHelper;

@Deprecated
public class MyFundDetail {

    @SerializedName("change")
    private Number change;

    @SerializedName("changePercent")
    private Number changePercent;

    @SerializedName("fenmeviaId")
    private String fenmeviaId;

    @SerializedName("displayNameLocal")
    private String displayNameLocal;

    @SerializedName("nav")
    private Number nav;

    @SerializedName("priceDate")
    private Number priceDate;

    //1M
    @SerializedName("return1Month")
    private Number return1Month;

    //1Y
    @SerializedName("return1Year")
    private Number return1Year;

    //6M
    @SerializedName("return6Month")
    private Number return6Month;


    public float getChange() {
        return (change != null) ? change.floatValue() : 0;
    }

    public float getChangePercent() {
        return (changePercent != null) ? changePercent.floatValue() : 0;
    }

    public String getFenmeviaId() {
        return fenmeviaId;
    }

    public String getDisplayNameLocal() {
        return displayNameLocal;
    }

    public float getNav() {
        return (nav != null) ? nav.floatValue() : 0;
    }

    public long getPriceDate() {
        return (priceDate != null) ? priceDate.longValue() : 0;
    }

    public float getReturn1Month() {
        return (return1Month != null) ? return1Month.floatValue() : Float.MIN_VALUE;
    }

    public float getReturn1Year() {
        return (return1Year != null) ? return1Year.floatValue() : Float.MIN_VALUE;
    }

    public float getReturn6Month() {
        return (return6Month != null) ? return6Month.floatValue() : Float.MIN_VALUE;
    }


    /* Extended methods for display */
    public String getChangeDisplayString() {
        // Checks the field rather than the getter, because the getter's 0 cannot be told from a
        // real zero; a present value goes through the signed formatter with the four-decimal
        // format.
        return change == null ? "-" : TextHelper.formatSigned(getChange(), false, TextHelper.FOUR_DECIMAL_FORMAT);
    }

    public String getChangePercentDisplayString() {
        // This uses the same null check, but passes true where the change method passes false as
        // the second argument.
        return changePercent == null ? "-" : TextHelper.formatSigned(getChangePercent(), true);
    }

    public FundData getFundData() {
        // Only the name and id are carried over; any other FundData fields keep whatever
        // FundData's constructor gives them.
        FundData fundData = new FundData();
        fundData.displayNameLocal = this.displayNameLocal;
        fundData.fenmeviaId = this.fenmeviaId;
        return fundData;
    }

    public String getNavDisplayString() {
        // Passes the raw nav Number, not getNav, so a missing nav reaches toRoundedPrice as null
        // rather than as 0.
        return TextHelper.formatWithOptions(SymbolUtils.toRoundedPrice(nav), false, false, TextHelper.FOUR_DECIMAL_FORMAT);
    }

    public String getPriceDataDisplayString() {
        Calendar calendar = Calendar.getInstance();
        // priceDate is read as epoch seconds and scaled to milliseconds; a missing value gives 0
        // and thus the epoch start.
        calendar.setTimeInMillis(getPriceDate() * 1000);
        return DateTimeUtil.formatMonthDay(calendar.getTime());
    }

}
