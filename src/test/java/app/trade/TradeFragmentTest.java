/*
 * Checks that the trade tab of the main screen fills its list from a local replacement server, and
 * that the buy button sends a signed-out user to the login screen. setUp points the app at the
 * server through the api.origin system property and clears the saved login. tearDown undoes both,
 * so each test starts signed out against a freshly started server. assetTab builds the main screen
 * and selects its third tab. The test then picks the trade sub-tab and polls the list until the
 * server's entries appear.
 */
package app.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.findShown;
import static run.Views.shownTexts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.account.UserSession;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.LandingActivity;
import com.fenmevia.android.activity.LoginActivity;
import com.google.android.material.tabs.TabLayout;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.ReplacementServer;

/** The trade tab lists the brokers and fund platforms of the remote trade bundle; buying asks a signed-out user to log in. */
@RunWith(RobolectricTestRunner.class)
public class TradeFragmentTest {

    @Before
    public void setUp() throws Exception {
        // ReplacementServer.start returns the origin, and it is stored before any screen is built
        // so the first requests already go to this server.
        System.setProperty("api.origin", ReplacementServer.start());
        // Clears the saved login so the buy tap at the end meets a signed-out session.
        UserSession.INSTANCE.saveLoginState(null, null);
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /** The main screen with the trade and my-assets tab open. */
    static Activity assetTab() {
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // Advancing the main looper a second runs the work the first start posted, including
        // delayed callbacks, before a tab is picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TabLayout) landing.findViewById(R.id.appNavigatorTab)).getTabAt(2).select();
        // Gives the newly selected tab's content the same second to attach and show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return landing;
    }

    @Test
    public void brokersAreListedAndBuyingAsksForLogin() throws Exception {
        Activity landing = assetTab();
        // the tab last chosen in this process is reopened, so the trade tab is chosen here
        ((View) findShown(landing.getWindow().getDecorView(), landing.getString(R.string.tab_trade)).getParent()).performClick();
        List<String> shown = new ArrayList<>();
        // Polls at most 100 rounds, each running 100 ms of looper time and sleeping 30 ms of real
        // time so background threads can deliver. The list's texts are collected afresh each
        // round, and the loop ends as soon as "Demo Securities" is among them.
        for (int i = 0; i < 100 && !shown.contains("Demo Securities"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            shown.clear();
            shownTexts(landing.findViewById(R.id.trade_list_recycler_view), shown);
        }
        // The message is the collected texts, so a failure prints what the list did show.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Stock trading", "Trade this stock", "Brokers", "Demo Securities", "Open an account")));

        landing.findViewById(R.id.trade_button_buy).performClick();
        // The started intent is only recorded, not run, so the test checks its target class
        // instead of a live login screen.
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
