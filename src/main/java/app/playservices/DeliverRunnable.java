/*
 * When run, gets the owner's callbacks through ConnectionResultHandler.getCallbacks and reports a
 * failure with a new ConnectionResult of code 4.
 */
package app.playservices;

import com.google.android.gms.common.ConnectionResult;

final class DeliverRunnable implements Runnable {

    final ConnectionResultHandler owner;

    @Override
    public final void run() {
        ConnectionResultHandler.getCallbacks(this.owner).onConnectionFailed(new ConnectionResult(4));
    }

    DeliverRunnable(ConnectionResultHandler owner) {
        this.owner = owner;
    }
}
