/*
 * Groups the performance sub-objects Gson parses from one "performance" key: category averages and
 * rankings, index returns, regular-plan returns and plain returns. Each getter returns its nested
 * object directly, and that object is null if its key is absent.
 */
package com.fenmevia.android.model.data.fund.hybrid;

import com.google.gson.annotations.SerializedName;

public class FundHybridPerformance {
	@SerializedName("categoryAverages")
	private FundHybridPerformanceCategoryAverages categoryAverages;
	@SerializedName("categoryRankings")
	private FundHybridPerformanceCategoryRankings categoryRankings;
	/**
	 * Kept as a raw Number and not converted, so the caller gets null when the date is missing.
	 */
	@SerializedName("effectiveDate")
	private Number effectiveDate;
	@SerializedName("indexReturns")
	private FundHybridPerformanceIndexReturn indexReturns;
	@SerializedName("regular")
	private FundHybridPerformanceRegular regular;
	@SerializedName("returns")
	private FundHybridPerformanceReturns returns;

	public FundHybridPerformanceCategoryAverages getCategoryAverages() {
		return categoryAverages;
	}

	public FundHybridPerformanceCategoryRankings getCategoryRankings() {
		return categoryRankings;
	}

	public Number getEffectiveDate() {
		return effectiveDate;
	}

	public FundHybridPerformanceIndexReturn getIndexReturns() {
		return indexReturns;
	}

	public FundHybridPerformanceRegular getRegular() {
		return regular;
	}

	public FundHybridPerformanceReturns getReturns() {
		return returns;
	}

}
