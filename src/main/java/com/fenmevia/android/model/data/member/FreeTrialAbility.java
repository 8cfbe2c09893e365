/*
 * Read-only model that Gson fills from JSON; there are no setters, so a missing "can_use_trial"
 * key leaves canUseTrial false.
 */
package com.fenmevia.android.model.data.member;

import com.google.gson.annotations.SerializedName;

public class FreeTrialAbility {

	@SerializedName("id")
	private String id;

	@SerializedName("product_name")
	private String productName;

	@SerializedName("can_use_trial")
	private boolean canUseTrial;

	public boolean canUseTrial() {
		return canUseTrial;
	}

	public String getId() {
		return id;
	}

	public String getProductName() {
		return productName;
	}
}
