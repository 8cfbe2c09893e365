/*
 * Lists the sort periods for fund performance, each tied to a string resource id. getDisplayString
 * looks up the text through StringResources on every call, while getDisplayStringRes returns the
 * raw id for code that resolves it itself.
 */
package com.fenmevia.android.model.data.fund;

import com.fenmevia.android.R;

import resources.StringResources;

public enum FundOrderOptionItem {
	ONE_MONTH(R.string.fund_performance_full_1m),
	SIX_MONTH(R.string.fund_performance_full_6m),
	ONE_YEAR(R.string.fund_performance_full_1y),
	;
	
	private int displayStringRes;
	
	FundOrderOptionItem(int displayStringRes) {
		this.displayStringRes = displayStringRes;
	}
	
	public String getDisplayString() {
		return StringResources.getString(displayStringRes);
	}
	
	public int getDisplayStringRes() {
		return displayStringRes;
	}
}
