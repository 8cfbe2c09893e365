/*
 * Declares an empty type with no fields and a no-argument constructor.
 */
package com.fenmevia.android.model.data.fund.history;

public class FundHistoryHeader {
	public FundHistoryHeader() {

	}
}
