/*
 * Holds one dividend record that Gson fills from the JSON keys named in the annotations. Numbers
 * are stored as Number, so a key that is missing stays null. Each getter converts to a primitive
 * and substitutes a fallback for null. Each setter autoboxes its primitive, so a later get returns
 * that value.
 */
package com.fenmevia.android.model.data.fund.dividend;

import com.google.gson.annotations.SerializedName;

public class FundHistoryDividendItem {
	@SerializedName("distributeCapitalRatio")
	private Number distributeCapitalRatio;

	@SerializedName("distributeTotalRatio")
	private Number distributeTotalRatio;

	@SerializedName("distributionYield")
	private Number distributionYield;

	@SerializedName("excludingDate")
	private Number excludingDate;

	@SerializedName("fundClassId")
	private String fundClassId;

	@SerializedName("nav")
	private Number nav;

	@SerializedName("recordDate")
	private Number recordDate;

	@SerializedName("sitcaYield")
	private Number sitcaYield;

	@SerializedName("totalDistribution")
	private Number totalDistribution;

	/**
	 * When the value is absent this returns Float.MIN_VALUE, the smallest positive float (about
	 * 1.4e-45), not 0 as the other getters here do.
	 */
	public float getDistributeCapitalRatio() {
		if (distributeCapitalRatio != null) {
			return distributeCapitalRatio.floatValue();
		}
		return Float.MIN_VALUE;
	}

	public long getExcludingDate() {
		if (excludingDate != null) {
			return excludingDate.longValue();
		}
		return 0;
	}

	public float getSitcaYield() {
		if (sitcaYield != null) {
			return sitcaYield.floatValue();
		}
		return 0;
	}

	public float getTotalDistribution() {
		if (totalDistribution != null) {
			return totalDistribution.floatValue();
		}
		return 0;
	}

	public void setDistributeCapitalRatio(float distributeCapitalRatio) {
		this.distributeCapitalRatio = distributeCapitalRatio;
	}

	/**
	 * The value is autoboxed to Long, and the parameter name marks it as a timestamp in seconds.
	 */
	public void setExcludingDate(long excludingDateTimestampSec) {
		this.excludingDate = excludingDateTimestampSec;
	}

	public void setSitcaYield(float sitcaYield) {
		this.sitcaYield = sitcaYield;
	}

	public void setTotalDistribution(float totalDistribution) {
		this.totalDistribution = totalDistribution;
	}
}
