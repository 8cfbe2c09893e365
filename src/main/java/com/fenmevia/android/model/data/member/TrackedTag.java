package com.fenmevia.android.model.data.member;

import nd.c_2;

public class TrackedTag {

	/**
	 * This key is camel case, unlike the snake case keys in the sibling request bodies.
	 */
	@c_2("isTracked")
	protected boolean isTracked;

	public TrackedTag(boolean isTracked) {
		this.isTracked = isTracked;
	}

	public boolean isTracked() {
		return isTracked;
	}
}
