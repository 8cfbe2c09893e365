package com.fenmevia.android.model.data.fund.hybrid;

import nd.c_2;

/**
 * Only the sub-objects are exposed. effectiveDate stays a raw Number and may be null, unlike the
 * seconds-to-long handling used for other dates.
 */
public class FundHybridPerformance {
	@c_2("categoryAverages")
	private FundHybridPerformanceCategoryAverages categoryAverages;
	@c_2("categoryRankings")
	private FundHybridPerformanceCategoryRankings categoryRankings;
	@c_2("effectiveDate")
	private Number effectiveDate;
	@c_2("indexReturns")
	private FundHybridPerformanceIndexReturn indexReturns;
	@c_2("regular")
	private FundHybridPerformanceRegular regular;
	@c_2("returns")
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
