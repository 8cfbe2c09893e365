/*
 * Holds one ranking object for each of eight return periods; Gson builds each from its own nested
 * JSON object. The class declares no accessors, and a period missing from the JSON leaves its
 * field null.
 */
package com.fenmevia.android.model.data.fund.hybrid;

import com.google.gson.annotations.SerializedName;

public class FundHybridPerformanceCategoryRankings {
	/**
	 * Each period field is a ranking item carrying a ranking, a surpass rate and a total.
	 */
	@SerializedName("accReturn10Year")
	private FundHybridPerformanceCategoryRankingsItem accReturn10Year;
	@SerializedName("accReturn3Year")
	private FundHybridPerformanceCategoryRankingsItem accReturn3Year;
	@SerializedName("accReturn5Year")
	private FundHybridPerformanceCategoryRankingsItem accReturn5Year;
	@SerializedName("return1Month")
	private FundHybridPerformanceCategoryRankingsItem return1Month;
	@SerializedName("return1Year")
	private FundHybridPerformanceCategoryRankingsItem return1Year;
	@SerializedName("return3Month")
	private FundHybridPerformanceCategoryRankingsItem return3Month;
	@SerializedName("return6Month")
	private FundHybridPerformanceCategoryRankingsItem return6Month;
	@SerializedName("returnYTD")
	private FundHybridPerformanceCategoryRankingsItem returnYTD;
}
