/*
 * Holds one portfolio holding parsed by Gson: id, name, sector and a numeric value. getValue
 * returns 0 when the JSON omits the value.
 */
package com.fenmevia.android.model.data.fund.holdings;

import com.google.gson.annotations.SerializedName;

public class FundHoldingsItem {
	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;
	@SerializedName("sector")
	private String sector;
	@SerializedName("value")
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

	public float getValue() {
		if (value != null) {
			return value.floatValue();
		}

		return 0;
	}
}
