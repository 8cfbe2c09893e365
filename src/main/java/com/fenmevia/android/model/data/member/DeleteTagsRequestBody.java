/*
 * Holds a list of tag strings written under "tags"; the getter returns that same list instance,
 * not a copy.
 */
package com.fenmevia.android.model.data.member;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class DeleteTagsRequestBody {

	@SerializedName("tags")
	protected ArrayList<String> tags;

	public DeleteTagsRequestBody(ArrayList<String> tags) {
		this.tags = tags;
	}

	public ArrayList<String> getTags() {
		return tags;
	}
}
