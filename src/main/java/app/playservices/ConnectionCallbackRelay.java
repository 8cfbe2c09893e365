/*
 * Forwards a GoogleApiClient's connected, suspended and failed callbacks to a ConnectionHelper
 * attached through setCallbacks. Each failure also carries the relay's Api and auto-manage flag.
 */
package app.playservices;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.Preconditions;

public final class ConnectionCallbackRelay implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Null until setCallbacks runs; every callback checks it before forwarding.
     */
    private ConnectionHelper callbacks;

    public final Api<?> api;

    private final boolean autoManage;

    /**
     * Throws NullPointerException with this message when no helper is attached, so setCallbacks
     * must run before the client connects.
     */
    private final ConnectionHelper requireCallbacks() {
        Preconditions.checkNotNull(this.callbacks, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
        return this.callbacks;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.requireCallbacks().onConnected(bundle);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        // Pairs the failure with the Api this relay was built for, so the helper knows which Api
        // failed.
        this.requireCallbacks().onFailedResult(result, this.api, this.autoManage);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        this.requireCallbacks().onConnectionSuspended(cause);
    }

    public ConnectionCallbackRelay(Api<?> api, boolean autoManage) {
        this.api = api;
        this.autoManage = autoManage;
    }

    /**
     * Replaces any earlier helper; passing null makes the next callback throw.
     */
    public final void setCallbacks(ConnectionHelper callbacks) {
        this.callbacks = callbacks;
    }
}
