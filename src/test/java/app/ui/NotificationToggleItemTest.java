/*
 * Checks the push notification setting under Robolectric against a replacement server. The main
 * screen's first-run opt-in dialog subscribes the device, and the settings screen reached from the
 * avatar shows that state on its switch, where a tap unsubscribes. With system notifications
 * blocked, the switch instead opens this app's system details page. Before each test the push
 * SDK's subscription is turned off and "isMarketNavigated" is set true, so every run starts from
 * the same state. settingsToggle joins the two screens: it clicks the avatar, checks the recorded
 * intent and builds SettingActivity from it by hand.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.fenmevia.android.R;
import com.fenmevia.android.activity.LandingActivity;
import com.fenmevia.android.activity.SettingActivity;
import com.onesignal.OneSignal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import prefs.LocalPreferences;
import server.ReplacementServer;

/** The first-run opt-in turns push on; the settings row shows it and turns it off. */
@RunWith(RobolectricTestRunner.class)
public class NotificationToggleItemTest {

    @Before
    public void startServer() throws IOException {
        System.setProperty("api.origin", ReplacementServer.start());
        // the push stand-in's choice outlives a test's application: start unsubscribed, on the news tab
        OneSignal.setSubscription(false);
        LocalPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isMarketNavigated", true);
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /**
     * Depth-first search for the first on-screen view with the given id. Any subtree that is not
     * shown is skipped whole, so a same-id view in a hidden tab is never returned, and the result
     * is null when none is shown.
     */
    private static View shown(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Reads the push SDK's current subscription flag, which the dialog and the switch are expected
     * to change.
     */
    private static boolean subscribed() {
        return OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getSubscribed();
    }

    /** Taps the avatar on the main screen and returns the push row's switch in the settings it opens. */
    private static SwitchCompat settingsToggle(Activity landing) {
        // If the avatar is not on screen, shown returns null and this line fails with a
        // NullPointerException instead of an assertion.
        shown(landing.getWindow().getDecorView(), R.id.title_bar_img_left).performClick();
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Runs the tasks posted during setup so the switch holds its bound state before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return settings.findViewById(R.id.item_menu_general_toggle_button);
    }

    @Test
    public void firstRunOptInTurnsPushOnAndTheSettingsToggleTurnsItOff() {
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the opt-in is the app's own dialog (the campaign's may show beside it)
        Dialog optIn = null;
        // Keeps the last shown dialog that contains a dialog_title view. If none does, optIn stays
        // null and the next line throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.findViewById(R.id.dialog_title) != null) optIn = dialog;
        assertTrue(optIn.isShowing());
        assertEquals("開啟推播通知", ((TextView) optIn.findViewById(R.id.dialog_title)).getText().toString());
        optIn.findViewById(R.id.dialog_positive).performClick();
        // Read with no looper idle after the click, so the subscription must change within the
        // click itself.
        assertTrue(subscribed());

        SwitchCompat toggle = settingsToggle(landing);
        // push is on: the row shows it on at its first showing too
        assertTrue(toggle.isChecked());
        toggle.performClick();
        // Also read right after the click, without running the looper.
        assertFalse(subscribed());
    }

    @Test
    public void withNotificationsBlockedTheToggleSendsToTheAppSettings() {
        // Notifications are blocked before the main screen is built, so every screen in this test
        // starts with them off.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SwitchCompat toggle = settingsToggle(landing);
        // The switch starts off, matching the unsubscribed state set in startServer.
        assertFalse(toggle.isChecked());
        toggle.performClick();
        // Robolectric queues started intents for the whole process, so reading through landing
        // also returns the one the settings screen started. The avatar's intent was already taken
        // in settingsToggle.
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The data URI is "package:" followed by this app's package name, which is how the app
        // details settings action names the app to show.
        assertEquals("package:com.fenmevia.android", next.getDataString());
    }
}
