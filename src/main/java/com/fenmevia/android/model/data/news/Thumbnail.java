package com.fenmevia.android.model.data.news;

import nd.c_2;

public class Thumbnail {

	/**
	 * The field is named defaultThumbnail because default is a Java keyword, while the key stays
	 * default.
	 */
	@c_2("default")
	private String defaultThumbnail;

	@c_2("high")
	private String high;

	@c_2("maxres")
	private String maxres;

	@c_2("medium")
	private String medium;

	@c_2("standard")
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
