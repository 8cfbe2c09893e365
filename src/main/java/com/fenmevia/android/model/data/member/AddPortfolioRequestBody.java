package com.fenmevia.android.model.data.member;

import java.util.ArrayList;

import nd.c_2;

public class AddPortfolioRequestBody {

	@c_2("product_type")
	protected String product_type;

	@c_2("data")
	protected ArrayList<String> data;

	@c_2("group")
	protected Number group;

	/**
	 * The list is kept by reference, so later changes to it by the caller show up in this body.
	 */
	public AddPortfolioRequestBody(String product_type, Number group, ArrayList<String> data) {
		this.product_type = product_type;
		this.group = group;
		this.data = data;
	}
}
