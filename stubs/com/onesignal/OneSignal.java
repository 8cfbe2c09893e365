// Stand-in for the OneSignal push SDK (3.x API): no push service is reached. It keeps the handlers and the
// user's subscription choice, and deliverPush(json) hands a push to the handlers as the service would.
package com.onesignal;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignal {
    private static Context context;
    private static boolean subscription = true;
    private static NotificationOpenedHandler openedHandler;
    private static NotificationReceivedHandler receivedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public static Builder startInit(Context context) {
        OneSignal.context = context.getApplicationContext();
        return new Builder();
    }

    public static class Builder {
        private NotificationOpenedHandler opened;
        private NotificationReceivedHandler received;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        public void init() {
            openedHandler = opened;
            receivedHandler = received;
        }
    }

    public static void setSubscription(boolean enable) {
        subscription = enable;
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        boolean enabled = context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
        return new OSPermissionSubscriptionState(new OSPermissionState(enabled), new OSSubscriptionState(enabled && subscription));
    }

    /**
     * Delivers a push as the service would: received, then opened by the user. The JSON holds the payload's
     * fields: title, body, launchURL and additionalData (an object).
     */
    public static void deliverPush(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = object.optString("title", null);
        payload.body = object.optString("body", null);
        payload.launchURL = object.optString("launchURL", null);
        payload.additionalData = object.optJSONObject("additionalData");
        OSNotification notification = new OSNotification(payload);
        if (receivedHandler != null) receivedHandler.notificationReceived(notification);
        if (openedHandler != null) openedHandler.notificationOpened(new OSNotificationOpenResult(notification));
    }
}
