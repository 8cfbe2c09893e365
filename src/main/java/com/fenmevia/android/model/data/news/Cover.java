/*
 * Serializable image description with a source string and optional width and height. The int
 * getters turn the nullable Numbers into primitives and use 0 when a value is absent.
 */
package com.fenmevia.android.model.data.news;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Cover implements Serializable {

	@SerializedName("width")
	private Number width;

	@SerializedName("height")
	private Number height;

	@SerializedName("src")
	private String src;


	/**
	 * Returns 0 when no height was given; a fractional value such as 120.7 is truncated to 120 by
	 * intValue.
	 */
	public int getHeight() {
		if (this.height != null) {
			return this.height.intValue();
		}

		return 0;
	}

	public String getSrc() {
		return this.src;
	}

	public int getWidth() {
		if (this.width != null) {
			return this.width.intValue();
		}

		return 0;
	}

	public void setHeight(Number height) {
		this.height = height;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setWidth(Number width) {
		this.width = width;
	}
}
