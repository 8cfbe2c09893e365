package listener;

/**
 * Told of an ad view's events: the event's name, the ad's title and its sponsor.
 */
public interface OnAdEventListener {
    void onAdEvent(String event, String title, String sponsor);
}
