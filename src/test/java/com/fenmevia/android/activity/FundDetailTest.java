package com.fenmevia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.fenmevia.android.R;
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

/** E5: a fund opened from a list shows its name, the server's latest NAV and its returns beside its benchmark's. */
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

        // E5: the performance tab's one-month row sets the fund's return beside its benchmark's own
        View month = SymbolTabsTest.openTab(activity, "績效表現", "1月");
        View row = (View) month.getParent();
        assertEquals("3.20%", ((TextView) row.findViewById(R.id.fund_performance_item_performance)).getText().toString());
        assertEquals("2.50%", ((TextView) row.findViewById(R.id.fund_performance_item_index_return)).getText().toString());
    }
}
