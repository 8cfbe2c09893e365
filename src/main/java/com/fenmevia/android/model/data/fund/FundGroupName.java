package com.fenmevia.android.model.data.fund;

import java.io.Serializable;

import json.JsonKey;

/**
 * Group name in two languages; both stay null until parsed.
 */
public class FundGroupName implements Serializable {
	@JsonKey("chinese")
	private String chinese;
	
	@JsonKey("english")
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
