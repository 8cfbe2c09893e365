/*
 * Holds index returns for eight periods. Gson fills the private Number fields by reflection, and
 * the class declares no accessors.
 */
package com.fenmevia.android.model.data.fund.hybrid;

import com.google.gson.annotations.SerializedName;

public class FundHybridPerformanceIndexReturn {
	@SerializedName("accReturn10Year")
	private Number accReturn10Year;
	@SerializedName("accReturn3Year")
	private Number accReturn3Year;
	@SerializedName("accReturn5Year")
	private Number accReturn5Year;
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

}
