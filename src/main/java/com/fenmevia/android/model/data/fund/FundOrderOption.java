package com.fenmevia.android.model.data.fund;

import java.io.Serializable;
import java.util.ArrayList;

import json.JsonKey;

/**
 * Sort choices; getOrders returns the parsed list itself, or null if absent.
 */
public class FundOrderOption implements Serializable {
	@JsonKey("orders")
	private ArrayList<FundOrderOptionItem> orders;
	
	public ArrayList<FundOrderOptionItem> getOrders() {
		return orders;
	}
}
