/*
 * Holds one history point: a NAV, a trade date stored as long, and the absolute and percentage
 * change. All four are primitives set through the constructor or the setters.
 */
package com.fenmevia.android.model.data.fund.history;

public class FundHistoryItem {
	private float nav;
	private long tradeDate;
	private float change;
	private float changePercentage;

	public FundHistoryItem(float nav, long tradeDate, float change,
			float changePercentage) {
		this.nav = nav;
		this.tradeDate = tradeDate;
		this.change = change;
		this.changePercentage = changePercentage;
	}

	public float getChange() {
		return change;
	}

	public float getChangePercentage() {
		return changePercentage;
	}

	public float getNav() {
		return nav;
	}

	public long getTradeDate() {
		return tradeDate;
	}

	public void setChange(float change) {
		this.change = change;
	}

	public void setChangePercentage(float changePercentage) {
		this.changePercentage = changePercentage;
	}

	public void setNav(float nav) {
		this.nav = nav;
	}

	/**
	 * Takes an int, so the seconds timestamp must fit in 32 bits; it is widened to long unchanged.
	 */
	public void setTradeDate(int tradeDateTimestampSec) {
		this.tradeDate = (long) tradeDateTimestampSec;
	}
}
