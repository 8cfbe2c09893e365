/*
 * Holds the full detail of one fund class as filled by Gson, and also implements FundForSale.
 * Numeric fields stay Number so a missing value is null. The plain getters fall back to 0, the
 * return getters fall back to Float.MIN_VALUE, and the display-string methods show "-" or null
 * instead. The client sets index and titleEnum to place the fund in a list, and getFundData builds
 * a minimal FundData for code that takes that type.
 */
package com.fenmevia.android.model.data.fund;

import java.util.ArrayList;
import java.util.Calendar;

import com.google.gson.annotations.SerializedName;

import app.fund.model.FundSearchCondition;

import app.util.DateTimeUtil;
import app.util.SymbolUtils;
import app.util.TextHelper;

public class FundDetail implements FundForSale{

    @SerializedName("fundTags")
    private ArrayList<FundTag> fundTags;

    @SerializedName("categoryAbbr")
    private String categoryAbbr;

    @SerializedName("categoryAbbrId")
    private String categoryAbbrId;

    @SerializedName("fenmeviaId")
    private String fenmeviaId;

    @SerializedName("displayName")
    private String displayName;

    @SerializedName("displayNameLocal")
    private String displayNameLocal;

    @SerializedName("change")
    private Number change;

    @SerializedName("changePercent")
    private Number changePercent;

    @SerializedName("classCurrency")
    private String classCurrency;

    @SerializedName("classCurrencyName")
    private String classCurrencyName;

    @SerializedName("nav")
    private Number nav;

    @SerializedName("netAsset")
    private Number netAsset;

    @SerializedName("netAssetDate")
    private Number netAssetDate;

    @SerializedName("inceptionDate")
    private Number inceptionDate;

    @SerializedName("managementFee")
    private Number managementFee;

    @SerializedName("isin")
    protected String isin;


    @SerializedName("priceDate")
    private Number priceDate;

    @SerializedName("return1Day")
    private Number return1Day;

    @SerializedName("return1Month")
    private Number return1Month;

    @SerializedName("return1Week")
    private Number return1Week;

    @SerializedName("return1Year")
    private Number return1Year;

    @SerializedName("return3Month")
    private Number return3Month;

    @SerializedName("return6Month")
    private Number return6Month;

    @SerializedName("returnYTD")
    private Number returnYTD;

    @SerializedName("accReturn3Year")
    private Number accReturn3Year;

    @SerializedName("accReturn5Year")
    private Number accReturn5Year;

    @SerializedName("onshore")
    protected boolean onshore;

    @SerializedName("sitca")
    protected String sitca;

    @SerializedName("forSale")
    private Number forSale;

    @SerializedName("forSaleUrl")
    private String forSaleUrl;

    /**
     * This field is public and read directly; no getter wraps it.
     */
    @SerializedName("webUrl")
    public String webUrl;

    @SerializedName("baseCurrency")
    protected String baseCurrency;

    /**
     * 以下是供客戶端作轉換所使用
     */

    // 標明基金於列表之位置
    int index = 1;

    // 標明基金列表種類
    public FundSearchCondition.FundListType titleEnum = FundSearchCondition.FundListType.UNDEFINED;

    /**
     * Float.MIN_VALUE is the smallest positive float (about 1.4e-45), not the most negative one. A
     * missing return must therefore be found by equality with it, since a test such as less than
     * zero sees it as a tiny positive return. Every return getter below uses the same value.
     */
    public float getAccReturn3Year() {
        return accReturn3Year != null ? accReturn3Year.floatValue() : Float.MIN_VALUE;
    }

    public float getAccReturn5Year() {
        return accReturn5Year != null ? accReturn5Year.floatValue() : Float.MIN_VALUE;
    }

    public String getCategoryAbbr() {
        return categoryAbbr;
    }

    public String getCategoryAbbrId() {
        return categoryAbbrId;
    }

    public float getChange() {
        return change != null ? change.floatValue() : 0;
    }

    public String getChangeDisplayString() {
        // This tests the raw field, not getChange, so a missing change shows "-" while a real zero
        // is formatted with a sign and four decimals.
        return (change == null) ? "-" : TextHelper.formatSigned(getChange(), false, TextHelper.FOUR_DECIMAL_FORMAT);
    }

    public float getChangePercent() {
        return changePercent != null ? changePercent.floatValue() : 0;
    }

    public String getChangePercentDisplayString() {
        // The null rule is the same as in getChangeDisplayString; the true argument goes to
        // formatSigned, and this call passes no decimal format.
        return (changePercent == null) ? "-" : TextHelper.formatSigned(getChangePercent(), true);
    }

    @Override
    public String getClassCurrency() {
        return classCurrency;
    }

    public String getClassCurrencyName() {
        return classCurrencyName;
    }

