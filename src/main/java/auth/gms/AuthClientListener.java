/*
 * Play services client contract, extended with callback registration, connect, disconnect and a
 * way to hand back an AuthResult.
 */
package auth.gms;

import client.AuthCallback;
import common.AuthResult;

public interface AuthClientListener extends com.google.android.gms.common.api.a_2.f_2 {
    public void addCallback(AuthCallback callback);

    public void connect();

    public void disconnect();

    public void handleResult(AuthResult result, boolean b);
}
