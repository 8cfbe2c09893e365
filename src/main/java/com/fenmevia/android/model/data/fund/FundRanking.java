/*
 * Represents one row of a fund ranking list parsed by Gson, also exposed through the FundForSale
 * and FundPortfolio interfaces it implements. Flag fields arrive as numbers and count as true only
 * when they equal 1. hasInPortfolio searches the nested map of portfolio lists for a product id.
 * index and titleEnum have no @SerializedName and are set through their setters to place and label
 * the row.
 */
package com.fenmevia.android.model.data.fund;

import com.fenmevia.android.model.data.member.Portfolio;
import com.fenmevia.android.model.data.member.PortfolioList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.annotations.SerializedName;

import app.fund.model.FundSearchCondition.FundListType;

public class FundRanking implements Serializable, FundForSale, FundPortfolio {

    @SerializedName("categoryLocal")
    private String categoryLocal;

    @SerializedName("classCurrency")
    private String classCurrency;

    @SerializedName("fenmeviaId")
    private String fenmeviaId;

    @SerializedName("displayNameLocal")
    private String displayNameLocal;

    @SerializedName("forSale")
    private Number forSale;

    @SerializedName("fundTags")
    private ArrayList<FundTag> fundTags;

    @SerializedName("isin")
    private String isin;

    @SerializedName("onshore")
    private Number onshore;

    @SerializedName("portfolios")
    private HashMap<String, PortfolioList> portfolios;

    @SerializedName("sitca")
    private String sitca;

    @SerializedName("value")
    private Number value;

    @SerializedName("vendorFundId")
    private String vendorFundId;

    /**
     * This starts at 1, so a row whose position is never set reports 1.
     */
    private int index = 1;
    /**
     * The field is public and also settable through setTitleEnum; it stays UNDEFINED until a
     * caller assigns it.
     */
    public FundListType titleEnum = FundListType.UNDEFINED; // marking the fund list type

    @SerializedName("baseCurrency")
    private String baseCurrency;

    public String getCategoryLocal() {
        return categoryLocal;
    }

    @Override
    public String getClassCurrency() {
        return classCurrency;
    }

    public String getFenmeviaId() {
        return fenmeviaId;
    }

    public String getDisplayNameLocal() {
        return displayNameLocal;
    }

    public int getForSale() {
        return (forSale != null) ? forSale.intValue() : 0;
    }

    public ArrayList<FundTag> getFundTags() {
        return fundTags;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String getIsin() {
        return isin;
    }

    public int getOnshore() {
        return (onshore != null) ? onshore.intValue() : 0;
    }

    public HashMap<String, PortfolioList> getPortfolios() {
        return portfolios;
    }

    @Override
    public String getSitca() {
        return sitca;
    }

    public float getValue() {
        return (value != null) ? value.floatValue() : 0;
    }

    public String getVendorFundId() {
        return vendorFundId;
    }

    @Override
    public boolean hasInPortfolio(String portfolioId) {
        boolean exist = false;
        // A null or empty map, or a list with no data, counts as not held.
        if (portfolios != null && !portfolios.isEmpty()) {
            for (String key : portfolios.keySet()) {
                PortfolioList list = portfolios.get(key);
                if (list != null && list.getData() != null) {
                    for (Portfolio data : list.getData()) {
                        if (data.getProductId().equalsIgnoreCase(portfolioId)) {
                            exist = true;
                            break;
                        }
                    }
                }
            }
        }
        return exist;
    }

    @Override
    public boolean isForSale() {
        // Only exactly 1 counts as for sale; 0, a missing value (read as 0) and 2 all do not.
        return getForSale() == 1;
    }

    @Override
    public Boolean isOnshore() {
        // This returns a boxed Boolean to match the interface, but the value built here is never
        // null.
        return getOnshore() == 1;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitleEnum(FundListType titleEnum) {
        this.titleEnum = titleEnum;
    }

}
