/*
 * Wraps one tag string, which Gson writes under the "tag" key.
 */
package com.fenmevia.android.model.data.member;

import com.google.gson.annotations.SerializedName;

public class AddTagRequestBody {

	@SerializedName("tag")
	protected String tag;

	public AddTagRequestBody(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
