/*
 * Turns on the video news category, opens its tab on the landing screen and checks two things:
 * that the video rows render, and that clicking one opens a YouTube watch address. Setup resets
 * the PreferenceStore and NewsCategoryManager singletons so the category list is rebuilt for this
 * run. The test edits a copy of the categories and writes it back before the landing screen is
 * built.
 */
package app.news2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.activity.LandingActivity;
import com.fenmevia.android.model.data.NewsCategory;
import com.google.android.material.tabs.TabLayout;
import com.ixvito.library.common.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import app.account.NewsCategoryManager;
import app.news.MixedNewsAdapter;
import prefs.LocalPreferences;
import server.ReplacementServer;
import run.Views;

/** With the video category switched on, its tab lists the videos and a row opens the video on YouTube. */
@RunWith(RobolectricTestRunner.class)
public class VideoNewsFragmentTest {

    @Before
    public void startServer() throws IOException {
        System.setProperty("api.origin", ReplacementServer.start());
        // Nulling the static instance fields makes the next getInstance build a new object, so
        // category settings left by an earlier test in the same process do not carry over.
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        ReflectionHelpers.setStaticField(NewsCategoryManager.class, "instance", null);
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void videoRowsOpenYoutube() throws InterruptedException {
        // switched on as the category settings do
        List<NewsCategory> categories = NewsCategoryManager.Companion.getInstance().getCategoriesCopy();
        categories.stream().filter(c -> c.getSlug().equals("video")).forEach(c -> c.setEnable(true));
        NewsCategoryManager.Companion.getInstance().setCategories(categories);
        LocalPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isMarketNavigated", true);
        // The categories are written before the landing screen is built, so its tabs can include
        // the video tab.
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = landing.getWindow().getDecorView();
        Views.find(screen, v -> v instanceof TabLayout.TabView && Views.texts(v).contains("影音")).performClick();
        RecyclerView list = null;
        // The list is searched again on every round because it may not exist until the video tab's
        // page is created. The loop ends once a MixedNewsAdapter list has any items, or after 100
        // rounds.
        for (int i = 0; i < 100 && (list == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            list = (RecyclerView) Views.find(screen, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof MixedNewsAdapter);
        }

        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        View first = null;
        StringBuilder shown = new StringBuilder();
        // Every position is bound by hand so all rows are checked regardless of what is on screen.
        // The text is collected for the failure message, and the first row showing video 1 is kept
        // for the click.
        for (int p = 0; p < adapter.getItemCount(); p++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(p));
            adapter.bindViewHolder(row, p);
            shown.append(Views.texts(row.itemView));
            if (first == null && Views.texts(row.itemView).contains("Market close video 1")) first = row.itemView;
        }
        assertTrue(shown.toString(), first != null && shown.toString().contains("Market close video 2"));
        first.performClick();
        Intent video = shadowOf(landing).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // startsWith leaves room for further query parameters after the video id.
        assertTrue(video.getDataString(), video.getDataString().startsWith("https://www.youtube.com/watch?v=aBcDeFgHiJk"));
    }
}
