package com.fenmevia.android.model.data.member;

import nd.c_2;

public class FreeTrialAbility {

	@c_2("id")
	private String id;

	@c_2("product_name")
	private String productName;

	/**
	 * This is a primitive, so it stays false unless it is explicitly set.
	 */
	@c_2("can_use_trial")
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
