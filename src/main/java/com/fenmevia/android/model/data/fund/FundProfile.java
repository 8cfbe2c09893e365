/*
 * Holds one fund's descriptive profile as parsed by Gson from the JSON keys named in each
 * @SerializedName, and turns a few of those values into display text. Numeric fields are kept as
 * nullable Number so that a missing key can be told apart from zero. The getters unbox them,
 * returning Float.MIN_VALUE as the missing marker for fees and minimum investment, and 0 for
 * dates, risk level and star rating. The three display methods at the end are built on those
 * getters, so changing a getter's default changes what they print.
 */
package com.fenmevia.android.model.data.fund;

import java.util.Calendar;

import com.google.gson.annotations.SerializedName;

import app.util.DateTimeUtil;

public class FundProfile {

    @SerializedName("categoryAbbr")
    private String categoryAbbr;

    @SerializedName("categoryLocal")
    private String categoryLocal;

    @SerializedName("currencyName")
    private String currencyName;

    /**
     * Fee and amount fields stay Number rather than float so that Gson leaves them null when the
     * key is absent; the getters decide how that null is mapped.
     */
    @SerializedName("custodianFee")
    private Number custodianFee;

    @SerializedName("deferLoadFee")
    private Number deferLoadFee;

    @SerializedName("deferLoadMax")
    private Number deferLoadMax;

    @SerializedName("displayName")
    private String displayName;

    @SerializedName("displayNameLocal")
    private String displayNameLocal;

    @SerializedName("distributionFee")
    private Number distributionFee;

    @SerializedName("domicileLocal")
    private String domicileLocal;

    @SerializedName("frontLoadFee")
    private Number frontLoadFee;

    @SerializedName("fundCompanyAddressLine1Local")
    private String fundCompanyAddressLine1Local;

    @SerializedName("fundCompanyNameLocal")
    private String fundCompanyNameLocal;

    @SerializedName("fundCompanyTel")
    private String fundCompanyTel;

    /**
     * Date fields here are read as epoch seconds: getManagerDisplayString multiplies the start
     * date by 1000 before handing it to Calendar.
     */
    @SerializedName("fundManagerStartDate")
    private Number fundManagerStartDate;

    @SerializedName("fundProfileLocal")
    private String fundProfileLocal;

    @SerializedName("inceptionDate")
    private Number inceptionDate;

    @SerializedName("investmentArea")
    private String investmentArea;

    @SerializedName("investmentProviderNameLocal")
    private String investmentProviderNameLocal;

    @SerializedName("isin")
    private String isin;

    @SerializedName("managementFee")
    private Number managementFee;

    @SerializedName("managementFeeMax")
    private Number managementFeeMax;

    @SerializedName("managerNameLocal")
    private String managerNameLocal;

    @SerializedName("minInvestment")
    private Number minInvestment;

    /**
     * This is a nested object that is null when the JSON lacks it, and the getter returns it as
     * is, so callers must check it before calling its getDisplayString.
     */
    @SerializedName("netAssetInfo")
    private NetAssetInfo netAssetInfo;

    @SerializedName("portfolioDate")
    private Number portfolioDate;

    @SerializedName("primaryProspectusIndexName")
    private String primaryProspectusIndexName;

    @SerializedName("riskLevel")
    private Number riskLevel;

    @SerializedName("starRating")
    private Number starRating;


    public String getCategoryAbbr() {
        return categoryAbbr;
    }

