/*
 * Provides a background task that logs in with email credentials through a synchronous member API
 * call. On success it saves the returned token into the user session. The task reports the outcome
 * through a callback, which runs on the AsyncTask worker thread, not the main thread. The task's
 * return value carries the token, an empty string, or null.
 */
package app.account;

import android.os.AsyncTask;

import retrofit2.Response;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.common.constant.LoginProvider;
import com.fenmevia.android.model.data.login.EmailAccountDataRequestBody;
import com.fenmevia.android.model.data.login.UserToken;
import com.fenmevia.android.network.manager.member.util.MemberApiResponse;

import app.callback.Callback;

public class EmailLoginHelper {

    private static EmailLoginHelper instance;

    public static EmailLoginHelper getInstance() {
        if (instance == null) {
            instance = new EmailLoginHelper();
        }
        return instance;
    }

    private EmailLoginHelper() {
    }

    /**
     * Callers construct and execute this task themselves. The request and callback are fixed at
     * construction, and one instance can run only once, as with any AsyncTask.
     */
    public static class EmailLoginTask extends AsyncTask<Void, Void, String> {
        private EmailAccountDataRequestBody request;
        private Callback<String> callback;

        public EmailLoginTask(EmailAccountDataRequestBody data, Callback<String> callback) {
            this.request = data;
            this.callback = callback;
        }

        /**
         * A null callback makes errors silently ignored. A null throwable is replaced with a bare
         * Throwable, so onFailure never receives null.
         */
        private void reportError(Callback<String> callback, Throwable throwable) {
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
            //0.檢查參數
            String tokenRet = null;
            try {
                EmailLoginHelper instance = EmailLoginHelper.getInstance();
                // The call blocks on this worker thread. For a non-success HTTP status, Retrofit
                // returns a null body, which is handled as a missing response.
                Response<MemberApiResponse<UserToken>> res = MainApplication.getInstance().getMemberCenter().getApi().emailLoginSync(request);
                MemberApiResponse<UserToken> response = res.body();
                if (response == null) {
                    reportError(callback, new Throwable("openIdToken is empty"));
                    return null;
                }
                UserToken userToken = response.getResult();
                if (userToken == null) {
                    reportError(callback, new Throwable("openIdToken is empty"));
                    return null;
                }
                String openIdToken = userToken.getToken();
                tokenRet = openIdToken;
                // A null token would throw here; the catch below reports that as a failure. An
                // empty token reports failure but returns "" rather than null.
                if (openIdToken.isEmpty()) {
                    reportError(callback, new Throwable("openIdToken is empty"));
                    return tokenRet;
                }
                // The session is saved before onSuccess, so the callback already sees the user as
                // logged in.
                UserSession.INSTANCE.saveLoginState(LoginProvider.Email, openIdToken);
                if (callback != null) {
                    callback.onSuccess(openIdToken);
                }

            } catch (Exception e) {
                reportError(callback, e);
            }
            return tokenRet;
        }
    }
}
