/*
 * Request body that Gson writes as JSON, holding a group number, a product id, an alert type
 * string and a price.
 */
package com.fenmevia.android.model.data.member;

import com.google.gson.annotations.SerializedName;

public class AddPriceAlertRequestBody {

	@SerializedName("group")
	protected Number group;

	@SerializedName("product_id")
	protected String product_id;

	@SerializedName("alert_type")
	protected String alert_type;

	@SerializedName("price")
	protected Number price;

	public AddPriceAlertRequestBody(Number group, String product_id, String alert_type, Number price) {
		this.group = group;
		this.product_id = product_id;
		this.alert_type = alert_type;
		this.price = price;
	}
}
