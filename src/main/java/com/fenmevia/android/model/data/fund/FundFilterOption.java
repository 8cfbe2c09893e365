/*
 * Holds the filter choices for a fund search, filled by Gson. In each map the key is an option id
 * and the value is its label. LinkedHashMap keeps entries in the order they are added, which for
 * Gson is the JSON order, and two lists give separate key orders for providers and hot topics. The
 * star rating and risk level choices are built locally in the constructor. The getters return the
 * stored maps themselves, so a caller's changes show up in this object.
 */
package com.fenmevia.android.model.data.fund;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.google.gson.annotations.SerializedName;

public class FundFilterOption implements Serializable {
	@SerializedName("categoryAbbr")
	private LinkedHashMap<String,String> categoryAbbr;

	@SerializedName("investmentProviderShortName")
	private LinkedHashMap<String,String> investmentProviderShortName;
	
	@SerializedName("investmentProviderShortNameOrder")
	private ArrayList<String> investmentProviderShortNameOrder;
	
	@SerializedName("classCurrency")
	private LinkedHashMap<String,String> classCurrency;
	
	@SerializedName("fundTags")
    private LinkedHashMap<String,String> fundTags;
	
    /**
     * The values here are FundGroupName objects holding two names, not plain strings like the
     * other maps.
     */
    @SerializedName("fundGroup")
    private LinkedHashMap<String,FundGroupName> fundGroup;
    
    @SerializedName("hotTopic")
    private LinkedHashMap<String,String> hotTopic;
    
    @SerializedName("hotTopicIsAD")
    private LinkedHashMap<String, HotTopicIsAD> hotTopicIsAD;
    
    @SerializedName("hotTopicOrder")
    private ArrayList<String> hotTopicOrder;
    
    @SerializedName("investmentArea")
    private LinkedHashMap<String,String> investmentArea;

    @SerializedName("investTheme")
    private LinkedHashMap<String,String> investTheme;
    
    private LinkedHashMap<String,String> starRating = new LinkedHashMap<String, String>();
    private LinkedHashMap<String,String> riskLevel = new LinkedHashMap<String,String>();

    public FundFilterOption() {
    	starRating.put("1","一星");
    	starRating.put("2","二星");
    	starRating.put("3","三星");
    	starRating.put("4","四星");
    	starRating.put("5","五星");
    	
    	riskLevel.put("1","RR1");
    	riskLevel.put("2","RR2");
    	riskLevel.put("3","RR3");
    	riskLevel.put("4","RR4");
    	riskLevel.put("5","RR5");

    }
    public LinkedHashMap<String, String> getCategoryAbbr() {
		return categoryAbbr;
	}

	public LinkedHashMap<String, String> getClassCurrency() {
		return classCurrency;
	}

	public LinkedHashMap<String, FundGroupName> getFundGroup() {
		return fundGroup;
	}
	
	/**
	 * Builds a new map on each call, keeping fundGroup's key order and taking each group's Chinese
	 * name as the value. With no fundGroup it returns an empty map, never null. Each group value
	 * must be non-null, since getChinese is called on it; e.g. key k with names (c, e) becomes k
	 * mapped to c.
	 */
	public LinkedHashMap<String, String> getFundGroupPair() {
		LinkedHashMap<String, String> fundGroupPairs = new LinkedHashMap<>();
		if(fundGroup != null) {
			for (String key : fundGroup.keySet()) {
				fundGroupPairs.put(key, fundGroup.get(key).getChinese());
			}
		}
		return fundGroupPairs;
	}

	public LinkedHashMap<String, String> getFundTags() {
		return fundTags;
	}
	
	public LinkedHashMap<String, String> getHotTopic() {
		return hotTopic;
	}
	
	public LinkedHashMap<String, HotTopicIsAD> getHotTopicIsAD() {
		return hotTopicIsAD;
	}

	public ArrayList<String> getHotTopicOrder() {
		return hotTopicOrder;
	}

	public LinkedHashMap<String, String> getInvestTheme() {
		return investTheme;
	}

	public LinkedHashMap<String, String> getInvestmentArea() {
		return investmentArea;
	}

	public LinkedHashMap<String, String> getInvestmentProviderShortName() {
		return investmentProviderShortName;
	}
	
	public ArrayList<String> getInvestmentProviderShortNameOrder() {
		return investmentProviderShortNameOrder;
	}

	public LinkedHashMap<String, String> getRiskLevel() {
		return riskLevel;
	}
	
	public LinkedHashMap<String, String> getStarRating() {
		return starRating;
	}

}
