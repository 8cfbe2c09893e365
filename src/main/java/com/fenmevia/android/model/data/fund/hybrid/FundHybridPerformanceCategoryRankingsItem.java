package com.fenmevia.android.model.data.fund.hybrid;

import nd.c_2;

/**
 * All three values stay raw Number and may be null.
 */
public class FundHybridPerformanceCategoryRankingsItem {
	@c_2("ranking")
	private Number ranking;
	@c_2("surpassRate")
	private Number surpassRate;
	@c_2("total")
	private Number total;
}
