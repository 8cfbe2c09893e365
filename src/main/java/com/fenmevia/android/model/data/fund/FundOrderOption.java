/*
 * Holds the sort choices read by Gson; each JSON string becomes a FundOrderOptionItem by matching
 * a constant's name, which is Gson's default for enums.
 */
package com.fenmevia.android.model.data.fund;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class FundOrderOption implements Serializable {
	@SerializedName("orders")
	private ArrayList<FundOrderOptionItem> orders;
	
	public ArrayList<FundOrderOptionItem> getOrders() {
		return orders;
	}
}
