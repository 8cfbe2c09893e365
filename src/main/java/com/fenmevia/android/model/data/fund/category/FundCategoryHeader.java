/*
 * Holds an order and sort string pair, both public and mutable.
 */
package com.fenmevia.android.model.data.fund.category;

public class FundCategoryHeader {
	public String order, sort;
	public FundCategoryHeader(String order, String sort) {
		this.order = order;
		this.sort = sort;
	}
}
