/*
 * Drives the search screen against a local API server whose origin is passed as a system property.
 * One test types a keyword and waits for the auto-complete list to show a symbol together with its
 * market line. The other scrolls the landing list until the first top-investor row exists, taps
 * it, and checks the activity that tap starts. Each test builds its own SearchActivity, while
 * setup and teardown only start and stop the server and clear the property.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.await;
import static run.Views.texts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevia.android.R;
import com.fenmevia.android.activity.MyAssetDetailActivity;
import com.fenmevia.android.activity.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import server.ReplacementServer;

/**
 * A keyword typed on the search landing lists the matching symbols from the server. The landing lists
 * the top investors by one-year return, and one opens that investor's asset detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAllFragmentTest {

    @Before
    public void startServer() throws IOException {
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    @Test
    public void keywordListsMatchingSymbols() throws Exception {
        Activity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_input_field)).setText("2330");
        View results = activity.findViewById(R.id.auto_complete_recycler_view);
        // await polls until the results' text includes the symbol name. The assertion then repeats
        // the check so that a failure prints the full text.
        await(() -> texts(results).contains("台積電"));
        // the row's market and exchange
        assertTrue(texts(results), texts(results).contains("台積電") && texts(results).contains("台股 - 上市"));
    }

    @Test
    public void hotDriverOpensAssetDetail() throws Exception {
        Activity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView landing = activity.findViewById(R.id.recycler_view);
        // Up to 100 rounds, each giving the looper 50 ms and sleeping 50 ms of real time. Every
        // round scrolls to the last adapter position; the max with 0 keeps the position at 0 while
        // the adapter is still empty.
        for (int i = 0; i < 100 && activity.findViewById(R.id.driver_one) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            // the investors come last, below the rows the small test window shows
            landing.scrollToPosition(Math.max(0, landing.getAdapter().getItemCount() - 1));
        }
        View first = activity.findViewById(R.id.driver_one);
        assertEquals("Tech Rider", ((TextView) first.findViewById(R.id.driver_name_tv)).getText().toString());
        first.performClick();
        // The application's shadow records started activities, so the intent the click produced
        // can be read back here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyAssetDetailActivity.class.getName(), next.getComponent().getClassName());
        // The investor's id must arrive as this extra for the detail screen.
        assertEquals("D1002", next.getStringExtra("extra.key.driver.id"));
    }
}
