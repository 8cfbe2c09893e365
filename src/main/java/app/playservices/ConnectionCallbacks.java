/*
 * Receives a Bundle when a connection is made, or an int cause when it is suspended.
 */
package app.playservices;

import android.os.Bundle;

public interface ConnectionCallbacks {

    void onConnected(Bundle bundle);

    void onConnectionSuspended(int cause);

}
