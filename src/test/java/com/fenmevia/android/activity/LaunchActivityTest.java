/*
 * Checks the launch splash against a replacement server whose remote config files a test can
 * change with an HTTP PATCH before the splash is built. With the default config the splash starts
 * LandingActivity and finishes, and the main screen has one tab per MainTab value. A forced
 * upgrade holds the splash behind a dialog with no negative button that sends to the store listing
 * and finishes. A due event opens OnBoardingActivity, whose pages lead to the main screen and
 * record the event as seen. runUntilNext drives the main looper until the splash starts a screen.
 */
package com.fenmevia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenmevia.android.R;
import com.ixvito.library.common.PreferenceStore;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import home.MainTab;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.robolectric.RuntimeEnvironment;
import prefs.LocalPreferences;
import server.ReplacementServer;

/** The launcher splash waits for the remote config, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * The running server's origin, kept so the tests can build the URLs of the config files they
     * patch.
     */
    private String origin;

    @Before
    public void startServer() throws IOException {
        origin = ReplacementServer.start();
        System.setProperty("api.origin", origin);
        // the screens' preferences object outlives a test's application: start as on a first launch
        LocalPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isMarketNavigated", false);
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /**
     * Runs at most 100 rounds of 100 ms looper time plus 20 ms real sleep for background threads.
     * It returns the first started intent, or null if none came, which the upgrade test relies on.
     */
    private static Intent runUntilNext(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void splashLeadsToTheMainScreenWithFiveTabs() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = runUntilNext(splash);
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity landing = Robolectric.buildActivity(LandingActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TabLayout tabs = landing.findViewById(R.id.appNavigatorTab);
        // One tab per MainTab constant, so adding a constant changes the expected count.
        assertEquals(MainTab.values().length, tabs.getTabCount());
    }

    @Test
    public void forcedUpgradeHoldsTheSplashAndSendsToTheStore() throws Exception {
        // The remote config asks for a version above this one and drops support for it
        Request patch = new Request.Builder().url(origin + "/firebase/bundle/android/appUpgrade.json")
                .patch(RequestBody.create("{\"latestVersion\":\"99.0.0\",\"oldSupportVersion\":\"99.0.0\"}", null)).build();
        // The patch must succeed before the splash is built, so the splash reads the changed
        // config.
        assertEquals(200, new OkHttpClient().newCall(patch).execute().code());

        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Null after all the rounds shows the splash started no screen while the upgrade is
        // required.
        assertNull(runUntilNext(splash));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With the negative button hidden, the dialog offers no way past the upgrade.
        assertNotEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_negative).getVisibility());

        dialog.findViewById(R.id.dialog_positive).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        // The store intent's data is the market URI for this app's package, and the splash
        // finishes behind it.
        assertEquals("market://details?id=com.fenmevia.android", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void dueEventShowsItsPagesOnceBeforeTheMainScreen() throws Exception {
        // The remote config makes event 1 due; it has not been seen
        Request patch = new Request.Builder().url(origin + "/firebase/bundle/eventInfo.json")
                .patch(RequestBody.create("{\"hasEvent\":true}", null)).build();
        assertEquals(200, new OkHttpClient().newCall(patch).execute().code());
        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = runUntilNext(splash);
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());

        Activity event = Robolectric.buildActivity(OnBoardingActivity.class, next).setup().get();
        ViewPager pager = event.findViewById(R.id.pager);
        // Polls until the pager gets an adapter, which happens only once the event's content has
        // loaded.
        for (int i = 0; i < 100 && pager.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The event has two pages.
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        // On a page, child 1 holds the title and child 0 is the control tapped below.
        assertEquals("Welcome", ((TextView) page.getChildAt(1)).getText().toString());

        page.getChildAt(0).performClick();
        assertEquals(LandingActivity.class.getName(), shadowOf(event).getNextStartedActivity().getComponent().getClassName());
        // The event id "1" becomes the first entry of the SEEN_EVENTS list in the store's
        // "persistentFile" file, the record that the pages were seen.
        assertEquals("1", PreferenceStore.getInstance().getStringList("SEEN_EVENTS", "persistentFile", null).get(0));
    }
}
