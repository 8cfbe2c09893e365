// Stand-in for Firebase's AnalyticsConnector (not served): this build has no analytics to record into.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface AnalyticsConnector {
    void logEvent(String origin, String name, Bundle params);
}
