/*
 * Signs in a demo member with live quotes switched on, against a local API server and a quote
 * socket server whose addresses are passed to the app as system properties. The test then opens
 * the landing screen's fourth navigator tab and polls until one symbol's row shows a close, then
 * polls again until that close changes. Each poll advances the paused main looper and also sleeps
 * in real time, so work on background threads and socket pushes can reach the UI. Teardown closes
 * the screen first and stops the socket and servers last.
 */
package app.portfolio;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.find;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.LandingActivity;
import com.google.android.material.tabs.TabLayout;
import com.ixvito.library.common.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.account.UserSession;
import app.data.cache.PortfolioRepository;
import prefs.LocalPreferences;
import server.ReplacementServer;
import socketserver.QuoteSocketServer;
import run.DemoMember;

/** Logged in with live quotes on, the portfolio list shows the prices the quote socket pushes after it first drew. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // room for the rows below the list's header
public class PortfolioQuoteStreamTest {
    /**
     * Built in the test body, not in setup, so the servers, preferences, device id and sign-in are
     * all in place before the activity is created; teardown closes it.
     */
    private ActivityController<LandingActivity> landing;

    @Before
    public void signIn() throws Exception {
        // The origin returned by the started server is published before any activity exists, so
        // the screen built later can read it.
        System.setProperty("api.origin", ReplacementServer.start());
        System.setProperty("quote.socket", QuoteSocketServer.start(500));
        LocalPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isMarketNavigated", true);
        // The device id the app sends as clientid; Robolectric's device has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        DemoMember.signIn("demo@example.com");
        // the live-quote switch of the list's header
        PreferenceStore.getInstance().putBoolean("ENABLE_REAL_TIME_QUOTE_UPDATE", "configFile", true);
    }

    @After
    public void signOut() throws Exception {
        // the app goes to the background (the process owner stops after its delay)
        landing.pause().stop().destroy();
        // Runs one second of posted main-looper work after destroy, which covers the delayed stop
        // described above, before the socket is disconnected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The remaining teardown undoes setup in roughly reverse order: socket, live-quote switch,
        // session, cached portfolio, servers, then the properties. The next test therefore starts
        // with none of them set.
        MainApplication.getInstance().getSocketConnectManager().disconnect();
        PreferenceStore.getInstance().putBoolean("ENABLE_REAL_TIME_QUOTE_UPDATE", "configFile", false);
        UserSession.INSTANCE.performLogout();
        PortfolioRepository.getInstance().clear();
        QuoteSocketServer.stop();
        ReplacementServer.stop();
        System.clearProperty("quote.socket");
        System.clearProperty("api.origin");
    }

    /** The close shown in the row of this symbol name, once there is one. */
    static String close(View screen, String name) {
        // find locates a view by its text. The loop then climbs through its parents until one
        // contains a close view, and that view is taken as the row.
        View row = find(screen, name);
        while (row != null && row.findViewById(R.id.close) == null) row = (View) row.getParent();
        // Gives the empty string when the name is not on screen or no ancestor holds a close view.
        // Both loops in the test read that as "nothing drawn yet".
        return row == null ? "" : ((TextView) row.findViewById(R.id.close)).getText().toString();
    }

    @Test
    public void rowShowsPushedPrice() throws Exception {
        landing = Robolectric.buildActivity(LandingActivity.class).setup();
        // Lets one second of startup work posted to the main looper run before the tab is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TabLayout) landing.get().findViewById(R.id.appNavigatorTab)).getTabAt(3).view.performClick();
        // The decor view is read once; close searches it again on every call, so rows drawn later
        // are still found.
        View screen = landing.get().getWindow().getDecorView();
        String first = "";
        // Up to 100 rounds, each advancing the looper by 100 ms and sleeping 30 ms of real time.
        // The loop stops as soon as a close appears.
        for (int i = 0; i < 100 && first.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            first = close(screen, "台積電");
        }
        assertTrue("no row drawn", !first.isEmpty());
        // Starts equal to the first close, so the loop below runs until a pushed price replaces it
        // or 100 rounds pass.
        String pushed = first;
        for (int i = 0; i < 100 && pushed.equals(first); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            pushed = close(screen, "台積電");
        }
        assertNotEquals(first, pushed);
    }
}
