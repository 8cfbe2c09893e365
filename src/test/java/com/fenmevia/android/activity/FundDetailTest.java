package com.fenmevia.android.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.ReplacementServer;
import run.Views;

/** A fund opened from a list shows its name and the server's latest NAV. */
@RunWith(RobolectricTestRunner.class)
public class FundDetailTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    @Test
    public void showsNav() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FundDetailActivity.Companion.startFundDetailFromId(from, "F0001", false, "Global Tech Fund");
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(FundDetailActivity.class, intent).setup().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && !shown.contains("12.5000"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            shown.clear();
            Views.texts(activity.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.contains("Global Tech Fund"));
        assertTrue(shown.contains("12.5000"));
    }
}
