/*
 * Receives either an l9.k_2 value with the set of granted Scope objects, or the ConnectionResult
 * of a failed connection.
 */
package app.playservices;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

public interface ClientCallbacks {

    void onAccessGranted(l9.k_2 authResult, Set<Scope> granted);

    void onConnectionFailed(ConnectionResult cause);

}
