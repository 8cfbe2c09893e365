/*
 * One portfolio entry parsed by Gson: a product id and type, a group, a sort value and its price
 * alerts. Some getters turn raw server values into app types or primitives and fall back to a
 * default when a value is absent.
 */
package com.fenmevia.android.model.data.member;

import com.fenmevia.android.common.constant.SecurityType;
import com.fenmevia.android.model.data.fund.FundPortfolio;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Portfolio implements FundPortfolio {

	@SerializedName("product_id")
	public String productId;

	@SerializedName("product_type")
	public String productType;

	@SerializedName("group")
	public Number group;

	@SerializedName("sort")
	public Number sort;

	@SerializedName("price_alerts")
	public ArrayList<PriceAlert> priceAlerts;

	public Number getGroup() {
		return group;
	}

	/**
	 * Unlike getGroup, returns a primitive and treats a missing group as group 1. A fractional
	 * Number such as 2.6 is truncated to 2 by intValue.
	 */
	public int getGroupId() {
		if (group != null) {
			return group.intValue();
		} else {
			return 1;
		}
	}

	public ArrayList<PriceAlert> getPriceAlerts() {
		return priceAlerts;
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * Maps the raw type string through SecurityType.fromServerString on every call; the stored
	 * string itself is not changed.
	 */
	public SecurityType getProductType() {
		return SecurityType.fromServerString(productType);
	}

	public Number getSort() {
		return sort;
	}

	@Override
	public boolean hasInPortfolio(String productId) {
		return true;
	}
}
