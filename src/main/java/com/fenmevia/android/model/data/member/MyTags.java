package com.fenmevia.android.model.data.member;

import java.util.ArrayList;

import nd.c_2;

public class MyTags {

	@c_2("tags")
	protected ArrayList<String> tags;

	public MyTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	/**
	 * Returns the stored list itself, so a caller changing it changes this object.
	 */
	public ArrayList<String> getTags() {
		return tags;
	}

}
