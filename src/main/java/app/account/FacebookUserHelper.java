package app.account;

import com.facebook.AccessToken;
import com.facebook.login.LoginResult;
import com.fenmevia.android.model.data.facebook.FacebookUserData;

/**
 * Reads the user of a Facebook login result; a result without an access token fails.
 */
public class FacebookUserHelper {

    public interface ProfileCallback {
        void onSuccess(FacebookUserData userData);

        void onFailure();
    }

    public static void fetchUserProfile(LoginResult loginResult, ProfileCallback callback) {
        AccessToken token = loginResult.getAccessToken();
        if (token == null || token.getToken() == null) {
            callback.onFailure();
        } else {
            callback.onSuccess(new FacebookUserData(token.getToken()));
        }
    }
}
