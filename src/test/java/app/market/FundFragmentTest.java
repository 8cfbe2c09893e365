/*
 * Drives the landing screen through Robolectric against a replacement server, whose start value is
 * held in the api.origin property for each test. openFundSection selects the second navigator tab,
 * clicks the 基金 entry and polls until the fund list's rows include 主題指數. fundList finds that list
 * by its adapter type, and rows binds every position through row to read all texts, off-screen
 * ones included. The test then checks the row order and the hot sellers' daily return, and that
 * the first row's button starts FundActivity.
 */
package app.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.findShown;
import static run.Views.texts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.LandingActivity;
import com.fenmevia.android.fragment.market.fragment.marketV20.sub.FundActivity;
import com.google.android.material.tabs.TabLayout;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.ReplacementServer;

/** The market tab's fund section lists the fund ranking, the hot-selling funds and the theme indexes; a category opens its list. */
@RunWith(RobolectricTestRunner.class)
public class FundFragmentTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /**
     * Searches the view tree depth-first for the first RecyclerView whose adapter is a
     * MarketFundAdapter. It returns null while no such list is attached, and openFundSection
     * treats that as not yet loaded.
     */
    private static RecyclerView fundList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof app.market.adapter.MarketFundAdapter) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = fundList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of every row of the list, each row bound as the list binds it. */
    static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Each row's texts are appended in position order, so indexes in the result follow the
        // list's order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) texts(row(list, i), texts);
        return texts;
    }

    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Each call creates and binds a fresh holder directly on the adapter, so rows outside the
        // laid-out window are read too. The holder is never attached or recycled.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row.itemView;
    }

    /** Opens the market tab's fund section from the main screen and runs until its theme indexes are listed. */
    public static RecyclerView openFundSection(Activity landing) throws InterruptedException {
        // One simulated second lets the landing screen's startup work run before the tab at index
        // 1 is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TabLayout) landing.findViewById(R.id.appNavigatorTab)).getTabAt(1).select();
        // After the tab switch settles, the click goes to the parent of the view showing 基金 rather
        // than to the text view itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((View) findShown(landing.getWindow().getDecorView(), "基金").getParent()).performClick();
        List<String> shown = new ArrayList<>();
        RecyclerView list = null;
        // Polls at most 100 times. Each pass advances the main looper 100 ms and sleeps 30 ms of
        // real time, so the loop gives up after about 10 simulated seconds. The list is looked up
        // again on each pass because it can be absent early on. If 主題指數 never shows, the last list
        // seen, possibly null, is returned.
        for (int i = 0; i < 100 && !shown.contains("主題指數"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            list = fundList(landing.getWindow().getDecorView());
            if (list != null) shown = rows(list);
        }
        return list;
    }

    @Test
    public void fundSectionListsRankingsAndThemesAndOpensACategory() throws Exception {
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        RecyclerView list = openFundSection(landing);
        // Because every position is rebound, shown holds all texts whether or not they were
        // scrolled into view. The assertion messages print this whole list on failure.
        List<String> shown = rows(list);
        // the ranking by one-month return, then the hot sellers by amount invested, then the themes
        assertEquals(shown.toString(), "Taiwan Leaders Fund", shown.get(shown.indexOf("基金排行") + 3));
        // the top hot seller shows its return of the day
        List<String> hot = shown.subList(shown.indexOf("熱銷基金"), shown.size());
        // The search starts at the 熱銷基金 heading, so indexOf finds the fund's hot-seller row and
        // not its ranking row. The text right after the name is that row's return.
        assertEquals(shown.toString(), "-0.48%", hot.get(hot.indexOf("Taiwan Leaders Fund") + 1));
        assertTrue(shown.contains("人工智慧"));

        // A newly bound copy of the first row is clicked, so its click handler is checked without
        // scrolling the list.
        row(list, 0).findViewById(R.id.btnFundStock).performClick();
        // The started activity is read from the application's shadow, not the landing activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FundActivity.class.getName(), next.getComponent().getClassName());
    }
}
