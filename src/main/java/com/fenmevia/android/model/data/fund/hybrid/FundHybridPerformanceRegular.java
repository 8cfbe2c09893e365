package com.fenmevia.android.model.data.fund.hybrid;

import nd.c_2;

/**
 * The incoming keys carry a capitalised "PIP" prefix, and the getters drop it, so their names
 * match FundHybridPerformanceReturns. There is no one-month value here.
 */
public class FundHybridPerformanceRegular {
	@c_2("PIPAccReturn10Year")
	private Number pIPAccReturn10Year;
	@c_2("PIPAccReturn3Year")
	private Number pIPAccReturn3Year;
	@c_2("PIPAccReturn5Year")
	private Number pIPAccReturn5Year;
	@c_2("PIPReturn1Year")
	private Number pIPReturn1Year;
	@c_2("PIPReturn3Month")
	private Number pIPReturn3Month;
	@c_2("PIPReturn6Month")
	private Number pIPReturn6Month;
	@c_2("PIPReturnYTD")
	private Number pIPReturnYTD;

	/**
	 * Absent values become -100 so they can be told apart from a real 0, so callers must test for
	 * -100 rather than zero.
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
