/*
 * Wraps one name string, which Gson writes under the "name" key.
 */
package com.fenmevia.android.model.data.member;

import com.google.gson.annotations.SerializedName;

public class UpdatePortfolioNameRequestBody {

	@SerializedName("name")
	protected String name;

	public UpdatePortfolioNameRequestBody(String name) {
		this.name = name;
	}
}
