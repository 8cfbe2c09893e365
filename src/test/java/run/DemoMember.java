package run;

import app.account.UserSession;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.common.constant.LoginProvider;
import com.fenmevia.android.model.data.login.EmailAccountDataRequestBody;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;

import server.ReplacementServer;

/** Signs in by email on the replacement server, as the login screen does, and keeps the session. */
public final class DemoMember {

    private DemoMember() {
    }

    /** An address the server does not know registers a new member with no accounts. Returns the session token. */
    public static String signIn(String email) throws IOException {
        EmailAccountDataRequestBody body = new Gson().fromJson("{\"email\":\"" + email + "\",\"password\":\"demo1234\"}", EmailAccountDataRequestBody.class);
        String token = MainApplication.getInstance().getMemberCenter().getApi().emailLoginSync(body).body().getResult().getToken();
        UserSession.INSTANCE.saveLoginState(LoginProvider.Email, token);
        return token;
    }

    /** Test code alone makes a member of the running replacement server a paying one (level2, paid articles readable). */
    public static void makePaid(String email) throws ReflectiveOperationException, IOException {
        Field running = ReplacementServer.class.getDeclaredField("running");
        running.setAccessible(true);
        JsonObject member = ((ReplacementServer) running.get(null)).data("member").getAsJsonObject();
        for (JsonElement user : member.getAsJsonArray("users")) {
            if (!email.equals(user.getAsJsonObject().get("email").getAsString())) continue;
            JsonObject fenmevia = user.getAsJsonObject().getAsJsonObject("fenmevia");
            fenmevia.add("products", JsonParser.parseString("[{\"identity_id\":\"" + user.getAsJsonObject().get("identityId").getAsString()
                    + "\",\"product_type\":\"subscription\",\"product_id\":\"level2\",\"status\":\"active\"}]"));
            fenmevia.getAsJsonObject("summary").add("news_subscribe", JsonParser.parseString("{\"value\":true}"));
        }
    }
}
