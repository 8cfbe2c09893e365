/*
 * Enumerates ad failure kinds, each pairing a constant with a fixed sentence that describes the
 * failure.
 */
package app.ads;

import androidx.annotation.RecentlyNonNull;

public enum AdError {
    @RecentlyNonNull
    INVALID_REQUEST("Invalid Ad request."),
    @RecentlyNonNull
    NO_FILL("Ad request successful, but no ad returned due to lack of ad inventory."),
    @RecentlyNonNull
    NETWORK_ERROR("A network error occurred."),
    @RecentlyNonNull
    INTERNAL_ERROR("There was an internal error.");
    private final String message;

    private AdError(String message) {
        this.message = message;
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        // Returns that sentence, so logging or concatenating a constant shows the sentence, not
        // the constant name.
        return this.message;
    }
}
