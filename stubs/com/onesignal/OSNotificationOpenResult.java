// Stand-in for OneSignal's OSNotificationOpenResult: the push the user opened.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;

    OSNotificationOpenResult(OSNotification notification) {
        this.notification = notification;
    }
}
