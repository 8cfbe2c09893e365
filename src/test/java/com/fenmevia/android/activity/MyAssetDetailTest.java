/*
 * Drives the asset-detail screen of a signed-in demo member against a local server, and checks the
 * transaction adapter's paging on its own. Each test starts with signIn, which points the
 * api.origin property at the origin ReplacementServer.start() returns and then signs the member
 * in. tearDown undoes these steps in reverse order. The first test starts the screen through its
 * companion launcher, replays the captured intent in Robolectric, selects the fourth tab and polls
 * the visible texts until every expected string appears. The second test records adapter
 * notifications to see where appended rows land.
 */
package com.fenmevia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import app.account.UserSession;
import app.ui.assets.TransactionAdapter;
import com.fenmevia.android.model.data.myasset.transaction.TransactionDivider;
import com.fenmevia.android.model.data.myasset.transaction.TransactionHeader;
import com.fenmevia.android.R;
import com.google.android.material.tabs.TabLayout;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.ReplacementServer;
import run.Views;
import run.DemoMember;

/** A bound account's detail shows its returns, investment targets, allocation and transactions. */
@RunWith(RobolectricTestRunner.class)
public class MyAssetDetailTest {

    @Before
    public void signIn() throws Exception {
        // The property is set before DemoMember.signIn runs, so anything that reads api.origin
        // while signing in gets this server's origin.
        System.setProperty("api.origin", ReplacementServer.start());
        DemoMember.signIn("demo@example.com");
    }

    @After
    public void tearDown() {
        // Logs out of the shared UserSession singleton before the server stops, so the next test
        // starts signed out.
        UserSession.INSTANCE.performLogout();
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    @Test
    public void targetsAllocationAndTransactionsAreShown() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher only starts an intent from a plain host activity; capturing that intent
        // builds the detail screen with exactly the extras the launcher puts in.
        MyAssetDetailActivity.Companion.startMyAssetDetail(from, "V01", "D1001", "Steady Saver");
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(MyAssetDetailActivity.class, intent).setup().get();
        ((TabLayout) activity.findViewById(R.id.mainTab)).getTabAt(3).select();
        // one-month and one-year returns, targets with their shares, the account's total, and the latest purchase
        List<String> expected = Arrays.asList("Steady Saver", "+1.20%", "+12.40%", "Steady Income Bond Fund", "佔比 40.00%", "1,200,000", "30,000");
        List<String> shown = new ArrayList<>();
        // Polls for at most 100 rounds. Each round advances the main looper's clock by 100 ms and
        // sleeps 30 ms of real time so work on other threads can deliver, which bounds the wait at
        // about 13 seconds.
        for (int i = 0; i < 100 && !shown.containsAll(expected); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            // Texts are gathered afresh each round, so stale values from an earlier round do not
            // count.
            shown.clear();
            Views.texts(activity.getWindow().getDecorView(), shown);
        }
        // The message lists every text seen, so a failure shows what was missing.
        assertTrue(shown.toString(), shown.containsAll(expected));
    }

    @Test
    public void aLoadedPageOfTransactionsIsInsertedBelowTheRows() {
        TransactionAdapter adapter = new TransactionAdapter();
        // Two rows already sit at positions 0 and 1.
        adapter.setTransactions(new ArrayList<>(Arrays.asList(new TransactionDivider(), new TransactionHeader("2026/12/01"))));
        List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.addAll(Arrays.asList(positionStart, itemCount));
            }
        });
        adapter.appendTransactions(new ArrayList<>(Arrays.asList(new TransactionDivider(), new TransactionHeader("2026/11/30"))));
        // Appending two rows after the two existing ones must notify one insertion at position 2
        // with a count of 2. A full data-set refresh would record nothing here and fail the test.
        assertEquals(Arrays.asList(2, 2), inserted);
    }
}
