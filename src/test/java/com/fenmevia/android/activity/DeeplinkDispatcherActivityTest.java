/*
 * Checks that view intents for the app's custom scheme and for its web article links resolve to
 * DeeplinkDispatcherActivity, and that the dispatcher starts the matching screen with its extras.
 * open asserts that the manifest routes the link to the dispatcher, runs the dispatcher through
 * setup and returns the first intent it started. For the web link a second started intent, for the
 * main screen, is read next, and an "applink/click/<id>" message is expected under the Analytics
 * log tag.
 */
package com.fenmevia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A link the system hands to the app opens its screen, a web link to an article over the main screen (and is counted). */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkDispatcherActivityTest {

    private static Intent open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity matches against the manifest's intent filters, so this fails when the
        // link's scheme or host, or the browsable category, is not declared for the dispatcher.
        assertEquals(DeeplinkDispatcherActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Robolectric.buildActivity(DeeplinkDispatcherActivity.class, view).setup();
        // Started intents come back oldest first; only the first is taken here, and any later one
        // stays queued for the caller.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void linksOpenTheirScreens() {
        Intent article = open("examplenews://news/newsdetail?newsid=5300101");
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
        // The query's newsid arrives as an int extra; the default 0 would show the extra was
        // missing.
        assertEquals(5300101, article.getIntExtra("extra.key.news.id", 0));

        Intent search = open("examplenews://news/search?keyword=chip");
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("chip", search.getStringExtra("extra.key.search.keyword"));

        // the article opens over the main screen
        article = open("https://m.news-site.example/news/id/5300102?utm_source=App");
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(5300102, article.getIntExtra("extra.key.news.id", 0));
        // The next queued intent from the same open, started after the article's.
        Intent landing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), landing.getComponent().getClassName());
        // The app-link open reaches analytics
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("applink/click/5300102")));
    }
}
