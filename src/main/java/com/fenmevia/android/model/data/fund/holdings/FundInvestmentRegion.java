/*
 * Holds one region entry parsed by Gson, with an id, a name and a numeric value; a missing value
 * reads as 0.
 */
package com.fenmevia.android.model.data.fund.holdings;

import com.google.gson.annotations.SerializedName;

public class FundInvestmentRegion {
	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;
	@SerializedName("value")
	private Number value;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public float getValue() {
		if (value != null) {
			return value.floatValue();
		}

		return 0;
	}
}
