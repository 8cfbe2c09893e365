/*
 * Checks the coin screens against a replacement server. GarroLioActivity, opened directly for
 * "CC:BTC:FOREX", shows the coin's name, its price "62217.70" on the overview tab, and a news
 * title on the news tab. Typing "BTC" into the search field lists the coin, and its row opens
 * SymbolDetailLandingActivity with the same id, which then shows the same price.
 */
package com.fenmevia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenmevia.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;
import run.Views;

/** A coin opened from a search row shows its name and price, and its news tab the coin news; a coin found by the search opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class GarroLioActivityTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    @Test
    public void coinShowsItsPriceAndNews() throws Exception {
        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        // The symbol id and both display names go into the recorded start intent, from which the
        // screen is built next.
        GarroLioActivity.Companion.startGarroLio(search, "CC:BTC:FOREX", "比特幣", "Bitcoin");
        Intent intent = shadowOf(search).getNextStartedActivity();
        Activity coin = Robolectric.buildActivity(GarroLioActivity.class, intent).setup().get();
        // The overview tab must end up showing the price text, or assertNotNull fails.
        assertNotNull(SymbolTabsTest.openTab(coin, "總覽", "62217.70"));
        assertNotNull(Views.findShown(coin.getWindow().getDecorView(), "比特幣"));
        assertNotNull(SymbolTabsTest.openTab(coin, "相關新聞", "Bank lending climb on demand hopes"));
    }

    @Test
    public void coinFoundBySearchOpensItsDetail() throws Exception {
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_input_field)).setText("BTC");
        View results = search.findViewById(R.id.auto_complete_recycler_view);
        // A one-element array lets the lambda below store the found view for use after the wait.
        View[] row = new View[1];
        // Repeats the lookup until the coin's name appears in the results list, keeping the view
        // where it was found.
        Views.await(() -> (row[0] = Views.findShown(results, "比特幣")) != null);
        while (!row[0].hasOnClickListeners()) row[0] = (View) row[0].getParent();
        row[0].performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SymbolDetailLandingActivity.class.getName(), intent.getComponent().getClassName());
        // The row hands over the same id that the direct open used above.
        assertEquals("CC:BTC:FOREX", intent.getStringExtra("extra.symbol.id"));
        Activity coin = Robolectric.buildActivity(SymbolDetailLandingActivity.class, intent).setup().get();
        Views.await(() -> Views.findShown(coin.getWindow().getDecorView(), "62217.70") != null);
        assertNotNull(Views.findShown(coin.getWindow().getDecorView(), "62217.70"));
    }
}
