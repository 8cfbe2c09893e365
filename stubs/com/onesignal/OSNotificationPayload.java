// Stand-in for OneSignal's OSNotificationPayload: the fields of one push.
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps four of the SDK payload's many fields.
 */
public class OSNotificationPayload {
    public String title;
    public String body;
    public String launchURL;
    public JSONObject additionalData;

    JSONObject toJSONObject() throws JSONException {
        return new JSONObject().put("title", title).put("body", body).put("launchURL", launchURL)
                .put("additionalData", additionalData);
    }
}
