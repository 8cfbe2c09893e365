package com.fenmevia.android.model.data.fund.hybrid;

import nd.c_2;

/**
 * The keys "1y", "3y" and "5y" start with digits and are not valid Java identifiers, so the fields
 * use spelled-out names.
 */
public class FundHybridRisks {
	@c_2("5y")
	private Number fiveYear;
	@c_2("label")
	private String label;
	@c_2("name")
	private String name;
	@c_2("1y")
	private Number oneYear;
	@c_2("3y")
	private Number threeYear;

	/**
	 * Absent values become -100, not 0.
	 */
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
