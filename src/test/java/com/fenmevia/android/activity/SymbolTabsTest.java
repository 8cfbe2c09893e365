/*
 * Checks a symbol detail's fundamentals tabs, related-news tab and trade button against a local
 * server, reusing SymbolDetailTest.open to reach a loaded stock screen. openTab finds a tab title
 * by its shown text, climbs to the tab view itself and clicks it, then polls until an expected
 * text shows. The trade tests capture the intent that gets started: for a stock, a view intent to
 * an order page; for a coin, a page chosen in an exchange dialog.
 */
package com.fenmevia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.findShown;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.fenmevia.android.MainApplication;

import server.ReplacementServer;

/** The tabs of a symbol's detail show the server's news and fundamentals of it; its trade button opens where it is traded. */
@RunWith(RobolectricTestRunner.class)
public class SymbolTabsTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /** Clicks the tab of this title and runs until the text shows. */
    static View openTab(Activity activity, String tab, String text) throws Exception {
        View screen = activity.getWindow().getDecorView();
        View title = findShown(screen, tab);
        // The title text sits inside a tab view, and the tab views are the direct children of
        // TabLayout's internal SlidingTabIndicator strip. The loop therefore climbs until the
        // parent is that strip, so the click lands on the tab itself.
        while (!(title.getParent() instanceof ViewGroup && ((View) title.getParent()).getClass().getSimpleName().equals("SlidingTabIndicator"))) {
            title = (View) title.getParent();
        }
        title.performClick();
        View found = null;
        // Polls up to 100 rounds and returns null if the text never shows; callers assert non-null
        // with the tab title as the message.
        for (int i = 0; i < 100 && found == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            found = findShown(screen, text);
        }
        return found;
    }

    @Test
    public void fundamentalTabsShowTheStocksFigures() throws Exception {
        Activity activity = SymbolDetailTest.open(new ArrayList<>());
        // tab, then a figure of its table: the last day's foreign buying, margin balance, month's revenue, last year's EPS
        String[] tabs = {"三大法人", "-12,893", "融資融券", "12,450", "營收", "2,210.398", "EPS", "11.53", "公司資料", "1994/09/05"};
        // The array holds tab and expected-text pairs, so the loop steps by two: index 0 is a tab
        // and index 1 its figure.
        for (int i = 0; i < tabs.length; i += 2) {
            assertNotNull(tabs[i], openTab(activity, tabs[i], tabs[i + 1]));
        }
        // The company's full name shows on the last tab opened.
        assertNotNull(findShown(activity.getWindow().getDecorView(), "台積電股份有限公司"));
    }

    @Test
    public void relatedNewsListsTheStocksArticles() throws Exception {
        Activity activity = SymbolDetailTest.open(new ArrayList<>());
        View row = openTab(activity, "相關新聞", "Shipping lines hold steady before data");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        // The loop above climbs from the headline to the row view that is a direct child of the
        // RecyclerView; that row's click starts the article.
        row.performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
    }

    @Test
    public void tradeOpensTheBrokersOrderPageForTheStock() throws Exception {
        Activity activity = SymbolDetailTest.open(new ArrayList<>());
        findShown(activity.getWindow().getDecorView(), "交易").performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        // The order page opens outside the app as a view intent, not as one of the app's own
        // screens.
        assertEquals(Intent.ACTION_VIEW, order.getAction());
        // The data string is the failure message, so a wrong address shows in full.
        assertTrue(order.getDataString(), order.getDataString().endsWith("&Type=S&stockid=2330"));
    }

    @Test
    public void coinTradeOpensTheChosenExchange() throws Exception {
        // A coin key; its trade button asks for an exchange instead of opening a page directly.
        SymbolDetailLandingActivity.startSymbolDetail(MainApplication.getInstance(), "CC:BTC:FOREX", "比特幣");
        Intent intent = shadowOf(MainApplication.getInstance()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(SymbolDetailLandingActivity.class, intent).setup().get();
        View trade = null;
        // Polls up to 100 rounds for the trade button; if it never shows, trade stays null and the
        // click throws.
        for (int i = 0; i < 100 && trade == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            trade = findShown(activity.getWindow().getDecorView(), "交易");
        }
        trade.performClick();
        AlertDialog exchanges = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second exchange; the page prefix checked below belongs to that choice.
        shadowOf(exchanges).clickOnItem(1);
        exchanges.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent page = null;
        // The page may start only after further looper work, so the started intent is polled
        // rather than read once.
        for (int i = 0; i < 100 && page == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            page = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(page.getDataString().startsWith("https://campaign.newsportal.example/topics/exchange-b/"));
    }
}
