/*
 * Drives the login screen under Robolectric against the replacement server, with a plain thread
 * playing the web page by calling the JavaScript bridge directly. startServer publishes the
 * server's origin as api.origin and signs the shared UserSession out, and stopServer stops the
 * server and clears the property after each test. login fires one email login event and pumps the
 * main looper. The tests then read the result from the activity, the latest toast, UserSession and
 * the stored preferences.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.LoginActivity;
import com.fenmevia.android.common.constant.AppInfo;
import com.ixvito.library.common.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import app.account.UserSession;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.ReplacementServer;

/** An email login reported by the web login page stores the member's session; logging out clears it. */
@RunWith(RobolectricTestRunner.class)
public class WebLoginFragmentTest {

    /**
     * Origin of this test's replacement server, kept so the login page can be fetched straight
     * from it.
     */
    private String origin;

    @Before
    public void startServer() throws IOException {
        origin = ReplacementServer.start();
        System.setProperty("api.origin", origin);
        // the session object outlives a test's application: start signed out
        UserSession.INSTANCE.performLogout();
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /**
     * Depth first: the children are searched before the view itself, so the first WebView among
     * the descendants wins; null when the tree holds none.
     */
    private static WebView webView(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = webView(((ViewGroup) view).getChildAt(i));
            if (web != null) return web;
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    /** Opens the login screen and has its page report an email login on the page's own thread. */
    private static Activity login(String email, String password) throws InterruptedException {
        Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class).putExtra("extra.key.login.only", true);
        Activity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        WebView web = webView(activity.findViewById(R.id.web_view_container));
        // The bridge is the object registered on the WebView under the name native, the name the
        // served page calls as window.native.
        WebLoginFragment.LoginJsBridge bridge = (WebLoginFragment.LoginJsBridge) shadowOf(web).getJavascriptInterface("native");

        // The email and password go into the JSON unescaped, so they must hold no quote or
        // backslash.
        Thread page = new Thread(() -> bridge.event("{\"source\":\"email\",\"action\":\"login\",\"data\":{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}}"));
        page.start();
        // At most 100 rounds of 50 ms looper time plus 50 ms real sleep. It stops once the
        // activity finishes, or once the page thread has ended and at least ten rounds have
        // passed, so work the bridge posted to the main thread still gets to run.
        for (int i = 0; i < 100 && !activity.isFinishing() && (page.isAlive() || i < 10); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void wrongPasswordOrEmptyAddressShowsTheFailureAndKeepsTheLoginOpen() throws Exception {
        Activity activity = login("demo@example.com", "wrong");

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.INSTANCE.hasToken());

        // an empty address and password sign in to no account either
        ShadowToast.reset();
        activity = login("", "");
        assertFalse(activity.isFinishing());
        // The toast was reset before this attempt, so this check cannot pass on the toast of the
        // first attempt.
        assertEquals(activity.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.INSTANCE.hasToken());
    }

    @Test
    public void webLoginStoresTheSessionAndLogoutClearsIt() throws Exception {
        Activity activity = login("demo@example.com", "demo1234");
        // the screen shows the login page of the app's login URL, which the server serves: its form reports to the bridge
        Uri page = Uri.parse(shadowOf(webView(activity.findViewById(R.id.web_view_container))).getLastLoadedUrl());
        // Only the path and query of the loaded URL are kept and requested from the replacement
        // server's origin.
        String html = new OkHttpClient().newCall(new Request.Builder().url(origin + page.getPath() + "?" + page.getQuery()).build()).execute().body().string();
        assertTrue(html.contains("window.native.event(JSON.stringify({source: source, action: action, data: data}))"));

        assertTrue(activity.isFinishing());
        assertEquals("demo@example.com", UserSession.INSTANCE.getUserData().getEmail());
        assertFalse(UserSession.INSTANCE.getToken().isEmpty());
        // The session token is also persisted under LOGIN_TOKEN in the package's preferences, so
        // the two must match.
        assertEquals(UserSession.INSTANCE.getToken(), PreferenceStore.getInstance().getString("LOGIN_TOKEN", AppInfo.packageName, ""));
        // the token is kept, the password is not
        assertEquals("", PreferenceStore.getInstance().getString("LOGIN_USER_PASSWORD", AppInfo.packageName, ""));

        UserSession.INSTANCE.performLogout();
        assertFalse(UserSession.INSTANCE.hasToken());
        // Logging out empties the stored token as well as the in-memory one and drops the user
        // data.
        assertEquals("", PreferenceStore.getInstance().getString("LOGIN_TOKEN", AppInfo.packageName, ""));
        assertEquals(null, UserSession.INSTANCE.getUserData());
    }
}
