package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.InterfaceSettingActivity;
import com.fenmevia.android.activity.LandingActivity;
import com.fenmevia.android.activity.LoginActivity;
import com.fenmevia.android.activity.SettingActivity;
import com.fenmevia.android.activity.WebActivity;
import com.fenmevia.android.common.widget.AvatarImageView;
import com.fenmevia.android.model.data.user.UserLevel;
import com.fenmevia.android.network.manager.fenmevia.manager.SubscriptionManager;
import com.ixvito.library.common.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import app.account.UserSession;
import server.ReplacementServer;

/** The settings screen, reached from the main screen's avatar, signed out and signed in. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Before
    public void startServer() throws IOException {
        System.setProperty("api.origin", ReplacementServer.start());
        // the session object outlives a test's application: start signed out
        UserSession.INSTANCE.performLogout();
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /**
     * Searches depth-first in child order and returns the view itself when it matches, so the
     * first match is the one earliest in that order; returns null when the tree holds none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The menu row showing the text, as the list binds it; null when the menu has none. */
    private static View row(Activity settings, int text) {
        // Each row is built fresh with a null convertView rather than read from the list's
        // children, so the lookup does not depend on which rows the list has laid out, and clicks
        // go to the listeners the adapter set on this fresh view.
        ListView list = settings.findViewById(R.id.menu_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView label = row.findViewById(R.id.item_menu_general_text);
            // Rows without the general text id fall back to their first TextView in find's search
            // order.
            if (label == null) label = find(row, TextView.class);
            if (label != null && settings.getString(text).contentEquals(label.getText())) return row;
        }
        return null;
    }

    /**
     * Once registered on the free-trial manager's event bus, it keeps the last EventSendMessage
     * handed to onEvent, and stays null when none arrives.
     */
    public static class Trial {
        SubscriptionManager.EventSendMessage answer;

        public void onEvent(SubscriptionManager.EventSendMessage event) {
            answer = event;
        }
    }

    private static Activity start(Intent intent) throws InterruptedException {
        // setup brings the activity up; the 20 rounds then advance the main looper by 100 ms each,
        // 2 s in all, with 50 ms real sleeps so work on other threads can post its results back.
        Activity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return activity;
    }

    @Test
    public void signedOutSettingsShowTheMenuAndSendToLogin() throws InterruptedException {
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        find(landing.getWindow().getDecorView(), AvatarImageView.class).performClick();
        // The intent recorded from the avatar click starts the settings screen, so the route the
        // app itself takes is checked.
        Activity settings = start(shadowOf(landing).getNextStartedActivity());

        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_user_not_login_container).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.setting_user_service_container).getVisibility());
        for (int text : new int[]{R.string.setting_member_center, R.string.setting_user_interface_setup, R.string.menu_title_copyright, R.string.menu_title_about, R.string.menu_title_feedback}) {
            assertTrue(settings.getString(text), row(settings, text) != null);
        }
        assertEquals(null, row(settings, R.string.menu_title_logout));

        settings.findViewById(R.id.setting_user_not_login_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionIsRenewedForTheFreeProfileAndLogoutClearsIt() throws InterruptedException {
        // A session of the data set whose token has expired
        UserSession.INSTANCE.updateToken("demo-session-expired");
        // The subscriber is registered before the activity starts so it can catch the trial event
        // sent while the profile loads.
        Trial trial = new Trial();
        MainApplication.getInstance().getFenmeviaCenter().getFreeTrialManager().getEventBus().register(trial);
        Activity settings = start(new Intent(MainApplication.getInstance(), SettingActivity.class));

        assertEquals("Demo User", ((TextView) settings.findViewById(R.id.setting_user_name)).getText().toString());
        // A token different from the expired one shows the session was renewed while the screen
        // loaded.
        assertNotEquals("demo-session-expired", UserSession.INSTANCE.getToken());
        // the demo member holds no product: a free user, with the limits its subscription summary sets
        assertEquals(UserLevel.Free, UserSession.INSTANCE.getUserLevel());
        assertEquals("5", ((TextView) settings.findViewById(R.id.setting_user_service_tag_limit_count_tv)).getText().toString());
        assertEquals("80", ((TextView) settings.findViewById(R.id.setting_user_service_portfolio_limit_count_tv)).getText().toString());
        // the free-trial check ran for the profile: a member who never held a product may try level2
        assertTrue(trial.answer.isSuccess() && trial.answer.ability.canUseTrial());

        // Log out from the menu, confirming
        row(settings, R.string.menu_title_logout).performClick();
        // The latest dialog is the logout confirmation, and idling the looper after its positive
        // button lets the screen show its signed-out state.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserSession.INSTANCE.hasToken());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_user_not_login_container).getVisibility());
        assertEquals(null, row(settings, R.string.menu_title_logout));
    }

    @Test
    public void interfaceSettingsStoreAndApplyTheTheme() throws InterruptedException {
        Activity settings = start(new Intent(MainApplication.getInstance(), SettingActivity.class));
        row(settings, R.string.setting_user_interface_setup).performClick();
        // The interface screen is built from the intent the menu row started, as the app would
        // open it.
        Activity screen = Robolectric.buildActivity(InterfaceSettingActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(screen.findViewById(R.id.theme_mode_system).isSelected());

        screen.findViewById(R.id.theme_mode_dark).performClick();
        assertTrue(screen.findViewById(R.id.theme_mode_dark).isSelected());
        // The defaults passed to getInt differ from the expected values, 2 here and 0 after reset,
        // so each assertion passes only if a value was stored: dark stores 0 and the system theme
        // stores 2.
        assertEquals(0, PreferenceStore.getInstance().getInt("THEME", "persistentFile", 2));
        // Choosing dark also applies it at once through AppCompatDelegate.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // reset goes back to the system theme
        screen.findViewById(R.id.title_bar_tv_right).performClick();
        assertTrue(screen.findViewById(R.id.theme_mode_system).isSelected());
        assertEquals(2, PreferenceStore.getInstance().getInt("THEME", "persistentFile", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void aboutShowsTheVersionAndCopiesTheDeviceIdAndCopyrightShowsItsText() throws InterruptedException {
        // The device id is set before the screen starts, so the copied text has a known value.
        Settings.Secure.putString(MainApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Activity settings = start(new Intent(MainApplication.getInstance(), SettingActivity.class));
        row(settings, R.string.menu_title_about).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.0.0(1)", ((TextView) settings.findViewById(R.id.about_app_version_secondary_text)).getText().toString());
        settings.findViewById(R.id.about_device_id_container).performClick();
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("device-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        settings.findViewById(R.id.title_bar_img_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(settings, R.string.menu_title_copyright).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) settings.findViewById(R.id.copyright_content)).getText().length() > 0);
    }

    @Test
    public void quickLinksAndFeedbackOpenTheirPages() throws InterruptedException {
        // Signed in
        UserSession.INSTANCE.updateToken("demo-session-expired");
        Activity settings = start(new Intent(MainApplication.getInstance(), SettingActivity.class));
        ListView list = settings.findViewById(R.id.menu_list);
        // Item 0 of the menu is the view holding the like-app, share and upgrade containers.
        View links = list.getAdapter().getView(0, null, list);

        links.findViewById(R.id.like_app_container).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.fenmevia.android", shadowOf(settings).getNextStartedActivity().getDataString());

        links.findViewById(R.id.share_container).performClick();
        // The started intent wraps the share intent under EXTRA_INTENT, so the shared text is read
        // from the inner intent.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("utm_campaign=share"));

        row(settings, R.string.menu_title_feedback).performClick();
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback URL carries Build.MODEL, so the assertion follows whatever model the test
        // runtime reports.
        assertTrue(feedback.getStringExtra("WebViewUrlTag").contains("model: " + Build.MODEL));

        // The upgrade link and the member-center row both open WebActivity and are told apart by
        // their URL paths.
        links.findViewById(R.id.setting_user_upgrade_container).performClick();
        assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra("WebViewUrlTag").contains("/member/subscription-upplus"));
        row(settings, R.string.setting_member_center).performClick();
        assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra("WebViewUrlTag").contains("/member/membership"));
    }
}
