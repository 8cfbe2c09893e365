/*
 * Client factory that never returns a client. Each call to c ends in an exception: a
 * ClassCastException if the options are not ClientOptions, otherwise the NullPointerException
 * raised by throw null.
 */
package auth.gms;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import client.AuthClient;
import common.ClientSettings;

final class UnsupportedClientFactory extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 c(Context context, Looper looper, ClientSettings clientSettings, Object o, GoogleApiClient.b_2 connectionCallbacks, GoogleApiClient.c_2 onConnectionFailedListener) {
        ClientOptions options = (ClientOptions) o;
        int version = AuthClient.version;
        throw null;
    }
}
