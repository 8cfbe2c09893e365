/*
 * Pairs an id with a type string; UpdatePortfolioRequestBody sends a list of these.
 */
package com.fenmevia.android.model.data.member;

import com.google.gson.annotations.SerializedName;

public class PortfolioItem {

	@SerializedName("id")
	public String id;

	@SerializedName("type")
	public String type;

	public PortfolioItem(String id, String type) {
		this.id = id;
		this.type = type;
	}
}
