/*
 * Carries one broadcast type string; the Java field is camelCase, but Gson writes it under the
 * "broadcast_type" key.
 */
package com.fenmevia.android.model.data.member;

import com.google.gson.annotations.SerializedName;

public class CancelInWebNotificationRequestBody {

	@SerializedName("broadcast_type")
	protected String broadcastType;

	public CancelInWebNotificationRequestBody(String broadcastType) {
		this.broadcastType = broadcastType;
	}

	public String getBroadcastType() {
		return broadcastType;
	}
}
