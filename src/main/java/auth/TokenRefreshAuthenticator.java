/*
 * Handles a 401 response by either giving up, logging the user out or refreshing the token and
 * retrying, returning null whenever OkHttp should stop retrying. It gives up once responseCount
 * reports three or more responses, so a request is not retried endlessly. If the failing request
 * was the refresh call itself, the session is logged out instead. Otherwise it calls the refresh
 * endpoint synchronously, stores any new token in UserSession and rebuilds the original request
 * with the session's Authorization header.
 */
package auth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.account.UserSession;
import app.util.Logger2;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import com.ixvito.library.network.New.BaseAuthenticator;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.login.RenewToken;
import com.fenmevia.android.network.manager.member.util.MemberApiResponse;

import java.io.IOException;

public class TokenRefreshAuthenticator extends BaseAuthenticator {
    private static final String TAG = "b";

    @Override
    public Request authenticate(Route request, Response response) throws IOException {
        String accessToken;
        Logger2.logInfo(TAG, "need refresh authenticate");

        // response count >= 3 -> we dont retry extra time
        if (responseCount(response) >= 3) {
            Logger2.logInfo(TAG, "response count is more than 3 time");
            return null;
        }

        Logger2.logInfo(TAG, "Got 401, need apply refresh");
        // the failing request is the refresh call itself -> we dont need to retry
        String url = null;
        // url stays null when the request has no URL or an empty one, and isRefreshRequest then
        // returns false, so a refresh is still attempted.
        if (response.request() != null && response.request().url() != null && !TextUtils.isEmpty(response.request().url().toString()))
            url = response.request().url().toString();

        if (isRefreshRequest(url)) {
            UserSession session = UserSession.INSTANCE;
            // Logout and the toast happen only while a token is still held, so several concurrent
            // 401s from the refresh call log out once. The toast is posted to the main looper so
            // it shows on the UI thread whichever thread calls authenticate.
            if (session.hasToken()) {
                session.performLogout(true);
                new Handler(Looper.getMainLooper()).post(TokenRefreshAuthenticator::showTokenExpiredToast);
            }
            return null;
        }


        try {
            // Blocks the current call until the refresh returns. A missing body, a missing result
            // or an IOException all leave accessToken null.
            MemberApiResponse<RenewToken> renewResponse = MainApplication.getInstance().getMemberCenter().getMemberApi()
                    .refreshTokenSync().body();
            accessToken = renewResponse != null ? renewResponse.getResult() != null ? renewResponse.getResult().getToken() : null : null;
        } catch (IOException e) {
            e.printStackTrace();
            accessToken = null;
        }
        if (!TextUtils.isEmpty(accessToken)) {
            Logger2.logInfo(TAG, "got new access token");
            saveAccessToken(accessToken);
        } else {
            Logger2.logInfo(TAG, "newAccessToken is empty");
            // When the refresh yields nothing, the header already held by the session is used, so
            // the request gives up only if that is empty too.
            accessToken = UserSession.INSTANCE.getAuthorizationHeader();
        }
        if (!TextUtils.isEmpty(accessToken)) {
            // The header is read back from UserSession in both branches rather than built from
            // accessToken, so the retry sends whatever the session produces after updateToken.
            return response.request().newBuilder().header("Authorization", UserSession.INSTANCE.getAuthorizationHeader()).build();
        } else {
            Logger2.logInfo(TAG, "empty access token");
            return null;
        }
    }

    private boolean isRefreshRequest(String url) {
        // Matches by path substring, so host and query string do not affect the check.
        return !TextUtils.isEmpty(url) && url.contains("/member/api/v1/user/token/refresh");
    }

    private static void showTokenExpiredToast() {
        Toast.makeText(MainApplication.getInstance(), R.string.token_expired_deadly, Toast.LENGTH_SHORT).show();
    }

    private void saveAccessToken(String accessToken) {
        UserSession.INSTANCE.updateToken(accessToken);
    }
}
