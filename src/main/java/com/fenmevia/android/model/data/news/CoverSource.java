/*
 * Groups up to six Cover variants of one image, under the JSON keys "xs", "s", "m", "l", "xl" and
 * "xxl". Each getter and setter works on a single variant. Any variant missing from the JSON stays
 * null, so code that picks a size must check for null itself.
 */
package com.fenmevia.android.model.data.news;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class CoverSource implements Serializable {

	@SerializedName("s")
	private Cover sCover;

	@SerializedName("m")
	private Cover mCover;

	@SerializedName("l")
	private Cover lCover;

	@SerializedName("xs")
	private Cover xsCover;

	@SerializedName("xl")
	private Cover xlCover;

	@SerializedName("xxl")
	private Cover xxlCover;


	public Cover getXlCover() {
		return this.xlCover;
	}

	public Cover getXsCover() {
		return this.xsCover;
	}

	public Cover getXxlCover() {
		return this.xxlCover;
	}

	public Cover getLCover() {
		return this.lCover;
	}

	public Cover getMCover() {
		return this.mCover;
	}

	public Cover getSCover() {
		return this.sCover;
	}

	public void setXlCover(Cover xlCover) {
		this.xlCover = xlCover;
	}

	public void setXsCover(Cover xsCover) {
		this.xsCover = xsCover;
	}

	public void setXxlCover(Cover xxlCover) {
		this.xxlCover = xxlCover;
	}

	/**
	 * The setters for the one-letter sizes use a lowercase letter after "set" (setlCover), unlike
	 * their getters (getLCover).
	 */
	public void setlCover(Cover lCover) {
		this.lCover = lCover;
	}

	public void setmCover(Cover mCover) {
		this.mCover = mCover;
	}

	public void setsCover(Cover sCover) {
		this.sCover = sCover;
	}
}
