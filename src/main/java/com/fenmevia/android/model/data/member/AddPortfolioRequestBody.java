/*
 * Request body that Gson writes as JSON: a product type string, a numeric group and a list of
 * strings under "data".
 */
package com.fenmevia.android.model.data.member;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class AddPortfolioRequestBody {

	@SerializedName("product_type")
	protected String product_type;

	@SerializedName("data")
	protected ArrayList<String> data;

	@SerializedName("group")
	protected Number group;

	public AddPortfolioRequestBody(String product_type, Number group, ArrayList<String> data) {
		this.product_type = product_type;
		this.group = group;
		this.data = data;
	}
}