    public String getCategoryLocal() {
        return categoryLocal;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public float getCustodianFee() {
        // Float.MIN_VALUE is the smallest positive float, not a negative number. It works as a
        // missing marker only because callers compare for it exactly, as
        // getMinInvestmentDisplayString does.
        return (custodianFee != null) ? custodianFee.floatValue() : Float.MIN_VALUE;
    }

    public float getDeferLoadFee() {
        return (deferLoadFee != null) ? deferLoadFee.floatValue() : Float.MIN_VALUE;
    }

    public float getDeferLoadMax() {
        return (deferLoadMax != null) ? deferLoadMax.floatValue() : Float.MIN_VALUE;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayNameLocal() {
        return displayNameLocal;
    }

    public float getDistributionFee() {
        return (distributionFee != null) ? distributionFee.floatValue() : Float.MIN_VALUE;
    }

    public String getDomicileLocal() {
        return domicileLocal;
    }

    public float getFrontLoadFee() {
        return (frontLoadFee != null) ? frontLoadFee.floatValue() : Float.MIN_VALUE;
    }

    public String getFundCompanyAddressLine1Local() {
        return fundCompanyAddressLine1Local;
    }

    public String getFundCompanyNameLocal() {
        return fundCompanyNameLocal;
    }

    public String getFundCompanyTel() {
        return fundCompanyTel;
    }

    public long getFundManagerStartDate() {
        // A missing start date yields 0, which the display method renders as the epoch start
        // rather than as a dash.
        return (fundManagerStartDate != null) ? fundManagerStartDate.longValue() : 0;
    }

    public String getFundProfileLocal() {
        return fundProfileLocal;
    }

    public long getInceptionDate() {
        return (inceptionDate != null) ? inceptionDate.longValue() : 0;
    }

    public String getInvestmentArea() {
        return investmentArea;
    }

    public String getInvestmentProviderNameLocal() {
        return investmentProviderNameLocal;
    }

    public String getIsin() {
        return isin;
    }

    public float getManagementFee() {
        return (managementFee != null) ? managementFee.floatValue() : Float.MIN_VALUE;
    }

    public float getManagementFeeMax() {
        return (managementFeeMax != null) ? managementFeeMax.floatValue() : Float.MIN_VALUE;
    }

    public String getManagerNameLocal() {
        return managerNameLocal;
    }

    public float getMinInvestment() {
        return (minInvestment != null) ? minInvestment.floatValue() : Float.MIN_VALUE;
    }

    public NetAssetInfo getNetAssetInfo() {
        return netAssetInfo;
    }

    public long getPortfolioDate() {
        return (portfolioDate != null) ? portfolioDate.longValue() : 0;
    }

    public String getPrimaryProspectusIndexName() {
        return primaryProspectusIndexName;
    }

    public int getRiskLevel() {
        // The missing value 0 falls outside 1–5, so getRiskLevelDisplayString shows '-' for it.
        return (riskLevel != null) ? riskLevel.intValue() : 0;
    }

    public float getStarRating() {
        // Unlike the fee getters, a missing rating reads as 0 rather than Float.MIN_VALUE.
        return (starRating != null) ? starRating.floatValue() : 0;
    }


    /* Extended methods for display */
    public String getManagerDisplayString() {
        Calendar calendar = Calendar.getInstance();
        // Seconds times 1000 gives the milliseconds Calendar expects; for example, 1000 becomes
        // 1000000 ms.
        calendar.setTimeInMillis(getFundManagerStartDate() * 1000);
        // The result is the manager name followed by the formatted start day in parentheses.
        return getManagerNameLocal() + " (" + DateTimeUtil.formatYearMonthDay(calendar.getTime()) + ")";
    }

    public String getRiskLevelDisplayString() {
        // Levels 1 through 5 become 'RR1' to 'RR5', so 3 gives 'RR3', while 0 (missing) or 6 gives
        // '-'.
        return getRiskLevel() >= 1 && getRiskLevel() <= 5 ? "RR" + getRiskLevel() : "-";
    }

    public String getMinInvestmentDisplayString() {
        // This compares against the same Float.MIN_VALUE marker the getter returns, so only an
        // absent value prints '-'. Otherwise it prints the float text, a space and the currency,
        // so 1000 with USD gives '1000.0 USD'.
        return getMinInvestment() == Float.MIN_VALUE ? "-" : (getMinInvestment() + " " + getCurrencyName());
    }

}
