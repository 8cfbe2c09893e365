/*
 * Serializable name and abbreviation-id pair for a fund category. It can be built by Gson from
 * JSON or through the constructor, and it can be changed later through its setters.
 */
package com.fenmevia.android.model.data.news;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class FundCategoryAbbr implements Serializable {

	@SerializedName("name")
	private String name;

	@SerializedName("categoryAbbrId")
	private String categoryAbbrId;


	/**
	 * Takes the name first, then the id; both are Strings, so a call with the two swapped still
	 * compiles.
	 */
	public FundCategoryAbbr(String name, String categoryAbbrId) {
		this.name = name;
		this.categoryAbbrId = categoryAbbrId;
	}

	public String getCategoryAbbrId() {
		return this.categoryAbbrId;
	}

	public String getName() {
		return this.name;
	}

	public void setCategoryAbbrId(String categoryAbbrId) {
		this.categoryAbbrId = categoryAbbrId;
	}

	public void setName(String name) {
		this.name = name;
	}
}
