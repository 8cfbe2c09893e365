/*
 * Request body that pairs a group number with a list of PortfolioItem entries. Each entry is
 * written as an object with "id" and "type".
 */
package com.fenmevia.android.model.data.member;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class UpdatePortfolioRequestBody {

	@SerializedName("group")
	protected Number group;

	@SerializedName("data")
	protected ArrayList<PortfolioItem> data;

	public UpdatePortfolioRequestBody(Number group, ArrayList<PortfolioItem> data) {
		this.group = group;
		this.data = data;
	}
}
