/*
 * Receives connection lifecycle events (connecting, connected, suspended, disconnected, failed),
 * reports whether it is connected, and runs calls through execute, which returns a value of the
 * call's own type.
 */
package app.playservices;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;

public interface ConnectionManager {

    void onConnected(Bundle bundle);

    void onConnecting();

    void onDisconnected();

    void onSuspended(int cause);

    boolean isConnected();

    <A extends Api.b_2, T extends com.google.android.gms.common.api.internal.b_2<? extends Result, A>> T execute(T call);

    void onFailed(ConnectionResult result, Api<?> api, boolean autoManage);

}
