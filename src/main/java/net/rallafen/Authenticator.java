/*
 * Contract for getting a token asynchronously. The result comes back through ResultCallback, as
 * onSuccess with the token or onError with a message.
 */
package net.rallafen;

public interface Authenticator {

    public interface ResultCallback {

        public void onSuccess(String token);
        public void onError(String error);

    }

    void authenticate(boolean force, ResultCallback callback);

}
