package com.fenmevia.android.model.data.member;

import nd.c_2;

public class CancelInWebNotificationRequestBody {

	@c_2("broadcast_type")
	protected String broadcastType;

	/**
	 * The broadcast type is stored as given, and null is not rejected.
	 */
	public CancelInWebNotificationRequestBody(String broadcastType) {
		this.broadcastType = broadcastType;
	}

	public String getBroadcastType() {
		return broadcastType;
	}
}
