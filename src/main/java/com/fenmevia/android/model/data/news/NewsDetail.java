/*
 * Full article model parsed by Gson. It holds identifiers, a title, cover images, body text,
 * authorship, a publish time, keywords and breadcrumbs, plus lists of recommended and related
 * articles, markets and stocks. Numeric JSON fields are stored as nullable Numbers. Their getters
 * substitute 0 or false when a value is missing. The publish time is kept as stored and is
 * multiplied by 1000 only when its display string is built. Unlike the smaller news models here,
 * this class does not implement Serializable.
 */
package com.fenmevia.android.model.data.news;

import com.fenmevia.android.model.data.search.Stock;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

import app.util.DateTimeUtil;

public class NewsDetail {

	@SerializedName("newsId")
	private Number newsId;

	@SerializedName("categoryId")
	private Number categoryId;

	/**
	 * Stored as a numeric flag; hasContentPhoto treats only the value 1 as true.
	 */
	@SerializedName("hasContentPhoto")
	private Number hasContentPhoto;

	@SerializedName("newsNo")
	private String newsNo;

	@SerializedName("title")
	private String title;

	@SerializedName("coverCaption")
	private String coverCaption;

	/**
	 * Nothing here replaces a missing coverSrc, so getCoverSrc can return null.
	 */
	@SerializedName("coverSrc")
	private CoverSource coverSrc;

	@SerializedName("categories")
	private ArrayList<Integer> categories;

	@SerializedName("fundCategoryAbbr")
	private ArrayList<FundCategoryAbbr> fundCategoryAbbr;

	@SerializedName("content")
	private String content;

	@SerializedName("signature")
	private String signature;

	@SerializedName("source")
	private String source;

	@SerializedName("author")
	private String author;

	/**
	 * getPublishDisplayString multiplies this value by 1000 before formatting it, so it is read as
	 * seconds.
	 */
	@SerializedName("publishAt")
	private Number publishAt;

	@SerializedName("keywords")
	private ArrayList<String> keywords;

	@SerializedName("url")
	private String url;

	@SerializedName("breadcrumbs")
	private ArrayList<Breadcrumb> breadcrumbs;

	@SerializedName("recommended")
	private ArrayList<RecommendedNews> recommended;

	@SerializedName("related")
	private ArrayList<RelatedNews> related;

	@SerializedName("market")
	private ArrayList<Market> market;

	@SerializedName("stock")
	private ArrayList<Stock> stock;


	public String getAuthor() {
		return this.author;
	}

	/**
	 * The list getters return the stored lists themselves, or null when the key was absent from
	 * the JSON. A caller that changes a returned list changes this object.
	 */
	public ArrayList<Breadcrumb> getBreadcrumbs() {
		return this.breadcrumbs;
	}

	public ArrayList<Integer> getCategories() {
		return this.categories;
	}

	/**
	 * Returns 0 when the category id is missing.
	 */
	public int getCategoryId() {
		if (this.categoryId != null) {
			return this.categoryId.intValue();
		}

		return 0;
	}

	public String getContent() {
		return this.content;
	}

	public String getCoverCaption() {
		return this.coverCaption;
	}

	public CoverSource getCoverSrc() {
		return this.coverSrc;
	}

	public ArrayList<FundCategoryAbbr> getFundCategoryAbbr() {
		return this.fundCategoryAbbr;
	}

	public ArrayList<String> getKeywords() {
		return this.keywords;
	}

	public ArrayList<Market> getMarket() {
		return this.market;
	}

	/**
	 * A missing id reads as 0, which a caller cannot tell apart from a real id of 0.
	 */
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
	 * Uses longValue so a large second count keeps its full value; returns 0 if the value is
	 * absent.
	 */
	public long getPublishAt() {
		if (this.publishAt != null) {
			return this.publishAt.longValue();
		}

		return 0;
	}

	/**
	 * Multiplies in long arithmetic, so 1500 seconds is passed on as 1500000. A missing time
	 * passes 0.
	 */
	public String getPublishDisplayString() {
		return DateTimeUtil.formatRelativeTime(this.getPublishAt() * 1000, true);
	}

	public ArrayList<RecommendedNews> getRecommended() {
		return this.recommended;
	}

	public ArrayList<RelatedNews> getRelated() {
		return this.related;
	}

	public String getSignature() {
		return this.signature;
	}

	public String getSource() {
		return this.source;
	}

	public ArrayList<Stock> getStock() {
		return this.stock;
	}

	public String getTitle() {
		return this.title;
	}

	public String getUrl() {
		return this.url;
	}

	/**
	 * Only the numeric value 1 gives true; null, 0 or 2 give false. Because intValue truncates,
	 * 1.9 also counts as true.
	 */
	public boolean hasContentPhoto() {
		return (this.hasContentPhoto != null) ? this.hasContentPhoto.intValue() == 1 : false;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setBreadcrumbs(ArrayList<Breadcrumb> breadcrumbs) {
		this.breadcrumbs = breadcrumbs;
	}

	public void setCategories(ArrayList<Integer> categories) {
		this.categories = categories;
	}

	/**
	 * Setters store the given Number or list as is, without copying it; the int and long getters
	 * still apply their defaults when a value is read.
	 */
	public void setCategoryId(Number categoryId) {
		this.categoryId = categoryId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCoverCaption(String coverCaption) {
		this.coverCaption = coverCaption;
	}

	public void setCoverSrc(CoverSource coverSrc) {
		this.coverSrc = coverSrc;
	}

	public void setFundCategoryAbbr(ArrayList<FundCategoryAbbr> fundCategoryAbbr) {
		this.fundCategoryAbbr = fundCategoryAbbr;
	}

	public void setHasContentPhoto(Number hasContentPhoto) {
		this.hasContentPhoto = hasContentPhoto;
	}

	public void setKeywords(ArrayList<String> keywords) {
		this.keywords = keywords;
	}

	public void setMarket(ArrayList<Market> market) {
		this.market = market;
	}

	public void setNewsId(Number newsId) {
		this.newsId = newsId;
	}

	public void setNewsNo(String newsNo) {
		this.newsNo = newsNo;
	}

	/**
	 * Expects seconds, to match the multiplication by 1000 in getPublishDisplayString.
	 */
	public void setPublishAt(Number publishAt) {
		this.publishAt = publishAt;
	}

	public void setRecommended(ArrayList<RecommendedNews> recommended) {
		this.recommended = recommended;
	}

	public void setRelated(ArrayList<RelatedNews> related) {
		this.related = related;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setStock(ArrayList<Stock> stock) {
		this.stock = stock;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
