/*
 * Checks the watch-list action on a stock's detail screen against a local server, both signed in
 * and signed out. setUp clears the shared portfolio cache and marks the session signed out, so
 * each test starts from nothing. The signed-in test then fetches the profile and portfolio as the
 * app does on coming to the foreground, and waits until four groups are cached before opening the
 * screen. Adding picks the second group in a dialog; after each change the action's text, the
 * latest toast and the cache's membership are checked.
 */
package com.fenmevia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.await;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.common.constant.SecurityType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.account.UserSession;
import app.data.cache.PortfolioRepository;
import server.ReplacementServer;
import run.DemoMember;

/** From a stock's detail, the signed-in member adds it to a chosen watch-list group and removes it again. */
@RunWith(RobolectricTestRunner.class)
public class SymbolPortfolioTest {
    /**
     * Key of the stock under test, in the market:code:type form that startSymbolDetail takes.
     */
    static final String MEDIATEK = "TWS:2454:STOCK";

    @Before
    public void setUp() throws Exception {
        System.setProperty("api.origin", ReplacementServer.start());
        PortfolioRepository.getInstance().clear();
        // Marks the shared session signed out, so the signed-out test needs no extra step.
        UserSession.INSTANCE.setLoggedIn(false);
    }

    @After
    public void tearDown() {
        UserSession.INSTANCE.performLogout();
        PortfolioRepository.getInstance().clear();
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /** Opens MediaTek's detail as a list row does, until its action bar shows. */
    static Activity open() throws Exception {
        // Started on the application, as a list row does, so the intent comes from the
        // application's shadow.
        SymbolDetailLandingActivity.startSymbolDetail(MainApplication.getInstance(), MEDIATEK, "聯發科");
        Intent intent = shadowOf(MainApplication.getInstance()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(SymbolDetailLandingActivity.class, intent).setup().get();
        TextView action = activity.findViewById(R.id.post_bar_action_text);
        // The action text is only filled once the screen has loaded; waiting for it means a click
        // on the bar reaches a ready screen.
        await(() -> action.isShown() && action.getText().length() > 0);
        return activity;
    }

    @Test
    public void addsToTheChosenGroupAndRemoves() throws Exception {
        DemoMember.signIn("demo@example.com");
        // what the app does when it comes to the foreground signed in
        PortfolioRepository groups = PortfolioRepository.getInstance();
        MainApplication.getInstance().getMemberServiceCenter().getUserManager().getUserProfile("test", "fenmevia,driver,video");
        MainApplication.getInstance().getMemberServiceCenter().getPortfolioManager().getPortfolio(null, SecurityType.ALL, "test");
        // The screen is opened only once the cache holds all four groups and the session reports
        // signed in, so the action's first text reflects a signed-in member with groups.
        await(() -> groups.getPortfolioGroups().size() == 4 && UserSession.INSTANCE.isLoggedIn());
        Activity activity = open();
        TextView action = activity.findViewById(R.id.post_bar_action_text);
        assertEquals("加入自選", action.getText().toString());

        ((android.view.View) action.getParent()).performClick();
        // The click opens a group picker. Item 1 is the second group, which the cache reports
        // under id "2" below.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker).clickOnItem(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "移除自選".contentEquals(action.getText()));
        assertEquals("已加入自選", ShadowToast.getTextOfLatestToast());
        // The stock must be in the chosen group only, not in group "1".
        assertTrue(groups.isSymbolInGroup("2", MEDIATEK));
        assertFalse(groups.isSymbolInGroup("1", MEDIATEK));

        ((android.view.View) action.getParent()).performClick();
        // A second click removes the stock straight away; no picker is handled on this path.
        await(() -> "加入自選".contentEquals(action.getText()));
        assertEquals("已移除自選", ShadowToast.getTextOfLatestToast());
        assertFalse(groups.isSymbolInGroup("2", MEDIATEK));
    }

    @Test
    public void signedOutTheStarOpensLogin() throws Exception {
        // setUp left the session signed out, so clicking the bar starts login instead of opening a
        // picker.
        Activity activity = open();
        ((android.view.View) activity.findViewById(R.id.post_bar_action_text).getParent()).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
