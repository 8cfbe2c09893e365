package com.fenmevia.android.model.data.finance.revenue;

import java.util.ArrayList;

import nd.c_2;

/**
 * Parallel series indexed like Revenue's time list; any entry may be null and is then read as
 * zero, except by the candle data path, which also maps null to zero.
 */
public class RevenueDataSet {
	@c_2("saleMonth")
	protected ArrayList<Number> saleMonth;
	@c_2("yoy")
	protected ArrayList<Number> yoy;
	@c_2("yoyAccumulated")
	protected ArrayList<Number> yoyAccumulated;
	@c_2("saleAccumulated")
	protected ArrayList<Number> saleAccumulated;
	@c_2("c")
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
