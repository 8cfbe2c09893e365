/*
 * Serializable, read-only summary of a recommended article: its id, title and cover images.
 */
package com.fenmevia.android.model.data.news;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class RecommendedNews implements Serializable {

	@SerializedName("newsId")
	private Number newsId;

	@SerializedName("title")
	private String title;

	@SerializedName("coverSrc")
	private CoverSource coverSrc;


	public CoverSource getCoverSrc() {
		return this.coverSrc;
	}

	/**
	 * Returns 0 when the id is missing, rather than null.
	 */
	public int getNewsId() {
		if (this.newsId != null) {
			return this.newsId.intValue();
		}

		return 0;
	}

	public String getTitle() {
		return this.title;
	}
}
