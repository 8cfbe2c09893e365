/*
 * Video item parsed by Gson, with an id, title, category code and name, vendor code and video id,
 * thumbnails and a publish time. The publish time is turned into display text the same way as in
 * the article models. hasCover reports whether two specific thumbnail strings are both present.
 */
package com.fenmevia.android.model.data.news;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.util.DateTimeUtil;

public class VideoNews {

	@SerializedName("id")
	private Number id;

	@SerializedName("title")
	private String title;

	@SerializedName("category_code")
	private String categoryCode;

	@SerializedName("category_name")
	private String categoryName;

	@SerializedName("vendor_code")
	private String vendorCode;

	@SerializedName("vendor_video_id")
	private String vendorVideoId;

	@SerializedName("thumbnails")
	private Thumbnail thumbnails;

	/**
	 * The JSON key is "published_at", while the getter and setter use the name PublishAt.
	 */
	@SerializedName("published_at")
	private Number publishedAt;

	public String getCategoryCode() {
		return categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public Number getId() {
		return id;
	}

	public long getPublishAt() {
		if (this.publishedAt != null) {
			return this.publishedAt.longValue();
		}

		return 0;
	}

	/**
	 * Multiplies the seconds by 1000 before formatting, so 60 becomes 60000.
	 */
	public String getPublishDisplayString() {
		return DateTimeUtil.formatRelativeTime(this.getPublishAt() * 1000, true);
	}

	public Thumbnail getThumbnails() {
		return this.thumbnails;
	}

	public String getTitle() {
		return title;
	}

	public String getVendorCode() {
		return vendorCode;
	}

	public String getVendorVideoId() {
		return vendorVideoId;
	}

	/**
	 * True only when thumbnails exist and both the medium and maxres strings are non-null and
	 * non-empty; the other three qualities are not checked.
	 */
	public boolean hasCover() {
		return thumbnails != null
				&& !TextUtils.isEmpty(this.thumbnails.getMedium())
				&& !TextUtils.isEmpty(this.thumbnails.getMaxres());
	}

	/**
	 * Sets the value that getPublishAt reads; it expects seconds, to match
	 * getPublishDisplayString.
	 */
	public void setPublishAt(Number publishedAt) {
		this.publishedAt = publishedAt;
	}
}
