package com.fenmevia.android.model.data.member;

import java.util.ArrayList;

import nd.c_2;

public class UpdatePortfolioByTypeRequestBody {

	@c_2("group")
	protected Number group;

	@c_2("data")
	protected ArrayList<String> data;

	/**
	 * The data list is kept by reference, so later edits to it reach this body.
	 */
	public UpdatePortfolioByTypeRequestBody(Number group, ArrayList<String> data) {
		this.group = group;
		this.data = data;
	}
}
