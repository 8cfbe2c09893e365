/*
 * Holds one risk row with a name, a label and one-, three- and five-year figures. A missing figure
 * reads as -100 through getFloatValue.
 */
package com.fenmevia.android.model.data.fund.hybrid;

import com.google.gson.annotations.SerializedName;

public class FundHybridRisks {
	/**
	 * The JSON keys start with a digit and are not legal Java identifiers, so the annotation maps
	 * them to word-named fields.
	 */
	@SerializedName("5y")
	private Number fiveYear;
	@SerializedName("label")
	private String label;
	@SerializedName("name")
	private String name;
	@SerializedName("1y")
	private Number oneYear;
	@SerializedName("3y")
	private Number threeYear;

	private float getFloatValue(Number number) {
		if (number == null) {
			return -100;
		}

		return number.floatValue();
	}

	public float getFiveYear() {
		return getFloatValue(fiveYear);
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

	public float getOneYear() {
		return getFloatValue(oneYear);
	}

	public float getThreeYear() {
		return getFloatValue(threeYear);
	}

}
