/*
 * A single check of whether a given fund id is in the portfolio; it is the interface's only
 * method.
 */
package com.fenmevia.android.model.data.fund;

public interface FundPortfolio {
    boolean hasInPortfolio(String fundId);
}
