/*
 * Declares an empty type with no fields and a no-argument constructor.
 */
package com.fenmevia.android.model.data.fund.holdings;

public class FundHoldingsHeader {

	public FundHoldingsHeader() {

	}
}
