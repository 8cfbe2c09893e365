/*
 * Request body with a group number and a list of plain strings, unlike UpdatePortfolioRequestBody,
 * whose entries carry both an id and a type.
 */
package com.fenmevia.android.model.data.member;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class UpdatePortfolioByTypeRequestBody {

	@SerializedName("group")
	protected Number group;

	@SerializedName("data")
	protected ArrayList<String> data;

	public UpdatePortfolioByTypeRequestBody(Number group, ArrayList<String> data) {
		this.group = group;
		this.data = data;
	}
}
