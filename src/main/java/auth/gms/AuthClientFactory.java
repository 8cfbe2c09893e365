/*
 * Factory that the Play services API machinery calls to build an AuthClient. It casts the options
 * object to SignInOptions, then creates the client with options that AuthClient.buildOptions
 * derives from the client settings, plus the connection callbacks given.
 */
package auth.gms;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import client.AuthClient;
import common.ClientSettings;

final class AuthClientFactory extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 c(Context context, Looper looper, ClientSettings clientSettings, Object o, GoogleApiClient.b_2 connectionCallbacks, GoogleApiClient.c_2 onConnectionFailedListener) {
        // A ClassCastException is thrown here if the options object is any other type.
        SignInOptions signInOptions = (SignInOptions) o;
        return new AuthClient(context, looper, true, clientSettings, AuthClient.buildOptions(clientSettings), connectionCallbacks, onConnectionFailedListener);
    }
}
