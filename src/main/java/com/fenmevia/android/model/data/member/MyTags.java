/*
 * Holds a list of tag strings that maps to the "tags" JSON key, in either direction.
 */
package com.fenmevia.android.model.data.member;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class MyTags {

	@SerializedName("tags")
	protected ArrayList<String> tags;

	public MyTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

}
