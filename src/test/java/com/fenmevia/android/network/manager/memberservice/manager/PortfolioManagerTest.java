/*
 * Tests the signed-in demo member's watch-list groups. The portfolio manager loads the groups from
 * the replacement server into the shared PortfolioRepository. The test then adds a symbol to group
 * "2" through the search screen. It then clears the repository and reloads from the server to
 * prove the symbol was stored there. tearDown signs out and clears the repository because both are
 * singletons shared with other tests.
 */
package com.fenmevia.android.network.manager.memberservice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.await;
import static run.Views.find;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.SearchActivity;
import com.fenmevia.android.common.constant.SecurityType;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;

import app.account.UserSession;
import app.data.cache.PortfolioRepository;
import server.ReplacementServer;
import run.DemoMember;

/** The signed-in demo member's watch-list groups come from the server, and a symbol added from the search is kept there. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioManagerTest {

    @Before
    public void signIn() throws IOException {
        // The server must be up and api.origin set before signIn calls it.
        System.setProperty("api.origin", ReplacementServer.start());
        DemoMember.signIn("demo@example.com");
    }

    @After
    public void stopServer() {
        UserSession.INSTANCE.performLogout();
        // The repository is a singleton; clearing it keeps this test's groups from reaching the
        // next test.
        PortfolioRepository.getInstance().clear();
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    @Test
    public void groupsComeFromTheServerAndAnAddedSymbolIsKept() throws Exception {
        PortfolioManager manager = MainApplication.getInstance().getMemberServiceCenter().getPortfolioManager();
        PortfolioRepository groups = PortfolioRepository.getInstance();

        // Loads asynchronously into the repository; await polls until all four groups of the data
        // set are there.
        manager.getPortfolio(null, SecurityType.ALL, "test");
        await(() -> groups.getPortfolioGroups().size() == 4);
        // Group "1" lists its ids in the data set's order.
        assertEquals(Arrays.asList("TWS:2330:STOCK", "TWS:2317:STOCK", "USS:AAPL:STOCK"), groups.getPortfolioIds("1"));

        // The empty group's US stock tab finds a US stock, and tapping its row adds it to that group
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // 1005 is passed through as given, with group "2" as the group to add to.
        SearchActivity.start(from, 1005, "2");
        Activity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((TabLayout) search.findViewById(R.id.mainTab)).getTabAt(2).select();
        ((EditText) search.findViewById(R.id.search_input_field)).setText("NVDA");
        search.findViewById(R.id.search_button).performClick();
        // A one-element array so the lambda passed to await can store the row it finds.
        View[] row = new View[1];
        // Matches only a shown symbol_abbr with the text NVDA, so hidden rows and other tabs are
        // ignored.
        await(() -> (row[0] = find(search.getWindow().getDecorView(), v -> v.getId() == R.id.symbol_abbr && v.isShown()
                && "NVDA".contentEquals(((TextView) v).getText()))) != null);
        while (!row[0].hasOnClickListeners()) row[0] = (View) row[0].getParent();
        // Clicks the nearest ancestor that has a click listener, found by the loop above.
        row[0].performClick();
        await(() -> groups.isSymbolInGroup("2", "USS:NVDA:STOCK"));
        assertTrue(groups.isSymbolInGroup("2", "USS:NVDA:STOCK"));
        // Clearing the local copy and reloading group "2" shows the added symbol came back from
        // the server.
        groups.clear();
        manager.getPortfolio("2", SecurityType.ALL, "test");
        await(() -> !groups.getPortfolioGroups().isEmpty());
        assertTrue(groups.isSymbolInGroup("2", "USS:NVDA:STOCK"));
    }
}
