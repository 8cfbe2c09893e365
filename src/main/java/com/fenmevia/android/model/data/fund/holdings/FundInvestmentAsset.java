package com.fenmevia.android.model.data.fund.holdings;

import nd.c_2;

public class FundInvestmentAsset {

	@c_2("id")
	private String id;
	@c_2("name")
	private String name;
	@c_2("value")
	private Number value;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * A missing value returns 0, the same as a real zero.
	 */
	public float getValue() {
		if (value != null) {
			return value.floatValue();
		}

		return 0;
	}
}
