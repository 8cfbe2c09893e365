package com.fenmevia.android.model.data.fund.hybrid;

import com.fenmevia.android.model.data.fund.holdings.FundHoldingsItem;
import com.fenmevia.android.model.data.fund.holdings.FundIndustriesItem;
import com.fenmevia.android.model.data.fund.holdings.FundInvestmentAsset;
import com.fenmevia.android.model.data.fund.holdings.FundInvestmentRegion;

import java.util.ArrayList;

import nd.c_2;

/**
 * Every getter returns its field directly. Lists and sub-objects may be null when the key is
 * absent.
 */
public class FundHybrid {
	@c_2("assets")
	private ArrayList<FundInvestmentAsset> assets;
	@c_2("detail")
	private FundHybridDetail detail;
	@c_2("holdings")
	private ArrayList<FundHoldingsItem> holdings;
	@c_2("industries")
	private ArrayList<FundIndustriesItem> industries;
	@c_2("performance")
	private FundHybridPerformance performance;
	@c_2("regions")
	private ArrayList<FundInvestmentRegion> regions;
	@c_2("risks")
	private ArrayList<FundHybridRisks> risks;

	/**
	 * The live list is returned, so changes made by a caller also change this object.
	 */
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
