/*
 * Sale status and identifiers shared by FundData and FundDetail; isOnshore returns a boxed
 * Boolean.
 */
package com.fenmevia.android.model.data.fund;

public interface FundForSale {
    String getSitca();
    String getIsin();
    String getClassCurrency();
    boolean isForSale();
    Boolean isOnshore();
}
