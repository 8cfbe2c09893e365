// Stand-in for OneSignal's OSSubscriptionState: no push service registers this device, so there is no user id.
package com.onesignal;

public class OSSubscriptionState {
    private final boolean subscribed;

    OSSubscriptionState(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean getSubscribed() {
        return subscribed;
    }

    public String getUserId() {
        return null;
    }
}
