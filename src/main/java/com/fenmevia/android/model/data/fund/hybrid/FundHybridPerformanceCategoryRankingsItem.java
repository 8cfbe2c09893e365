/*
 * Holds a ranking, a surpass rate and a total as Number fields, with no accessors declared.
 */
package com.fenmevia.android.model.data.fund.hybrid;

import com.google.gson.annotations.SerializedName;

public class FundHybridPerformanceCategoryRankingsItem {
	@SerializedName("ranking")
	private Number ranking;
	@SerializedName("surpassRate")
	private Number surpassRate;
	@SerializedName("total")
	private Number total;
}
