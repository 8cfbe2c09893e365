/*
 * Fetches an OAuth access token for a signed-in Google account on a background thread and hands it
 * to a callback. Token lookup failures are reported as errors. The callback runs on the worker
 * thread.
 */
package app.account;

import android.os.AsyncTask;

import com.fenmevia.android.MainApplication;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.IOException;

import app.callback.Callback;

public class GoogleLoginHelper {

    public static void login(GoogleSignInAccount account, Callback<String> callback) {
        GoogleTokenTask task = new GoogleTokenTask(account, callback);
        // The thread-pool executor lets this task run in parallel with other AsyncTasks instead of
        // waiting on the default serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class GoogleTokenTask extends AsyncTask<Void, Void, String> {
        private GoogleSignInAccount account;
        private Callback<String> callback;

        public GoogleTokenTask(GoogleSignInAccount account, Callback<String> callback) {
            this.account = account;
            this.callback = callback;
        }

        private void reportError(Throwable throwable) {
            if (callback == null) {
                return;
            }
            if (throwable != null) {
                callback.onFailure(throwable);
            } else {
                callback.onFailure(new Throwable());
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            String token = null;
            try {
                // With no platform account attached, the token stays null and onSuccess is still
                // called with null.
                if (account.getAccount() != null) {
                    // The scope string requests profile and email access. getToken performs
                    // blocking I/O, so it must stay off the main thread.
                    token = GoogleAuthUtil.getToken(MainApplication.getInstance(), account.getAccount(), "oauth2:profile email");
                }
            } catch (IOException | GoogleAuthException e) {
                reportError(e);
                e.printStackTrace();
                // After an error only onFailure fires. Returning here skips the onSuccess below.
                return null;
            }
            if (callback != null) {
                callback.onSuccess(token);
            }
            return token;
        }
    }
}
