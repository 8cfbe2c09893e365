// Stand-in for OneSignal's OSNotification: one push as delivered.
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike OneSignal's, toJSONObject writes just the payload.
 */
public class OSNotification {
    public OSNotificationPayload payload;

    OSNotification(OSNotificationPayload payload) {
        this.payload = payload;
    }

    public JSONObject toJSONObject() {
        try {
            return new JSONObject().put("payload", payload.toJSONObject());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
