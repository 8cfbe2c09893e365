/*
 * Logs in or registers through Facebook or Google by sending the provider's access token to the
 * member API synchronously. A returned service token is stored in the user session. Failures,
 * including API error bodies, parse errors and an unsupported provider, are reported through the
 * callback's onFailure. The token is returned to the caller. SocialLoginTask wraps the same call
 * in an AsyncTask so it runs off the main thread.
 */
package app.account;

import android.os.AsyncTask;

import app.util.Logger2;

import okhttp3.ResponseBody;

import retrofit2.Response;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.common.constant.LoginProvider;
import com.fenmevia.android.model.data.login.UserToken;
import com.fenmevia.android.network.manager.member.util.MemberApiResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.callback.Callback;

/**
 * This class designed to do login and register task
 */
public class SocialLoginHelper {
    private static final String TAG = "f";
    private static SocialLoginHelper instance;

    private SocialLoginHelper() {
    }

    public static SocialLoginHelper getInstance() {
        if (instance == null) {
            instance = new SocialLoginHelper();
        }
        return instance;
    }

    /**
     * Errors are dropped when no callback is given. A null throwable becomes a bare Throwable.
     */
    private static void reportError(Callback<String> callback, Throwable throwable) {
        if (callback == null) {
            return;
        }
        if (throwable != null) {
            callback.onFailure(throwable);
        } else {
            callback.onFailure(new Throwable());
        }
    }

    /**
     * This method blocks on network I/O and must not run on the main thread. Every exception,
     * including the one thrown for an unsupported provider, ends in the catch below. It is
     * reported there, and null is returned.
     */
    public static String loginOrRegister(LoginProvider loginProvider, String openId, String accessToken, String otherOpenId, Callback<String> callback) {
        //0.檢查參數
        String tokenRet = null;
        try {
            SocialLoginHelper instance = SocialLoginHelper.getInstance();
            if (loginProvider != LoginProvider.FB && loginProvider != LoginProvider.Google) {
                throw new RuntimeException("This Task only accept the LoginType.FB and LoginType.Google");
            }
            // 1.拿 Token, 沒拿到, 丟失敗
            Response<MemberApiResponse<UserToken>> res =
                    loginProvider == LoginProvider.Google ?
                            MainApplication.getInstance().getMemberCenter().getApi().googleLoginOrRegisterSync(accessToken) :
                            MainApplication.getInstance().getMemberCenter().getApi().facebookLoginOrRegisterSync(accessToken);
            MemberApiResponse<UserToken> response = res.body();
            // Retrofit fills errorBody only for non-success HTTP responses, so this branch means
            // the server rejected the login.
            ResponseBody errorBody = res.errorBody();
            if (null != errorBody) {
                Gson gson = new Gson();
                TypeToken<MemberApiResponse<Object>> e = new TypeToken<MemberApiResponse<Object>>() {
                };
                MemberApiResponse<Object> tResponse = gson.fromJson(errorBody.string(), e.getType());
                // Every case, including the default, forwards the server's message unchanged. The
                // distinct codes only mark where per-code handling would go.
                switch (tResponse.getStatusCode()) {
                    case 409_01: {
                        reportError(callback, new Throwable(tResponse.getMessage()));
                        break;
                    }
                    case 409_02: {
                        reportError(callback, new Throwable(tResponse.getMessage()));
                        break;
                    }
                    case 409_03: {
                        reportError(callback, new Throwable(tResponse.getMessage()));
                        break;
                    }
                    default:
                        reportError(callback, new Throwable(tResponse.getMessage()));
                        break;
                }
                // Returning null here means a rejected login never reaches the token checks or the
                // session save. A body that is not valid JSON throws instead and is reported by
                // the catch below.
                return null;
            } else {
                Logger2.logDebug(TAG, "apiResponse", response);
            }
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
            // A null token throws and is reported by the catch. An empty token reports failure but
            // returns "" rather than null.
            if (openIdToken.isEmpty()) {
                reportError(callback, new Throwable("openIdToken is empty"));
                return tokenRet;
            }
            // The session is saved with the actual provider before onSuccess, so the callback sees
            // the logged-in state.
            UserSession.INSTANCE.saveLoginState(loginProvider, openIdToken);
            if (callback != null) {
                callback.onSuccess(openIdToken);
            }

        } catch (Exception e) {
            reportError(callback, e);
        }
        return tokenRet;
    }

    /**
     * The callback fires from doInBackground, so it runs on the worker thread.
     */
    public static class SocialLoginTask extends AsyncTask<Void, Void, String> {
        private LoginProvider loginType;
        private String openId;
        private Callback<String> callback;
        private String accessToken;
        private String extra;

        public SocialLoginTask(LoginProvider loginProvider, String openId, String accessToken, String extra, Callback<String> callback) {
            this.loginType = loginProvider;
            this.openId = openId;
            this.callback = callback;
            this.accessToken = accessToken;
            this.extra = extra;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return SocialLoginHelper.loginOrRegister(loginType, openId, accessToken, extra, callback);
        }
    }
}
