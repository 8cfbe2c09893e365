package run;

import app.account.UserSession;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.common.constant.LoginProvider;
import com.fenmevia.android.model.data.login.EmailAccountDataRequestBody;
import com.google.gson.Gson;

import java.io.IOException;

/** Signs in by email on the replacement server, as the login screen does, and keeps the session. */
public final class DemoMember {

    private DemoMember() {
    }

    /** An address the server does not know registers a new member with no accounts. Returns the session token. */
    public static String signIn(String email) throws IOException {
        EmailAccountDataRequestBody body = new Gson().fromJson("{\"email\":\"" + email + "\",\"password\":\"demo1234\"}", EmailAccountDataRequestBody.class);
        String token = MainApplication.getInstance3().getMemberCenter().getApi().emailLoginSync(body).body().getResult().getToken();
        UserSession.INSTANCE.saveLoginState(LoginProvider.Email, token);
        return token;
    }
}
