package com.fenmevia.android.model.data.fund.hybrid;

import nd.c_2;

/**
 * Each period key holds its own rankings item, with the same period set as the category averages,
 * and any of them may be null.
 */
public class FundHybridPerformanceCategoryRankings {
	@c_2("accReturn10Year")
	private FundHybridPerformanceCategoryRankingsItem accReturn10Year;
	@c_2("accReturn3Year")
	private FundHybridPerformanceCategoryRankingsItem accReturn3Year;
	@c_2("accReturn5Year")
	private FundHybridPerformanceCategoryRankingsItem accReturn5Year;
	@c_2("return1Month")
	private FundHybridPerformanceCategoryRankingsItem return1Month;
	@c_2("return1Year")
	private FundHybridPerformanceCategoryRankingsItem return1Year;
	@c_2("return3Month")
	private FundHybridPerformanceCategoryRankingsItem return3Month;
	@c_2("return6Month")
	private FundHybridPerformanceCategoryRankingsItem return6Month;
	@c_2("returnYTD")
	private FundHybridPerformanceCategoryRankingsItem returnYTD;
}
