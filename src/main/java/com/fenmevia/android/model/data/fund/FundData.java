/*
 * Holds a fund summary filled by Gson and exposes it through FundForSale. Numeric fields are kept
 * as Number so a missing JSON value stays null, and each getter picks its own fallback: 0 for
 * percent and forSale, -1 for total. The fields are protected, so FundDetail, in the same package,
 * can fill an instance directly.
 */
package com.fenmevia.android.model.data.fund;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

import app.util.TextHelper;

public class FundData implements Serializable, FundForSale {

    @SerializedName("fundTags")
    private ArrayList<FundTag> fundTags;

    @SerializedName("categoryLocal")
    protected String categoryLocal;

    @SerializedName("fenmeviaId")
    protected String fenmeviaId;

    @SerializedName("classCurrency")
    protected String classCurrency;

    @SerializedName("fundLink")
    protected String fundLink;

    @SerializedName("displayNameLocal")
    protected String displayNameLocal;

    @SerializedName("percent")
    protected Number percent;

    @SerializedName("total")
    protected Number total;

    @SerializedName("isin")
    protected String isin;

    @SerializedName("sitca")
    protected String sitca;

    @SerializedName("forSale")
    private Number forSale;

    @SerializedName("forSaleUrl")
    private String forSaleUrl;

    @SerializedName("baseCurrency")
    protected String baseCurrency;
    /**
     * This is a primitive, so a missing JSON value leaves it false and isOnshore never returns
     * null.
     */
    @SerializedName("onshore")
    protected boolean onshore;

    public String getCategoryLocal(){
        return categoryLocal;
    }

    @Override
    public String getClassCurrency() {
        return classCurrency;
    }

    public String getFenmeviaId() {
        return fenmeviaId;
    }

    public String getDisplayNameLocal(){
        return displayNameLocal;
    }


    /**
     * intValue truncates, so 1.7 counts as 1; a null flag gives 0.
     */
    public int getForSale(){ return forSale != null ? forSale.intValue() : 0; }

    public String getForSaleUrl(){ return forSaleUrl; }

    @Override
    public boolean isForSale() {
        // Only the value 1 means for sale; 0, 2 or a missing flag all return false.
        return getForSale() == 1;
    }


    public String getFundLink() { return this.fundLink; }
    @Override
    public String getIsin() {
        return isin;
    }

    public float getPercent() {
        return percent != null ? percent.floatValue() : 0;
    }

    public String getPercentDisplayString(boolean isShowSymbol) {
        // The symbol is added after formatting, so a missing percent shows as the formatted 0,
        // followed by "%" when one is asked for.
        return TextHelper.formatTwoDecimals(getPercent()) + ((isShowSymbol) ? "%" : "");
    }

    @Override
    public String getSitca() {
        return sitca;
    }

    public long getTotal() {
        // A missing total gives -1 rather than 0, so callers can tell it apart from a real zero.
        return total != null ? total.longValue() : -1;
    }

    @Override
    public Boolean isOnshore() {
        return onshore;
    }

    public void setFenmeviaId(String fenmeviaId) {
        this.fenmeviaId = fenmeviaId;
    }
}
