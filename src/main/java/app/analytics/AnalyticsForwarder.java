/*
 * Adapts the app's EventListener to the Firebase AnalyticsConnector, keeping each event name and
 * parameter bundle.
 */
package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

/**
 * Passes every event straight to logger.logEvent, unchanged.
 */
public class AnalyticsForwarder implements EventListener {

    private final AnalyticsConnector logger;

    public AnalyticsForwarder(AnalyticsConnector logger){
        this.logger = logger;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        // The first argument is the origin, so every event is reported under "clx".
        logger.logEvent("clx", name, params);
    }
}
