/*
 * Runs the main screen's first-launch prompts and the links handed to it at start under
 * Robolectric against the replacement server. The first test answers the push prompt, follows the
 * campaign dialog to its article, then checks that a second launch asks neither again. The second
 * starts from LaunchActivity with a deep link and a launch link and checks both open over the main
 * screen. Setup resets three first-run flags in LocalPreferences.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.find;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.LandingActivity;
import com.fenmevia.android.activity.LaunchActivity;
import com.fenmevia.android.activity.NewsActivity;
import com.fenmevia.android.activity.WebActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvito.library.common.PreferenceStore;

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

/** The main screen's first-run prompts, and a link handed to the app at start. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void startServer() throws IOException {
        System.setProperty("api.origin", ReplacementServer.start());
        // the main screen's preferences object outlives a test's application: start as on a first launch
        LocalPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("campaignReadDone", false);
        LocalPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isMarketNavigated", false);
        LocalPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("LandingFragment", false);
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /**
     * Advances the main looper in 100 ms steps, rounding up, with a 20 ms real sleep each step:
     * run(200) takes two steps and run(250) three.
     */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The showing dialog whose title (or else message) begins with this text, if any. */
    private static Dialog shown(String title) {
        // Only dialogs still showing count, and a title view is tried before the message, so a
        // dialog whose title doesn't match is skipped even if its message does.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.dialog_title);
            if (text == null) text = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && text != null && text.getText().toString().startsWith(title)) return dialog;
        }
        return null;
    }

    @Test
    public void firstRunAsksForPushOnceThenShowsTheCampaign() throws InterruptedException {
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        run(200);
        // the tooltip balloon shows over the tab row
        assertTrue(WindowManagerGlobal.getInstance().getWindowViews().stream().anyMatch(window -> window.isShown()
                && find(window, v -> v.getClass().getName().startsWith("com.skydoves.balloon")) != null));
        String pushTitle = landing.getString(R.string.push_notification_config_dialog_title);
        shown(pushTitle).findViewById(R.id.dialog_negative).performClick();
        // Declining the push prompt still records that it was answered, which keeps it from
        // showing on the next launch.
        assertTrue(PreferenceStore.getInstance().getBoolean("PUSH_NOTIFICATION_HAS_SET", "persistentFile", false));

        // the campaign the remote config names shows its message
        Dialog campaign = null;
        // The campaign dialog may appear later, so the loop polls up to 50 times, running 100 ms
        // of looper each time.
        for (int i = 0; i < 50 && (campaign = shown("Read paid news free this week.")) == null; i++) run(100);
        // with its image, and its button opens the campaign's article
        assertTrue(find(campaign.getWindow().getDecorView(), v -> v instanceof SimpleDraweeView && v.isShown()) != null);
        ((AlertDialog) campaign).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        Intent article = shadowOf(landing).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(5300104, article.getIntExtra("extra.key.news.id", 0));

        // next time the app opens, neither asks again
        Robolectric.buildActivity(LandingActivity.class).setup();
        run(2000);
        assertNull(shown(pushTitle));
        assertNull(shown("Read paid news free this week."));
    }

    @Test
    public void linksHandedInAtStartOpenOverTheMainScreen() throws InterruptedException {
        // Marking the push prompt as already answered keeps it out of the screens this test opens.
        PreferenceStore.getInstance().putBoolean("PUSH_NOTIFICATION_HAS_SET", "persistentFile", true);
        Intent start = new Intent(MainApplication.getInstance(), LaunchActivity.class)
                .putExtra("extra.key.deep.link.url", Uri.parse("examplenews://news/newsdetail?newsid=5300100"))
                .putExtra("extra.key.launch.link", "https://www.news-portal.example/event");
        Activity splash = Robolectric.buildActivity(LaunchActivity.class, start).setup().get();
        Intent next = null;
        // The splash may start the main screen only later, so this polls up to 100 times, 100 ms
        // of looper each, for the intent it starts.
        for (int i = 0; i < 100 && (next = shadowOf(splash).getNextStartedActivity()) == null; i++) run(100);
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());

        Activity landing = Robolectric.buildActivity(LandingActivity.class, next).setup().get();
        // Started intents come back in the order they were started, so the launch link's web page
        // must open before the deep-linked article.
        Intent web = shadowOf(landing).getNextStartedActivity();
        Intent article = shadowOf(landing).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.news-portal.example/event", web.getStringExtra("WebViewUrlTag"));
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(5300100, article.getIntExtra("extra.key.news.id", 0));
    }
}
