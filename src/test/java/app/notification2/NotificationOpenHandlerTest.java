/*
 * Simulates push notifications and follows the screens they start. The open helper delivers a push
 * with a given additionalData object and checks that the application started LandingActivity. It
 * builds that activity from the intent, runs the main looper and returns the next screen started,
 * so each call consumes the intents of one push. Typed pushes must reach the article, web page or
 * hashtag screen, carrying their id, address, title or tag as extras. A push with only a launch
 * address goes through LaunchActivity with the news tab position, and the landing screen then
 * opens the address in WebActivity.
 */
package app.notification2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenmevia.android.activity.HashTagPostsActivity;
import com.fenmevia.android.activity.LandingActivity;
import com.fenmevia.android.activity.LaunchActivity;
import com.fenmevia.android.activity.NewsActivity;
import com.fenmevia.android.activity.WebActivity;
import com.onesignal.OneSignal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import home.MainTab;

import server.ReplacementServer;

/** A push the user opens brings up the main screen, which opens the push's article, page or hashtag. */
@RunWith(RobolectricTestRunner.class)
public class NotificationOpenHandlerTest {

    @Before
    public void startServer() throws IOException {
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /** Delivers the push as the push service would and returns the screen the main screen then starts. */
    private static Intent open(String additionalData) throws Exception {
        // The JSON is built by concatenation, so additionalData must itself be a valid JSON object
        // literal.
        OneSignal.deliverPush("{\"title\":\"Markets\",\"body\":\"Chip makers rise\",\"additionalData\":" + additionalData + "}");
        // Read from the application's shadow because the push is delivered outside any activity.
        Intent landing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), landing.getComponent().getClassName());
        Robolectric.buildActivity(LandingActivity.class, landing).setup();
        // idle runs only tasks already due, so the target screen has to be started without further
        // delay.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushesOpenTheirArticlePageAndHashtag() throws Exception {
        Intent article = open("{\"type\":\"news\",\"newsId\":5300100}");
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
        // The default 0 makes a missing extra fail rather than match.
        assertEquals(5300100, article.getIntExtra("extra.key.news.id", 0));

        Intent page = open("{\"type\":\"link\",\"uri\":\"https://www.example.com/event\",\"title\":\"Event\"}");
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com/event", page.getStringExtra("WebViewUrlTag"));

        Intent hashtag = open("{\"type\":\"hashtag\",\"to\":\"#ETF\"}");
        assertEquals(HashTagPostsActivity.class.getName(), hashtag.getComponent().getClassName());
        assertEquals("#ETF", hashtag.getStringExtra("extra.key.hash.tag"));
    }

    @Test
    public void linkPushKeepsTheQueryOfItsAddressAndItsTitle() throws Exception {
        // The query string with its & and the ampersand in the title check that neither is cut or
        // escaped on the way into the extras.
        Intent page = open("{\"type\":\"link\",\"uri\":\"https://www.example.com/event?id=7&lang=en\",\"title\":\"Q&A day\"}");
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com/event?id=7&lang=en", page.getStringExtra("WebViewUrlTag"));
        assertEquals("Q&A day", page.getStringExtra("WebViewTitleTag"));
    }

    @Test
    public void pushOfNoKnownTypeOpensTheNewsTabAndItsLaunchPage() throws Exception {
        OneSignal.deliverPush("{\"title\":\"Markets\",\"launchURL\":\"https://www.example.com/promo\"}");
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        // The default -1 keeps a missing extra from passing as a valid tab position.
        assertEquals(MainTab.NEWS.getPosition(), launch.getIntExtra("extra.target.tab.fragment.position", -1));
        Activity splash = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        Intent landing = null;
        // The splash screen may hand over after a delay, so up to 100 rounds of virtual and real
        // time are allowed before the loop gives up with a null intent.
        for (int i = 0; i < 100 && landing == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            landing = shadowOf(splash).getNextStartedActivity();
        }
        Robolectric.buildActivity(LandingActivity.class, landing).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com/promo", page.getStringExtra("WebViewUrlTag"));
    }
}
