package com.fenmevia.android.model.data.news;

import java.io.Serializable;

import nd.c_2;

public class Breadcrumb implements Serializable {

	@c_2("categoryId")
	private Number categoryId;

	@c_2("name")
	private String name;

	@c_2("slug")
	private String slug;

	/**
	 * A missing categoryId reads as 0. intValue truncates, so 4.8 gives 4.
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
