package com.fenmevia.android.model.data.fund.hybrid;

import nd.c_2;

/**
 * These keys mirror FundHybridPerformanceReturns except accReturnInception. Values stay raw Number
 * and may be null.
 */
public class FundHybridPerformanceCategoryAverages {
	@c_2("accReturn10Year")
	private Number accReturn10Year;
	@c_2("accReturn3Year")
	private Number accReturn3Year;
	@c_2("accReturn5Year")
	private Number accReturn5Year;
	@c_2("return1Month")
	private Number return1Month;
	@c_2("return1Year")
	private Number return1Year;
	@c_2("return3Month")
	private Number return3Month;
	@c_2("return6Month")
	private Number return6Month;
	@c_2("returnYTD")
	private Number returnYTD;

}
