package com.fenmevia.android.model.data.member;

import nd.c_2;

public class PortfolioItem {

	@c_2("id")
	public String id;

	@c_2("type")
	public String type;

	/**
	 * Both fields are public and stored unchecked, so either may be null.
	 */
	public PortfolioItem(String id, String type) {
		this.id = id;
		this.type = type;
	}
}
