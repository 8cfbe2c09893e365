/*
 * Checks the fund detail screen against a replacement server. Opened for fund "F0001", it shows
 * the fund's name and the NAV "12.5000", and its performance tab's one-month row shows the fund's
 * return and its benchmark's. A second test signs in, stars the fund into a watch-list group
 * through the picker dialog and unstars it. It then reloads the groups from the server and checks
 * that the fund is gone. tearDown signs out and clears the shared PortfolioRepository, which the
 * star test fills.
 */
package com.fenmevia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.account.UserSession;
import app.data.cache.PortfolioRepository;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.common.constant.SecurityType;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.ReplacementServer;
import run.DemoMember;
import run.Views;

/** A fund opened from a list shows its name, the server's latest NAV and its returns beside its benchmark's; its star adds it to a watch-list group and takes it out. */
@RunWith(RobolectricTestRunner.class)
public class FundDetailTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void tearDown() {
        UserSession.INSTANCE.saveLoginState(null, null);
        PortfolioRepository.getInstance().clear();
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    @Test
    public void showsNav() throws Exception {
        // A bare Activity acts as the caller, so the intent startFundDetailFromId records on it
        // can be captured and used to build the screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FundDetailActivity.Companion.startFundDetailFromId(from, "F0001", false, "Global Tech Fund");
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(FundDetailActivity.class, intent).setup().get();
        List<String> shown = new ArrayList<>();
        // Polls at most 100 rounds of 100 ms looper time plus 30 ms real sleep, collecting all
        // shown texts afresh each round until the NAV appears.
        for (int i = 0; i < 100 && !shown.contains("12.5000"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            shown.clear();
            Views.texts(activity.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.contains("Global Tech Fund"));
        assertTrue(shown.contains("12.5000"));

        // The performance tab's one-month row sets the fund's return beside its benchmark's own
        View month = SymbolTabsTest.openTab(activity, "績效表現", "1月");
        // The label's parent is taken as the one-month row, and both percentage cells are read
        // inside it so that other months' cells are not matched.
        View row = (View) month.getParent();
        assertEquals("3.20%", ((TextView) row.findViewById(R.id.fund_performance_item_performance)).getText().toString());
        assertEquals("2.50%", ((TextView) row.findViewById(R.id.fund_performance_item_index_return)).getText().toString());
    }

    @Test
    public void starAddsToAGroupAndRemoves() throws Exception {
        DemoMember.signIn("fundstar@example.com");
        PortfolioRepository groups = PortfolioRepository.getInstance();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FundDetailActivity.Companion.startFundDetailFromId(from, "F0001", false, "Global Tech Fund");
        Activity activity = Robolectric.buildActivity(FundDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View star = activity.findViewById(R.id.title_bar_img_right);
        // Waits until the four groups are loaded, so the picker the star opens can list them.
        Views.await(() -> groups.getPortfolioGroups().size() == 4);

        star.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Chooses the second list entry (index 1) before confirming with the positive button.
        shadowOf(picker).clickOnItem(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The star's selected state is how the screen shows that the fund is held.
        Views.await(star::isSelected);
        assertTrue(star.isSelected());

        star.performClick();
        Views.await(() -> !star.isSelected());
        assertFalse(star.isSelected());
        // the server's groups, read again, no longer hold the fund
        groups.clear();
        MainApplication.getInstance().getMemberServiceCenter().getPortfolioManager().getPortfolio(null, SecurityType.ALL, "test");
        Views.await(() -> groups.getPortfolioGroups().size() == 4);
        assertEquals(4, groups.getPortfolioGroups().size());
        assertFalse(groups.isInPortfolio("F0001"));
    }
}
