/*
 * Checks connectivity through the ConnectivityManager of the process-wide application instance, so
 * callers need no Context.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenmevia.android.MainApplication;

public class NetworkUtils {

    /**
     * Whether the device has a connected network.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Having no active network gives null, which counts as unavailable.
        return info != null && info.isConnected();
    }
}
