/*
 * Holds up to five thumbnail strings for one video, one for each named quality; any quality
 * missing from the JSON stays null.
 */
package com.fenmevia.android.model.data.news;

import com.google.gson.annotations.SerializedName;

public class Thumbnail {

	/**
	 * The JSON key "default" is a Java keyword, so the field needs another name and the annotation
	 * maps it.
	 */
	@SerializedName("default")
	private String defaultThumbnail;

	@SerializedName("high")
	private String high;

	@SerializedName("maxres")
	private String maxres;

	@SerializedName("medium")
	private String medium;

	@SerializedName("standard")
	private String standard;


	public String getDefaultThumbnail() {
		return this.defaultThumbnail;
	}

	public String getHigh() {
		return this.high;
	}

	public String getMaxres() {
		return this.maxres;
	}

	public String getMedium() {
		return this.medium;
	}

	public String getStandard() {
		return this.standard;
	}
}
