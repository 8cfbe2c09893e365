/*
 * Walks from the headline list into the article pager and checks that paging to its end appends
 * the next page. The landing screen is built under Robolectric against the replacement server.
 * Once the list holds news, the row at position 1 is bound and clicked, and the article screen is
 * built from the intent that click recorded. The pager then jumps to its last page and the test
 * polls until its adapter count grows. The seventh appended page must then render the expected
 * headline.
 */
package app.news2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.find;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenmevia.android.R;
import com.fenmevia.android.activity.LandingActivity;
import com.fenmevia.android.activity.NewsActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import app.news.NewsListAdapter;
import prefs.LocalPreferences;
import server.ReplacementServer;
import run.Host;
import run.Views;

/** A headline row opens a pager over the headline list, which loads the next page near its end. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailPagerFragmentTest {

    @Before
    public void startServer() throws IOException {
        System.setProperty("api.origin", ReplacementServer.start());
        Host.nameTheNetwork();
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /**
     * Runs the main-looper tasks due within 100 ms of virtual time, then sleeps 20 ms of real time
     * so work finishing on other threads can post back. Callers repeat it until their condition
     * holds.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void swipingToTheEndLoadsTheNextPage() throws InterruptedException {
        LocalPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isMarketNavigated", true);
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        idle();
        View screen = landing.getWindow().getDecorView();
        find(screen, v -> v instanceof TabLayout.TabView && Views.texts(v).contains("頭條")).performClick();
        RecyclerView list = (RecyclerView) find(screen, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof NewsListAdapter);
        // Polls at most 100 times, about ten seconds of virtual time, and stops as soon as the
        // adapter reports any news.
        for (int i = 0; i < 100 && ((NewsListAdapter) list.getAdapter()).getNewsCount() == 0; i++) idle();
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Position 1 is used because, as the list test notes, position 0 is the header ad.
        RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(1));
        rows.bindViewHolder(row, 1);
        row.itemView.performClick();

        // The click only records the intent; building NewsActivity from that same intent hands its
        // extras to the article screen.
        NewsActivity article = Robolectric.buildActivity(NewsActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        ViewPager pager = article.findViewById(R.id.main_pager);
        idle();
        String first = NewsDetail2FragmentTest.texts(NewsDetail2FragmentTest.rows(pager.getChildAt(0), "熱門新聞"));
        assertTrue(first, first.contains("Chip makers rise on strong orders"));

        // the list held one or both pages of the headline list; at its end the pager asks for the next page
        int count = pager.getAdapter().getCount();
        pager.setCurrentItem(count - 1);
        for (int i = 0; i < 100 && pager.getAdapter().getCount() == count; i++) idle();
        // the next page's seven articles come after the ones held (a swipe may ask for the page after it too)
        assertTrue(pager.getAdapter().getCount() + " after " + count, pager.getAdapter().getCount() >= count + 7);
        // Index count + 6 is the seventh appended page: with a count of 14 that is index 20.
        pager.setCurrentItem(count + 6);
        idle();
        // The current page is read through the activity's first fragment, which must be the
        // NewsDetailPagerFragment or the cast fails.
        View last = ((NewsDetailPagerFragment) article.getSupportFragmentManager().getFragments().get(0)).getCurrentFragment().getView();
        String shown = NewsDetail2FragmentTest.texts(NewsDetail2FragmentTest.rows(last, "熱門新聞"));
        assertTrue(shown, shown.contains("Home prices climb on demand hopes"));
    }
}
