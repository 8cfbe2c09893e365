/*
 * Serializable, read-only model of one breadcrumb entry: a category id, a name and a slug.
 */
package com.fenmevia.android.model.data.news;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Breadcrumb implements Serializable {

	@SerializedName("categoryId")
	private Number categoryId;

	@SerializedName("name")
	private String name;

	@SerializedName("slug")
	private String slug;

	/**
	 * Returns 0 when the category id is missing, rather than null.
	 */
	public int getCategoryId() {
		if (this.categoryId != null) {
			return this.categoryId.intValue();
		}

		return 0;
	}

	public String getName() {
		return this.name;
	}

	public String getSlug() {
		return this.slug;
	}
}
