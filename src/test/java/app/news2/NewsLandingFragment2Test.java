/*
 * Checks that the paid-news link leads to the landing screen with the news tab open.
 * Navigator.openNewsLanding records an intent for LandingActivity, and the test builds that
 * activity from it. It then lets the main looper run for a second and reads the position argument
 * given to NewsLandingFragment2, along with the texts on screen.
 */
package app.news2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenmevia.android.activity.LandingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import app.util.Navigator;
import prefs.LocalPreferences;
import server.ReplacementServer;
import run.Views;

/**
 * The paid-news link opens the news tab (with its paid switch) asking for the
 * paid page; the paid list itself is left out of the news pager on purpose.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsLandingFragment2Test {

    @Before
    public void startServer() throws IOException {
        // Each test starts its own server, and the property is cleared afterwards so later test
        // classes do not see this run's value.
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    @Test
    public void paidNewsLinkOpensTheNewsTab() throws InterruptedException {
        LocalPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isMarketNavigated", true);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openNewsLanding(from);
        // Building from this recorded intent, rather than a fresh one, keeps whatever extras the
        // link put in it.
        Intent link = shadowOf(from).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), link.getComponent().getClassName());

        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, link).setup().get();
        View screen = landing.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Takes the first NewsLandingFragment2 among the activity's fragments; get() throws if
        // none was added, which fails the test.
        assertEquals(1, (int) landing.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewsLandingFragment2).findFirst().get().getArguments().getInt("extra.target.news.fragment.position"));
        assertTrue(Views.texts(screen).contains("付費"));
    }
}
