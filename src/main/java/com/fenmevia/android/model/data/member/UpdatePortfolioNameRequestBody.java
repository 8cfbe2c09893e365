package com.fenmevia.android.model.data.member;

import nd.c_2;

public class UpdatePortfolioNameRequestBody {

	@c_2("name")
	protected String name;

	/**
	 * The name is stored as given, and null or empty values are not rejected.
	 */
	public UpdatePortfolioNameRequestBody(String name) {
		this.name = name;
	}
}
