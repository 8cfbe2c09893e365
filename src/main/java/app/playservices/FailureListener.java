/*
 * Single callback that receives the ConnectionResult of a failure.
 */
package app.playservices;

import com.google.android.gms.common.ConnectionResult;

public interface FailureListener {

    void onFailure(ConnectionResult result);

}
