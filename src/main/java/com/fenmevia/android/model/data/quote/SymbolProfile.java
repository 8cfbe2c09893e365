/*
 * Holds a listed company's profile as read by Gson and turns raw values into display-ready forms.
 * Numeric fields are kept as Number and converted on read through NumberUtils2. Dates arrive as
 * epoch seconds and are shown as year-month-day, with "-" when the value is 0. The day-trade code
 * maps to localized strings. The boxed Integer and Boolean fields stay null when their keys are
 * absent, and the display getters replace that null with a default.
 */
package com.fenmevia.android.model.data.quote;

import com.ixvito.library.common.NumberUtils2;
import com.fenmevia.android.R;

import resources.StringResources;

import java.util.Calendar;

import com.google.gson.annotations.SerializedName;

import app.util.DateTimeUtil;

/**
 * 公司簡介
 *
 */
public class SymbolProfile {

    @SerializedName("startAt")
    protected Number startAt;

    @SerializedName("per")
    protected Number per;

    @SerializedName("stockMarginRatio")
    protected Number stockMarginRatio;

    @SerializedName("stockType")
    protected String stockType;

    @SerializedName("telephoneNumber")
    protected String telephoneNumber;

    @SerializedName("perValue")
    protected String perValue;

    @SerializedName("foreignStockOwnRatio")
    protected Number foreignStockOwnRatio;

    @SerializedName("url")
    protected String url;

    @SerializedName("agency")
    protected String agency;

    @SerializedName("listingDate")
    protected Number listingDate;

    @SerializedName("marketValue")
    protected Number marketValue;

    @SerializedName("pbr")
    protected Number pbr;

    @SerializedName("marketValueE")
    protected Number marketValueE;

    @SerializedName("agencyPhone")
    protected String agencyPhone;

    @SerializedName("paidUpCapital")
    protected Number paidUpCapital;

    @SerializedName("description")
    protected String description;

    @SerializedName("companyName")
    protected String companyName;

    @SerializedName("utilization")
    protected Number utilization;

    @SerializedName("email")
    protected String email;

    @SerializedName("president")
    protected String president;

    @SerializedName("industryType")
    protected String industryType;

    @SerializedName("spokesman")
    protected String spokesman;

    @SerializedName("netAsset")
    protected Number netAsset;

    /**
     * Boxed so an absent key stays null; getDayTradeMarkDisplayString handles that case,
     * getDayTradeMark does not.
     */
    @SerializedName("dayTradeMark")
    protected Integer dayTradeMark;

    @SerializedName("companyAddress")
    protected String companyAddress;

    /**
     * A boxed Boolean that is null when the key is missing; getShortSelling reads that null as
     * false.
     */
    @SerializedName("shortSelling")
    protected Boolean shortSelling;

    public String getAgency() {
        return agency;
    }

    public String getAgencyPhone() {
        return agencyPhone;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * Unboxes dayTradeMark, so a missing key throws NullPointerException here.
     */
    public int getDayTradeMark() {
        return dayTradeMark;
    }

    public String getDayTradeMarkDisplayString() {
        // A null code is treated as 0, so the switch never unboxes null; 0 and any code outside 1
        // to 3 fall to the default and give an empty string. For example, code 3 picks
        // symbol_profile_day_trade_mark_only_buy_first.
        switch (dayTradeMark != null ? dayTradeMark : 0) {
            case 1:
                return StringResources.getString(R.string.symbol_profile_day_trade_mark_no);
            case 2:
                return StringResources.getString(R.string.symbol_profile_day_trade_mark_both_buy_or_sell_first);
            case 3:
                return StringResources.getString(R.string.symbol_profile_day_trade_mark_only_buy_first);
            default:
                return "";
        }
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public float getForeignStockOwnRatio() {
        return NumberUtils2.toFloat(foreignStockOwnRatio);
    }

    public String getIndustryType() {
        return industryType;
    }

    /**
     * Epoch seconds as converted by NumberUtils2.toLong; the display getter multiplies the value
     * by 1000 before building a Calendar.
     */
    public long getListingDate() {
        return NumberUtils2.toLong(listingDate);
    }

    public String getListingDateDisplayString() {
        // 0 means no date and shows "-"; otherwise seconds become milliseconds, so 86400 becomes
        // 86400000, and the Calendar supplies a Date for DateTimeUtil.
        if (getListingDate() == 0) {
            return "-";
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(getListingDate() * 1000);
            return DateTimeUtil.formatYearMonthDay(calendar.getTime());
        }
    }

    /**
     * marketValue and marketValueE are separate keys read independently; neither getter derives
     * one from the other.
     */
    public long getMarketValue() {
        return NumberUtils2.toLong(marketValue);
    }

    public float getMarketValueE() {
        return NumberUtils2.toFloat(marketValueE);
    }

    public float getNetAsset() {
        return NumberUtils2.toFloat(netAsset);
    }

    public float getPaidUpCapital() {
        return NumberUtils2.toFloat(paidUpCapital);
    }

    public float getPbr() {
        return NumberUtils2.toFloat(pbr);
    }

    @Deprecated
    public float getPer() {
        return NumberUtils2.toFloat(per);
    }

    public String getPerValue() {
        return perValue;
    }

    public String getPresident() {
        return president;
    }

    /**
     * The explicit false default keeps the method from unboxing a null Boolean.
     */
    public boolean getShortSelling() {
        return shortSelling != null ? shortSelling.booleanValue() : false;
    }

    public String getSpokesman() {
        return spokesman;
    }

    public long getStartAt() {
        return NumberUtils2.toLong(startAt);
    }

    public String getStartAtDisplayString() {
        // Follows the same rule as the listing date: 0 shows "-", and any other value is read as
        // seconds and scaled by 1000 before formatting.
        if (getStartAt() == 0) {
            return "-";
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(getStartAt() * 1000);
            return DateTimeUtil.formatYearMonthDay(calendar.getTime());
        }
    }

    public float getStockMarginRatio() {
        return NumberUtils2.toFloat(stockMarginRatio);
    }

    public String getStockType() {
        return stockType;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public String getUrl() {
        return url;
    }

    public float getUtilization() {
        return NumberUtils2.toFloat(utilization);
    }

}
