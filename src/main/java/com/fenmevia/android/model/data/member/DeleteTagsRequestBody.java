package com.fenmevia.android.model.data.member;

import java.util.ArrayList;

import nd.c_2;

public class DeleteTagsRequestBody {

	@c_2("tags")
	protected ArrayList<String> tags;

	public DeleteTagsRequestBody(ArrayList<String> tags) {
		this.tags = tags;
	}

	/**
	 * Returns the same list passed to the constructor, not a copy.
	 */
	public ArrayList<String> getTags() {
		return tags;
	}
}
