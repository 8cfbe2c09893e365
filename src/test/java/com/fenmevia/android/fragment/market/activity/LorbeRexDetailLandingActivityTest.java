/*
 * Checks the theme-index page reached from the fund section of the landing screen. The test opens
 * the fund section, clicks the row showing the AI theme's name, and checks that the started intent
 * targets the detail activity with the theme id "AI". It then builds that activity against the
 * replacement server and polls the texts on screen until the quote values appear.
 */
package com.fenmevia.android.fragment.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.shownTexts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.market.FundFragmentTest;
import com.fenmevia.android.activity.LandingActivity;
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
import run.Views;
import server.ReplacementServer;

/** A theme index opened from the fund section's theme row shows its quote, day range and returns. */
@RunWith(RobolectricTestRunner.class)
public class LorbeRexDetailLandingActivityTest {

    @Before
    public void setUp() throws Exception {
        // Points the app's API calls at the local replacement server for this test.
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    @Test
    public void themeIndexShowsItsQuoteAndReturns() throws Exception {
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // Helper from another test that opens the fund section and returns its list of theme rows.
        RecyclerView themes = FundFragmentTest.openFundSection(landing);
        // the fund section's row of the AI theme index opens its page
        for (int i = 0; i < themes.getAdapter().getItemCount(); i++) {
            // Every row showing the name is clicked, with no break; only the first started intent
            // is checked below.
            View row = FundFragmentTest.row(themes, i);
            if (Views.find(row, "人工智慧") != null) row.performClick();
        }
        // Taken from the landing activity's shadow because the row click starts the page from that
        // activity.
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(LorbeRexDetailLandingActivity.class.getName(), intent.getComponent().getClassName());
        // The detail page finds its theme through this extra.
        assertEquals("AI", intent.getStringExtra("extra.key.fund.theme.fund.invest.theme.id"));
        Activity activity = Robolectric.buildActivity(LorbeRexDetailLandingActivity.class, intent).setup().get();
        // last, change %, the day's high and the one-month return
        List<String> expected = Arrays.asList("人工智慧", "1751.33", "+0.79%", "1758.34", "8.73%");
        List<String> shown = new ArrayList<>();
        // The text list is rebuilt from scratch each round, so the loop ends only once one screen
        // state shows every expected value; at most 100 rounds of 100 ms looper time plus 30 ms
        // real sleep.
        for (int i = 0; i < 100 && !shown.containsAll(expected); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            shown.clear();
            shownTexts(activity.getWindow().getDecorView(), shown);
        }
        // The message lists what was seen, so a failure shows which values were missing.
        assertTrue(shown.toString(), shown.containsAll(expected));
    }
}
