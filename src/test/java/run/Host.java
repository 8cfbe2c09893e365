package run;

import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What a device gives the app and Robolectric's host does not. */
public final class Host {

    private Host() {
    }

    /** The active network names its type, as a device's always does (the article's recommendation row asks it). */
    public static void nameTheNetwork() {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ReflectionHelpers.setField(network.getActiveNetworkInfo(), "mTypeName", "MOBILE");
    }
}
