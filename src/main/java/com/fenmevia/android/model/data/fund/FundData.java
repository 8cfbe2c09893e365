package com.fenmevia.android.model.data.fund;

import java.io.Serializable;
import java.util.ArrayList;

import json.JsonKey;

import app.util.TextHelper;

/**
 * List-level fund model; absent numeric fields fall back to fixed defaults instead of null.
 */
public class FundData implements Serializable, FundForSale {

    @JsonKey("fundTags")
    private ArrayList<FundTag> fundTags;

    @JsonKey("categoryLocal")
    protected String categoryLocal;

    @JsonKey("fenmeviaId")
    protected String fenmeviaId;

    @JsonKey("classCurrency")
    protected String classCurrency;

    @JsonKey("fundLink")
    protected String fundLink;

    @JsonKey("displayNameLocal")
    protected String displayNameLocal;

    @JsonKey("percent")
    protected Number percent;

    @JsonKey("total")
    protected Number total;

    @JsonKey("isin")
    protected String isin;

    @JsonKey("sitca")
    protected String sitca;

    @JsonKey("forSale")
    private Number forSale;

    @JsonKey("forSaleUrl")
    private String forSaleUrl;

    @JsonKey("baseCurrency")
    protected String baseCurrency;
    @JsonKey("onshore")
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
     * A missing forSale reads as 0, so isForSale is false.
     */
    public int getForSale(){ return forSale != null ? forSale.intValue() : 0; }

    public String getForSaleUrl(){ return forSaleUrl; }

    @Override
    public boolean isForSale() {
        // Only the exact value 1 means for sale; 0, 2 or a missing value all give false.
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

    /**
     * A missing percent formats as 0; the percent sign is added only when isShowSymbol is true.
     */
    public String getPercentDisplayString(boolean isShowSymbol) {
        return TextHelper.formatTwoDecimals(getPercent()) + ((isShowSymbol) ? "%" : "");
    }

    @Override
    public String getSitca() {
        return sitca;
    }

    public long getTotal() {
        // -1 marks a missing total so callers can tell it from a real total of 0.
        return total != null ? total.longValue() : -1;
    }

    @Override
    public Boolean isOnshore() {
        // Backed by a primitive field, so this never returns null even though the type is Boolean.
        return onshore;
    }

    public void setFenmeviaId(String fenmeviaId) {
        this.fenmeviaId = fenmeviaId;
    }
}
