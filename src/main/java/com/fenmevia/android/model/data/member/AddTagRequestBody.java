package com.fenmevia.android.model.data.member;

import nd.c_2;

/**
 * Holds a single tag, and the constructor stores it without checking it.
 */
public class AddTagRequestBody {

	@c_2("tag")
	protected String tag;

	public AddTagRequestBody(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
