package app.taglist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.TagManagementActivity;
import com.fenmevia.android.common.constant.LoginProvider;
import com.fenmevia.android.model.data.login.EmailAccountDataRequestBody;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;

import app.account.UserSession;
import server.ReplacementServer;

/** J1: the tag screen shows the signed-in member's followed tags from the server. */
@RunWith(RobolectricTestRunner.class)
public class TagManagementFragmentTest {

    @Before
    public void signIn() throws IOException {
        System.setProperty("api.origin", ReplacementServer.start());
        EmailAccountDataRequestBody body = new Gson().fromJson("{\"email\":\"demo@example.com\",\"password\":\"demo1234\"}", EmailAccountDataRequestBody.class);
        UserSession.INSTANCE.saveLoginState(LoginProvider.Email,
                MainApplication.getInstance3().getMemberCenter().getApi().emailLoginSync(body).body().getResult().getToken());
    }

    @After
    public void stopServer() {
        UserSession.INSTANCE.saveLoginState(null, null);
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return out.toString();
    }

    @Test
    public void myTagsComeFromTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(TagManagementActivity.class).setup().get();
        View myTags = activity.findViewById(R.id.tag_management_my_tag_container);
        for (int i = 0; i < 100 && !texts(myTags).contains("AI"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(texts(myTags), texts(myTags).contains("台積電") && texts(myTags).contains("AI"));
    }
}
