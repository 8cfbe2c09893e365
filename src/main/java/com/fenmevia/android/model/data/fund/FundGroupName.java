/*
 * Holds a fund group's Chinese and English names as read by Gson. There are no setters, and
 * FundFilterOption.getFundGroupPair reads only the Chinese name.
 */
package com.fenmevia.android.model.data.fund;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class FundGroupName implements Serializable {
	@SerializedName("chinese")
	private String chinese;
	
	@SerializedName("english")
	private String english;
	
	public FundGroupName() {
		
	}
	
	public String getChinese() {
		return chinese;
	}
	
	public String getEnglish() {
		return english;
	}
}
