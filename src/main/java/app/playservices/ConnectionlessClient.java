/*
 * A GoogleApiClient whose overridden methods, connect, disconnect, dump, i, l and m, all throw
 * UnsupportedOperationException with one shared message, so any API that calls them fails at once.
 */
package app.playservices;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class ConnectionlessClient extends GoogleApiClient {

    /**
     * Shared by every overridden method, so the exception text is the same whichever one is
     * called.
     */
    private final String message = "Method is not supported by connectionless client. " +
            "APIs supporting connectionless client must not call this method.";

    // The argument is not used; the message is fixed.
    public ConnectionlessClient(String reason) {
    }

    /**
     * connect throws before doing anything, so callers cannot use it to prepare this client.
     */
    @Override
    public final void connect() {
        throw new UnsupportedOperationException(this.message);
    }

    @Override
    public final void disconnect() {
        throw new UnsupportedOperationException(this.message);
    }

    @Override
    public final boolean i() {
        throw new UnsupportedOperationException(this.message);
    }

    @Override
    public final void l(GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        throw new UnsupportedOperationException(this.message);
    }

    @Override
    public final void m(GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        throw new UnsupportedOperationException(this.message);
    }

    @Override
    public final void dump(String prefix, FileDescriptor descriptor, PrintWriter writer, String[] args) {
        throw new UnsupportedOperationException(this.message);
    }

}
