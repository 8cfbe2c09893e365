/*
 * Serializable summary of a related article: id, number, title, cover images, a cover-photo flag
 * and a publish time. Like NewsDetail, it keeps numeric fields as nullable Numbers, and its
 * getters return 0 or false when a value is absent.
 */
package com.fenmevia.android.model.data.news;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import app.util.DateTimeUtil;

public class RelatedNews implements Serializable {

	@SerializedName("newsId")
	private Number newsId;

	@SerializedName("hasCoverPhoto")
	private Number hasCoverPhoto;

	@SerializedName("newsNo")
	private String newsNo;

	@SerializedName("title")
	private String title;

	@SerializedName("coverSrc")
	private CoverSource coverSrc;

	@SerializedName("publishAt")
	private Number publishAt;


	public CoverSource getCoverSrc() {
		return this.coverSrc;
	}

	public int getNewsId() {
		if (this.newsId != null) {
			return this.newsId.intValue();
		}

		return 0;
	}

	public String getNewsNo() {
		return this.newsNo;
	}

	/**
	 * Returns the stored seconds as a long, or 0 when the value is missing.
	 */
	public long getPublishAt() {
		if (this.publishAt != null) {
			return this.publishAt.longValue();
		}

		return 0;
	}

	/**
	 * Multiplies the stored seconds by 1000 in long arithmetic before formatting, so 1500 is
	 * passed as 1500000.
	 */
	public String getPublishDisplayString() {
		return DateTimeUtil.formatRelativeTime(this.getPublishAt() * 1000, true);
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * Only the value 1 counts; null, 0 or any other number gives false.
	 */
	public boolean hasCoverPhoto() {
		return (this.hasCoverPhoto != null) ? this.hasCoverPhoto.intValue() == 1 : false;
	}

	public void setCoverSrc(CoverSource coverSrc) {
		this.coverSrc = coverSrc;
	}

	public void setHasCoverPhoto(Number hasCoverPhoto) {
		this.hasCoverPhoto = hasCoverPhoto;
	}

	public void setNewsId(Number newsId) {
		this.newsId = newsId;
	}

	public void setNewsNo(String newsNo) {
		this.newsNo = newsNo;
	}

	public void setPublishAt(Number publishAt) {
		this.publishAt = publishAt;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
