/*
 * Holds plain returns for nine periods, including since inception, as Number fields filled by
 * Gson. Every getter passes its field through getFloatValue, so a missing value reads as -100
 * instead of null.
 */
package com.fenmevia.android.model.data.fund.hybrid;

import com.google.gson.annotations.SerializedName;

public class FundHybridPerformanceReturns {
	@SerializedName("accReturn10Year")
	private Number accReturn10Year;
	@SerializedName("accReturn3Year")
	private Number accReturn3Year;
	@SerializedName("accReturn5Year")
	private Number accReturn5Year;
	@SerializedName("accReturnInception")
	private Number accReturnInception;
	@SerializedName("return1Month")
	private Number return1Month;
	@SerializedName("return1Year")
	private Number return1Year;
	@SerializedName("return3Month")
	private Number return3Month;
	@SerializedName("return6Month")
	private Number return6Month;
	@SerializedName("returnYTD")
	private Number returnYTD;

	/**
	 * Worked cases: null returns -100, and a parsed 12.5 returns 12.5f. Any Number subclass Gson
	 * produces is narrowed to float.
	 */
	private float getFloatValue(Number number) {
		if (number == null) {
			return -100;
		}

		return number.floatValue();
	}

	public float getAccReturn10Year() {
		return getFloatValue(accReturn10Year);
	}

	public float getAccReturn3Year() {
		return getFloatValue(accReturn3Year);
	}

	public float getAccReturn5Year() {
		return getFloatValue(accReturn5Year);
	}

	/**
	 * Since-inception return, the one period this class has that the regular-plan class lacks.
	 */
	public float getAccReturnInception() {
		return getFloatValue(accReturnInception);
	}

	public float getReturn1Month() {
		return getFloatValue(return1Month);
	}

	public float getReturn1Year() {
		return getFloatValue(return1Year);
	}

	public float getReturn3Month() {
		return getFloatValue(return3Month);
	}

	public float getReturn6Month() {
		return getFloatValue(return6Month);
	}

	public float getReturnYTD() {
		return getFloatValue(returnYTD);
	}

}
