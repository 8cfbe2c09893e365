/*
 * Tests the headline list's NewsListAdapter against a replacement server, whose start value sits
 * in the api.origin property during each test. One test feeds a page straight to the adapter and
 * checks that duplicate titles collapse. The other opens the landing screen, switches to the 頭條
 * tab and waits for news. It then binds every row itself to check that the banner and native ad
 * rows hold no ad and take no space, and that the row count adds up.
 */
package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.find;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.R;
import com.fenmevia.android.common.constant.NewsTab;
import com.fenmevia.android.model.data.news.News;
import com.fenmevia.android.activity.LandingActivity;
import com.fenmevia.android.fragment.news.widget.HeaderBannerAdVH;
import com.fenmevia.android.fragment.news.widget.NativeAdVH;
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
import java.util.ArrayList;

import prefs.LocalPreferences;
import server.ReplacementServer;

/** The headline list's ad rows, when no ad loads, leave the news rows showing and take no space. */
@RunWith(RobolectricTestRunner.class)
public class NewsListAdapterAdTest {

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
    public void newsOfOneTitleTwiceInAPageIsListedOnce() {
        // Built from the application context with no activity, so only the adapter's list logic
        // runs.
        NewsListAdapter adapter = new NewsListAdapter(RuntimeEnvironment.getApplication(), NewsTab.TW_STOCK);
        ArrayList<Object> page = new ArrayList<>();
        // The two News objects are separate instances that share only their title, so a count of 1
        // shows the second is dropped by title.
        for (int i = 0; i < 2; i++) {
            News news = new News();
            news.setTitle("台股收紅");
            page.add(news);
        }
        adapter.updateNewsList(page, RuntimeEnvironment.getApplication());
        assertEquals(1, adapter.getNewsCount());
    }

    private static RecyclerView headlineList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof NewsListAdapter) return (RecyclerView) view;
        // The loop condition ends at once for views that are not ViewGroups, so leaves fall
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = headlineList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void failedAdsTakeNoSpaceBetweenTheHeadlines() throws InterruptedException {
        // The flag is stored before the activity is built, so it is already in place when
        // LandingActivity starts.
        LocalPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isMarketNavigated", true);
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // find returns the view carrying the 頭條 text. The loop climbs its parents to the enclosing
        // TabView, whose click selects the tab.
        View tab = find(landing.getWindow().getDecorView(), "頭條");
        while (!(tab instanceof TabLayout.TabView)) tab = (View) tab.getParent();
        tab.performClick();
        RecyclerView list = headlineList(landing.getWindow().getDecorView());
        NewsListAdapter news = (NewsListAdapter) list.getAdapter();
        // Waits until the adapter holds news, for at most 100 passes of 100 ms looper time plus 20
        // ms of real sleep.
        for (int i = 0; i < 100 && news.getNewsCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        // a free reader gets the banner on top and a native ad in the fifth row, between the news
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        int natives = 0;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Each position gets its own freshly bound holder, so every row is checked whether or
            // not it would be laid out.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(row, position);
            // Idling right after the bind runs any work the bind posted to the main looper before
            // this holder is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (row instanceof HeaderBannerAdVH) {
                assertEquals(0, position);
                // An empty ad view means no banner was placed in the top row.
                assertEquals(0, ((HeaderBannerAdVH) row).getAdView().getChildCount());
            } else if (row instanceof NativeAdVH) {
                natives++;
                // GONE, not INVISIBLE, is what keeps a failed native ad from leaving a gap between
                // headlines.
                assertEquals(View.GONE, row.itemView.findViewById(R.id.custom_ad_view).getVisibility());
            }
        }
        // The adapter's rows must be exactly its news, its native ad rows and one banner. For
        // example, 20 news and 3 native ads give 24 rows.
        assertTrue(natives > 0 && news.getNewsCount() + natives + 1 == adapter.getItemCount());
    }
}