    public String getFenmeviaId() {
        return fenmeviaId;
    }

    public String getDisplayName(){
        return displayName;
    }

    public String getDisplayNameLocal(){
        return displayNameLocal;
    }


    /**
     * intValue truncates, so 1.5 still counts as for sale in isForSale; null gives 0.
     */
    public int getForSale(){ return forSale != null ? forSale.intValue() : 0; }

    public String getForSaleUrl(){ return forSaleUrl; }

    @Override
    public boolean isForSale() {
        return getForSale() == 1;
    }

    /**
     * Copies only the display name and fenmeviaId. Every other FundData field keeps its default
     * (null, or false for onshore), so the result is not a full conversion.
     */
    public FundData getFundData() {
        // The direct field writes work because FundData's fields are protected and both classes
        // share a package.
        FundData fd = new FundData();
        fd.displayNameLocal = displayNameLocal;
        fd.fenmeviaId = fenmeviaId;
        return fd;
    }

    public ArrayList<FundTag> getFundTags() {
        return fundTags;
    }

    public long getInceptionDate() {
        return inceptionDate != null ? inceptionDate.longValue() : 0;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String getIsin() {
        return isin;
    }

    public float getManagementFee() {
        return managementFee != null ? managementFee.floatValue() : 0;
    }

    public float getNav() {
        return nav != null ? nav.floatValue() : 0;
    }

    public String getNavDisplayString() {
        // This passes the raw nav Number to SymbolUtils.toRoundedPrice rather than calling getNav,
        // so getNav's 0 fallback does not apply here.
        return TextHelper.formatWithOptions(SymbolUtils.toRoundedPrice(nav), false, false, TextHelper.FOUR_DECIMAL_FORMAT);
    }

    public long getNetAsset() {
        return netAsset != null ? netAsset.longValue() : 0;
    }

    public long getNetAssetDate() {
        return netAssetDate != null ? netAssetDate.longValue() : 0;
    }

    /**
     * It returns null, not an empty string, when priceDate is missing or 0. Otherwise the seconds
     * are scaled to milliseconds and formatted as month and day.
     */
    public String getPriceDataDisplayString() {
        String ret = null;

        Calendar cal = Calendar.getInstance();

        long priceDateLong = getPriceDate();

        if (priceDateLong != 0) {
            cal.setTimeInMillis(priceDateLong * 1000);
            ret = DateTimeUtil.formatMonthDay(cal.getTime());
        }

        return ret;
    }

    public long getPriceDate() {
        return priceDate != null ? priceDate.longValue() : 0;
    }

    public float getReturn1Day() {
        return return1Day != null ? return1Day.floatValue() : Float.MIN_VALUE;
    }

    public float getReturn1Month() {
        return return1Month != null ? return1Month.floatValue() : Float.MIN_VALUE;
    }

    public float getReturn1Week() {
        return return1Week != null ? return1Week.floatValue() : Float.MIN_VALUE;
    }

    public float getReturn1Year() {
        return return1Year != null ? return1Year.floatValue() : Float.MIN_VALUE;
    }

    public float getReturn3Month() {
        return return3Month != null ? return3Month.floatValue() : Float.MIN_VALUE;
    }

    public float getReturn6Month() {
        return return6Month != null ? return6Month.floatValue() : Float.MIN_VALUE;
    }

    public float getReturnYTD() {
        return returnYTD != null ? returnYTD.floatValue() : Float.MIN_VALUE;
    }

    @Override
    public String getSitca() {
        return sitca;
    }

    @Override
    public Boolean isOnshore() {
        return onshore;
    }

    public void setChangePercent(float changePercent) {
        // The float is boxed into the Number field, so after this call
        // getChangePercentDisplayString no longer shows "-".
        this.changePercent = changePercent;
    }

    public void setClassCurrency(String classCurrency) {
        this.classCurrency = classCurrency;
    }

    public void setFenmeviaId(String fenmeviaId) {
        this.fenmeviaId = fenmeviaId;
    }

    public void setDisplayNameLocal(String displayNameLocal) {
        this.displayNameLocal = displayNameLocal;
    }

    public void setForSale(Number forSale){
        // Null is accepted; getForSale then reads it as 0 and isForSale as false.
        this.forSale = forSale;
    }

    public void setForSaleUrl(String forSaleUrl){
        this.forSaleUrl = forSaleUrl;
    }

    public void setIndex(int index) {
        // This replaces the default of 1 that holds when nothing sets the position.
        this.index = index;
    }
    public void setIsin(String isin){this.isin = isin;}


    public void setOnshore(boolean onshore){ this.onshore = onshore; }

    public void setSitca(String _sitca) {
        this.sitca = _sitca;
    }

    public void setTitleEnum(FundSearchCondition.FundListType type) {
        this.titleEnum = type;
    }


}
