package com.fenmevia.android.model.data.news;

import java.io.Serializable;

import nd.c_2;

public class RecommendedNews implements Serializable {

	@c_2("newsId")
	private Number newsId;

	@c_2("title")
	private String title;

	@c_2("coverSrc")
	private CoverSource coverSrc;


	public CoverSource getCoverSrc() {
		return this.coverSrc;
	}

	/**
	 * A missing newsId reads as 0, so 0 cannot be told apart from an absent id.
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
