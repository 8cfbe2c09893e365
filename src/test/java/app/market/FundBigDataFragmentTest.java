/*
 * Opens the market tab's fund section against the replacement server, finds the 熱銷基金 header in the
 * fund list, taps its "more" link, then checks the three tabs of the rankings screen. list() finds
 * the first shown RecyclerView whose adapter is of a given class. waitRows polls with list() until
 * a row text appears, reading the rows through FundFragmentTest.rows. For each tab the test
 * compares the order of two named funds and checks which daily returns are shown.
 */
package app.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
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
import run.Views;

/** The hot-selling section's "more" opens the big-data rankings; each of the three tabs lists the ranked funds. */
@RunWith(RobolectricTestRunner.class)
public class FundBigDataFragmentTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    private static RecyclerView list(View view, Class<?> adapter) {
        // A hidden view ends the search for its subtree, so a list that exists but is not on
        // screen is never returned.
        if (!view.isShown()) return null;
        if (view instanceof RecyclerView && adapter.isInstance(((RecyclerView) view).getAdapter())) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i), adapter);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> waitRows(Activity activity, Class<?> adapter, String expected) throws Exception {
        List<String> shown = new ArrayList<>();
        // Up to 100 rounds of 100 ms looper time and a 30 ms sleep. The last rows read are
        // returned even if the expected text never showed, so the caller's assertion message can
        // list them.
        for (int i = 0; i < 100 && !shown.contains(expected); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            RecyclerView list = list(activity.getWindow().getDecorView(), adapter);
            // In a round where no list is found, the rows from the previous round are kept.
            if (list != null) shown = FundFragmentTest.rows(list);
        }
        return shown;
    }

    @Test
    public void hotSellingMoreOpensThreeRankingTabsWithFunds() throws Exception {
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TabLayout) landing.findViewById(R.id.appNavigatorTab)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((View) Views.findShown(landing.getWindow().getDecorView(), "基金").getParent()).performClick();
        assertTrue(waitRows(landing, app.market.adapter.MarketFundAdapter.class, "熱銷基金").contains("熱銷基金"));
        RecyclerView market = list(landing.getWindow().getDecorView(), app.market.adapter.MarketFundAdapter.class);
        // Each row is bound into a fresh holder made from the adapter, so the 熱銷基金 header is
        // reached even when it is off screen. Only that header's more link is clicked.
        for (int i = 0; i < market.getAdapter().getItemCount(); i++) {
            // The adapter's generic type is unknown here; the unchecked cast lets createViewHolder
            // and bindViewHolder be called on it.
            @SuppressWarnings("unchecked")
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) market.getAdapter();
            RecyclerView.ViewHolder row = adapter.createViewHolder(market, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            TextView title = row.itemView.findViewById(R.id.txvTitle);
            if (title != null && "熱銷基金".contentEquals(title.getText())) row.itemView.findViewById(R.id.txvMore).performClick();
        }
        // The start goes through the application, so the intent is read from the application's
        // shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FundActivity.class.getName(), next.getComponent().getClassName());

        Activity rankings = Robolectric.buildActivity(FundActivity.class, next).setup().get();
        TabLayout tabs = rankings.findViewById(R.id.fundBigDataTab);
        String[] titles = {"熱銷基金", "竄紅新星", "最多持有"};
        // Titles and tabs pair by index. Each tab is selected, and its rows are waited for before
        // the checks.
        for (int t = 0; t < 3; t++) {
            assertEquals(titles[t], tabs.getTabAt(t).getText().toString());
            tabs.getTabAt(t).select();
            // Reads only the FundListAdapter list, so the rows come from the ranking page, not the
            // market list. The expected order flips only when t is 1: Prime Credit Bond Fund must
            // come first on tabs 0 and 2 and after Asia Dividend Fund on tab 1. On every tab
            // "+22.10%" must be absent.
            List<String> shown = waitRows(rankings, com.fenmevia.android.fragment.market.adapter.FundListAdapter.class, "Asia Dividend Fund");
            // each tab ranks by its own field: the rising stars put Asia Dividend before Prime Credit
            assertEquals(titles[t] + shown, t != 1, shown.indexOf("Prime Credit Bond Fund") < shown.indexOf("Asia Dividend Fund"));
            // each row shows the fund's return of the day, under 一日績效: Taiwan Leaders' -0.48%
            assertTrue(titles[t] + shown, shown.contains("-0.48%") && !shown.contains("+22.10%"));
        }
    }
}
