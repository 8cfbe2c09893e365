/*
 * Covers two behaviours of the news list screen. The first test builds the landing screen, clicks
 * the headline tab and polls until the headline adapter holds news. It then binds the row at
 * position 1 by hand and clicks it, expecting an intent for NewsActivity. The second test stops
 * the replacement server and then sets a quote on a quote label, so the quote request cannot
 * succeed. It waits until the label has unregistered from the quote manager's event bus.
 */
package app.news2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.await;
import static run.Views.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.activity.LandingActivity;
import com.fenmevia.android.activity.NewsActivity;
import com.fenmevia.android.common.widget.label.QuoteInlineLabel;
import com.fenmevia.android.model.data.quote.Quote;
import com.google.android.material.tabs.TabLayout;

import app.news.NewsListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;

import prefs.LocalPreferences;
import server.ReplacementServer;

/** The headline tab of the news tab lists that category from the server; a row opens the article. */
@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

    @Before
    public void startServer() throws IOException {
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView whose adapter is a
     * NewsListAdapter, or null when the tree holds none.
     */
    private static RecyclerView headlineList(View view) {
        // the first category's list comes first
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof NewsListAdapter) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = headlineList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void headlineRowsAreListedAndOpenTheArticle() throws InterruptedException {
        // the market tab was visited before, so the main screen opens on the news tab
        LocalPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isMarketNavigated", true);
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The text match lands on the inner label view, so the loop climbs the parents until it
        // reaches the enclosing TabView that takes the click.
        View tab = find(landing.getWindow().getDecorView(), "頭條");
        while (!(tab instanceof TabLayout.TabView)) tab = (View) tab.getParent();
        tab.performClick();
        RecyclerView list = headlineList(landing.getWindow().getDecorView());
        // Runs up to 100 rounds of 100 ms virtual time plus a 20 ms real sleep, ending as soon as
        // the adapter reports any news.
        for (int i = 0; i < 100 && ((NewsListAdapter) list.getAdapter()).getNewsCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        // the row after the header ad, as the list binds it
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Binding by hand makes the row exist whether or not the RecyclerView laid it out in the
        // test window.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertNotNull(find(row.itemView, "Chip makers rise on strong orders"));
        row.itemView.performClick();
        Intent article = shadowOf(landing).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
    }

    @Test
    public void quoteLabelWhoseQuoteCannotBeFetchedLetsGoOfTheQuoteBus() throws InterruptedException {
        QuoteInlineLabel label = new QuoteInlineLabel(Robolectric.buildActivity(Activity.class).setup().get());
        // Stopping the server before setQuote leaves the label's quote request with nothing to
        // answer it.
        ReplacementServer.stop();
        label.setQuote(new Quote("TWS:2330:STOCK", "2330", 100f, 1f, 1f, 0L, true), true, true);
        de.greenrobot.event.EventBus quotes = MainApplication.getInstance().getReuterCenter().getQuoteManager().getEventBus();
        // The label is already registered right after setQuote; the test then waits for the failed
        // fetch to let it go.
        assertTrue(quotes.isRegistered(label));
        await(() -> !quotes.isRegistered(label));
        assertFalse(quotes.isRegistered(label));
    }
}
