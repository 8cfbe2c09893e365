package app.analytics;

import android.os.Bundle;

import lb.a_2;

/**
 * Passes every event straight to logger.a, unchanged.
 */
public class AnalyticsForwarder implements EventListener {

    private final a_2 logger;

    public AnalyticsForwarder(a_2 logger){
        this.logger = logger;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        // The first argument is always the fixed string "clx".
        logger.a("clx", name, params);
    }
}
