/*
 * Holds whether a tag is tracked; the flag maps to the "isTracked" JSON key.
 */
package com.fenmevia.android.model.data.member;

import com.google.gson.annotations.SerializedName;

public class TrackedTag {

	@SerializedName("isTracked")
	protected boolean isTracked;

	public TrackedTag(boolean isTracked) {
		this.isTracked = isTracked;
	}

	public boolean isTracked() {
		return isTracked;
	}
}
