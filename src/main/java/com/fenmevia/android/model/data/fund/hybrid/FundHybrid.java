/*
 * Serves as the top-level Gson target for a fund response. It groups asset, holding, industry,
 * region and risk lists with a detail record and a nested performance block. Each getter returns
 * the parsed field itself, so a key absent from the JSON yields null rather than an empty list.
 * Changes a caller makes to a returned list also change this object's state. The element types are
 * shared with the holdings package, so this class reuses their null-to-0 value getters.
 */
package com.fenmevia.android.model.data.fund.hybrid;

import com.fenmevia.android.model.data.fund.holdings.FundHoldingsItem;
import com.fenmevia.android.model.data.fund.holdings.FundIndustriesItem;
import com.fenmevia.android.model.data.fund.holdings.FundInvestmentAsset;
import com.fenmevia.android.model.data.fund.holdings.FundInvestmentRegion;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class FundHybrid {
	@SerializedName("assets")
	private ArrayList<FundInvestmentAsset> assets;
	@SerializedName("detail")
	private FundHybridDetail detail;
	@SerializedName("holdings")
	private ArrayList<FundHoldingsItem> holdings;
	@SerializedName("industries")
	private ArrayList<FundIndustriesItem> industries;
	@SerializedName("performance")
	private FundHybridPerformance performance;
	@SerializedName("regions")
	private ArrayList<FundInvestmentRegion> regions;
	@SerializedName("risks")
	private ArrayList<FundHybridRisks> risks;

	public ArrayList<FundInvestmentAsset> getAssets() {
		return assets;
	}

	public FundHybridDetail getDetail() {
		return detail;
	}

	public ArrayList<FundHoldingsItem> getHoldings() {
		return holdings;
	}

	public ArrayList<FundIndustriesItem> getIndustries() {
		return industries;
	}

	public FundHybridPerformance getPerformance() {
		return performance;
	}

	public ArrayList<FundInvestmentRegion> getRegions() {
		return regions;
	}

	public ArrayList<FundHybridRisks> getRisks() {
		return risks;
	}

}
