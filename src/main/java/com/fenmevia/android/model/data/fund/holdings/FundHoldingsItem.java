package com.fenmevia.android.model.data.fund.holdings;

import nd.c_2;

public class FundHoldingsItem {
	@c_2("id")
	private String id;
	@c_2("name")
	private String name;
	@c_2("sector")
	private String sector;
	@c_2("value")
	private Number value;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSector() {
		return sector;
	}

	/**
	 * A missing value returns 0, so callers cannot tell it from a real zero.
	 */
	public float getValue() {
		if (value != null) {
			return value.floatValue();
		}

		return 0;
	}
}
