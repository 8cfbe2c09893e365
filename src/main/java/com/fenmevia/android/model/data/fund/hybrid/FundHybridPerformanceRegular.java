/*
 * Holds regular-plan returns from JSON keys prefixed "PIP". The getters drop the prefix and
 * convert each value through getFloatValue, so a missing key reads as -100. Unlike the plain
 * returns class, this one has no one-month or since-inception figure.
 */
package com.fenmevia.android.model.data.fund.hybrid;

import com.google.gson.annotations.SerializedName;

public class FundHybridPerformanceRegular {
	@SerializedName("PIPAccReturn10Year")
	private Number pIPAccReturn10Year;
	@SerializedName("PIPAccReturn3Year")
	private Number pIPAccReturn3Year;
	@SerializedName("PIPAccReturn5Year")
	private Number pIPAccReturn5Year;
	@SerializedName("PIPReturn1Year")
	private Number pIPReturn1Year;
	@SerializedName("PIPReturn3Month")
	private Number pIPReturn3Month;
	@SerializedName("PIPReturn6Month")
	private Number pIPReturn6Month;
	@SerializedName("PIPReturnYTD")
	private Number pIPReturnYTD;

	/**
	 * A null Number yields -100, the same missing marker the fee getters use; otherwise the value
	 * is converted, so 7.25 becomes 7.25f.
	 */
	private float getFloatValue(Number number) {
		if (number == null) {
			return -100;
		}

		return number.floatValue();
	}

	public float getAccReturn10Year() {
		return getFloatValue(pIPAccReturn10Year);
	}

	public float getAccReturn3Year() {
		return getFloatValue(pIPAccReturn3Year);
	}

	public float getAccReturn5Year() {
		return getFloatValue(pIPAccReturn5Year);
	}

	public float getReturn1Year() {
		return getFloatValue(pIPReturn1Year);
	}

	public float getReturn3Month() {
		return getFloatValue(pIPReturn3Month);
	}

	public float getReturn6Month() {
		return getFloatValue(pIPReturn6Month);
	}

	public float getReturnYTD() {
		return getFloatValue(pIPReturnYTD);
	}

}
