package com.fenmevia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenmevia.android.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;

import home.MainTab;
import server.ReplacementServer;

/** A1, A4: the launcher splash waits for the remote config, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Before
    public void startServer() throws IOException {
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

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
        assertEquals(5, tabs.getTabCount());
        // until the market tab has been visited, the start goes to it
        assertEquals(MainTab.MarketVersOneDotOne.getPosition(), tabs.getSelectedTabPosition());
    }
}
