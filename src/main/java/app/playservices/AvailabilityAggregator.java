/*
 * Collects one ConnectionResult and message per ApiKey and settles a single task once the expected
 * number of results has arrived, with failure taking priority over success.
 */
package app.playservices;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.AvailabilityException;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;
import java.util.Set;

public final class AvailabilityAggregator {

    private ArrayMap<ApiKey<?>, ConnectionResult> results;
    private ArrayMap<ApiKey<?>, String> messages;

    private TaskCompletionSource<Map<ApiKey<?>, String>> taskSource;

    private int remaining;

    private boolean hasFailure;

    public final Set<ApiKey<?>> getKeys() {
        return this.results.keySet();
    }

    public final void setResult(ApiKey<?> apiKey, ConnectionResult result, String message) {

        results.put(apiKey, result);
        messages.put(apiKey, message);

        // Completion fires only when the count lands exactly on zero; a key reported twice
        // overwrites its entries but still counts, and later calls push the count below zero
        // without completing again.
        --remaining;

        // Once any result's P() is false, the flag stays set for the rest of the batch.
        if (!result.P()) {
            this.hasFailure = true;
        }

        if (remaining == 0) {

            // With a failure, an AvailabilityException over all collected results goes to b;
            // otherwise the message map goes to c.
            if (hasFailure) {
                AvailabilityException exception = new AvailabilityException(this.results);
                taskSource.b(exception);
            } else {
                taskSource.c(this.messages);
            }

        }

    }
}
