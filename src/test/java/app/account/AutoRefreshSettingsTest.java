/*
 * Runs the app from its launch screen against a local replacement server whose stored reviewed
 * version has been set to "0.9.0", then opens the settings screen and checks its menu. Setup PUTs
 * that value before any activity is built, so it is already in place when the launch screen
 * starts. Teardown puts the AutoRefreshSettings singleton back to its defaults, because it
 * outlives the test's activities. The run() helper advances the main looper in 100 ms steps, with
 * short real sleeps between them, so work on other threads can post its results.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.LandingActivity;
import com.fenmevia.android.activity.LaunchActivity;
import com.fenmevia.android.activity.SettingActivity;
import com.fenmevia.android.model.data.bundle.AutoRefreshConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import server.ReplacementServer;

/** The upgrade record read at launch marks this version as not yet reviewed; the settings screen then hides the member centre. */
@RunWith(RobolectricTestRunner.class)
public class AutoRefreshSettingsTest {

    @Before
    public void startServer() throws IOException {
        String origin = ReplacementServer.start();
        System.setProperty("api.origin", origin);
        // the store has reviewed only an older version than this build (1.0.0)
        HttpURLConnection put = (HttpURLConnection) new URL(origin + "/firebase/bundle/android/appUpgrade/latestReviewedVersion.json").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write("\"0.9.0\"".getBytes(StandardCharsets.UTF_8));
        }
        // A status other than 200 fails setup before any activity is built, so the test never runs
        // with the version left unset.
        assertEquals(200, put.getResponseCode());
    }

    @After
    public void stopServer() {
        // Both values live on the singleton, so they are reset here before the next test builds
        // its activities.
        AutoRefreshSettings.getInstance().setNeedHide(false);
        AutoRefreshSettings.getInstance().setConfig(AutoRefreshConfig.getDefault());
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    private static void run(long millis) throws InterruptedException {
        // For 1000 ms this makes ten steps of 100 ms each, and each step is followed by a 20 ms
        // real sleep.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void unreviewedVersionHidesTheMemberCentre() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = null;
        // Polls at most 100 times, with 100 ms of looper time each, for the launch screen to start
        // its next activity. If nothing is started, next stays null and the assertion below fails
        // on a null pointer.
        for (int i = 0; i < 100 && (next = shadowOf(splash).getNextStartedActivity()) == null; i++) run(100);
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        // The landing screen is built from the very intent the launch screen started, then given a
        // second of looper time.
        Robolectric.buildActivity(LandingActivity.class, next).setup();
        run(1000);

        Activity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(MainApplication.getInstance(), SettingActivity.class)).setup().get();
        run(1000);
        ListView list = settings.findViewById(R.id.menu_list);
        String memberCentre = settings.getString(R.string.setting_member_center);
        String about = null;
        // Each row view is made from the adapter directly, so rows off screen are checked too.
        // Rows without the general text view are skipped. The loop asserts that the member-centre
        // label never appears and records the about label.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView label = list.getAdapter().getView(i, null, list).findViewById(R.id.item_menu_general_text);
            if (label == null) continue;
            assertTrue(!memberCentre.contentEquals(label.getText()));
            if (settings.getString(R.string.menu_title_about).contentEquals(label.getText())) about = label.getText().toString();
        }
        // If no about row was found, about stays null and this fails, so an empty menu cannot
        // pass.
        assertEquals(settings.getString(R.string.menu_title_about), about);
    }
}
