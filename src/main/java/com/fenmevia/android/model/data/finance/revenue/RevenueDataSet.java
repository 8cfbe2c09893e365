/*
 * Holds five parallel numeric series read from JSON by their key names. Revenue.rectifyData reads
 * each list at the same index as its time list, so every list needs at least that many entries.
 */
package com.fenmevia.android.model.data.finance.revenue;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class RevenueDataSet {
	@SerializedName("saleMonth")
	protected ArrayList<Number> saleMonth;
	@SerializedName("yoy")
	protected ArrayList<Number> yoy;
	@SerializedName("yoyAccumulated")
	protected ArrayList<Number> yoyAccumulated;
	@SerializedName("saleAccumulated")
	protected ArrayList<Number> saleAccumulated;
	@SerializedName("c")
	protected ArrayList<Number> c;
	
	public ArrayList<Number> getC() {
		return c;
	}
	public ArrayList<Number> getSaleAccumulated() {
		return saleAccumulated;
	}
	public ArrayList<Number> getSaleMonth() {
		return saleMonth;
	}
	public ArrayList<Number> getYoy() {
		return yoy;
	}
	public ArrayList<Number> getYoyAccumulated() {
		return yoyAccumulated;
	}
	
}
