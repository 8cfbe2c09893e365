/*
 * Checks that a confirmed fund filter choice outlives its screen. The dividend switch is turned on
 * and confirmed, and the test expects a second FundFilterActivity, built afterwards in the same
 * test, to show it on. dividend looks the switch up inside the dividend row's container, so that
 * row's switch is the one read.
 */
package com.fenmevia.android.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import androidx.appcompat.widget.SwitchCompat;
import com.fenmevia.android.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.ReplacementServer;

/** A confirmed fund filter choice is kept app-wide: the next filter screen starts from it. */
@RunWith(RobolectricTestRunner.class)
public class FundFilterActivityTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    static SwitchCompat dividend(Activity activity) {
        return activity.findViewById(R.id.fund_market_filter_has_dividend_container).findViewById(R.id.fund_market_filter_switch);
    }

    @Test
    public void confirmedChoiceOpensAgain() {
        Activity first = Robolectric.buildActivity(FundFilterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The switch starts off, so an on state later can only come from the confirmed choice.
        assertFalse(dividend(first).isChecked());
        dividend(first).performClick();
        first.findViewById(R.id.button_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm tap closes the screen, which marks the choice as applied.
        assertTrue(first.isFinishing());

        // A new instance shares no views or fields with the first, so the checked switch must come
        // from where the confirmed choice is stored.
        Activity again = Robolectric.buildActivity(FundFilterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dividend(again).isChecked());
    }
}
