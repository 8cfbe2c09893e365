package com.fenmevia.android.model.data.member;

import nd.c_2;

public class AddPriceAlertRequestBody {

	@c_2("group")
	protected Number group;

	@c_2("product_id")
	protected String product_id;

	@c_2("alert_type")
	protected String alert_type;

	@c_2("price")
	protected Number price;

	/**
	 * Arguments are stored as given with no checks, and any of them may be null.
	 */
	public AddPriceAlertRequestBody(Number group, String product_id, String alert_type, Number price) {
		this.group = group;
		this.product_id = product_id;
		this.alert_type = alert_type;
		this.price = price;
	}
}
