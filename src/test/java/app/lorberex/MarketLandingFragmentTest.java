/*
 * Runs LandingActivity against the replacement server and walks the market tab. It covers the four
 * section switches, the US-stock list and its grid, the coin rows, the hot-stock "more" list, the
 * dashboard editor and the sub-tab settings popup. Helpers find views by text among shown views
 * only, find the MarketLandingFragment through nested fragment managers, and advance the main
 * looper. openSection combines them: it selects the market tab, taps a section and polls until an
 * expected text appears. Each test stores its activity in landing, so teardown can remove its
 * window and clear the stored portfolio and market choices.
 */
package app.lorberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.R;
import com.fenmevia.android.activity.LandingActivity;
import com.fenmevia.android.activity.SymbolDetailLandingActivity;
import com.fenmevia.android.fragment.market.adapter.UsStockAdapter;
import com.fenmevia.android.fragment.market.fragment.marketV20.sub.FundActivity;
import com.fenmevia.android.fragment.market.widget.QuoteVH;
import com.fenmevia.android.model.data.quote.Quote;
import com.google.android.material.tabs.TabLayout;
import com.fenmevia.android.fragment.market.fragment.marketV20.productFragment.settingFragment.PortfolioSettingActivity;
import com.ixvito.library.common.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;

import app.garrolio.DigitalCurrencyFragment;
import app.garrolio.UsStockFragment;
import app.market.FundFragment;
import app.market.MarketZaldeRixFragment;
import prefs.LocalPreferences;
import server.ReplacementServer;

/** The main screen's market tab, its four sections, sub-tab settings, the personal dashboard and its editor, a "more" list. */
@RunWith(RobolectricTestRunner.class)
public class MarketLandingFragmentTest {
    /**
     * Set at the start of every test, because stopServer uses it to remove the window and to reach
     * LocalPreferences.
     */
    private LandingActivity landing;

    @Before
    public void startServer() throws IOException {
        System.setProperty("api.origin", ReplacementServer.start());
        // Stored before any activity is built, so it is already in place when the landing screen
        // starts.
        LocalPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isMarketNavigated", true);
    }

    @After
    public void stopServer() {
        // the screen goes away as on a device, so later tests lay out none of its lists
        landing.getWindowManager().removeViewImmediate(landing.getWindow().getDecorView());
        // Empties the stored portfolio setting and both market selections, so the next test does
        // not start from this test's edits.
        PreferenceStore.getInstance().putString("PortfolioSetting", "keyGlobal", "");
        LocalPreferences.getInstance(landing).putString("SELECTED_MARKET", "");
        LocalPreferences.getInstance(landing).putString("UNSELECTED_MARKET", "");
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /** The shown text view with this text. */
    static View shown(View view, String text) {
        // A hidden view ends the search for its whole subtree. Children are searched depth first,
        // and the first match wins.
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static MarketLandingFragment find(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            // Recurses into each fragment's child manager, so the market fragment is found however
            // deeply it is hosted. Returns null when there is none.
            MarketLandingFragment found = f instanceof MarketLandingFragment ? (MarketLandingFragment) f : find(f.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }

    static void idle(long millis) {
        // Only looper time advances here; callers that wait on other threads add a real sleep
        // between calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void fourSectionSwitchesOpenTheirSections() {
        landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        idle(1000);
        TabLayout tabs = landing.findViewById(R.id.appNavigatorTab);
        // Tab 1 of the bottom navigator is the one that holds MarketLandingFragment.
        tabs.getTabAt(1).view.performClick();
        idle(1000);
        View screen = landing.getWindow().getDecorView();
        MarketLandingFragment market = find(landing.getSupportFragmentManager());
        // The market tab opens on the 市場 section before any switch is tapped.
        assertEquals(MarketZaldeRixFragment.class, market.getCurrentFragment().getClass());

        // Labels and pages pair by index. The last switch goes back to 市場, which shows that
        // returning to the first section works too.
        String[] labels = {"美股", "虛擬貨幣", "基金", "市場"};
        Class<?>[] pages = {UsStockFragment.class, DigitalCurrencyFragment.class, FundFragment.class, MarketZaldeRixFragment.class};
        for (int i = 0; i < labels.length; i++) {
            View label = shown(screen, labels[i]);
            assertNotNull(labels[i], label);
            ((View) label.getParent()).performClick();
            idle(500);
            Fragment page = market.getCurrentFragment();
            assertEquals(pages[i], page.getClass());
            // The page must be resumed and its view on screen, not merely created.
            assertTrue(page.isResumed() && page.getView().isShown());
        }
    }

    /** Opens the market tab's section of this label and runs until the text shows. */
    static View openSection(LandingActivity landing, String label, String text) throws InterruptedException {
        idle(1000);
        ((TabLayout) landing.findViewById(R.id.appNavigatorTab)).getTabAt(1).view.performClick();
        idle(1000);
        View screen = landing.getWindow().getDecorView();
        ((View) shown(screen, label).getParent()).performClick();
        View found = null;
        // Up to 100 rounds of 100 ms looper time plus a 30 ms sleep. Returns null if the text
        // never shows; callers assert where they need it.
        for (int i = 0; i < 100 && found == null; i++) {
            idle(100);
            Thread.sleep(30);
            found = shown(screen, text);
        }
        return found;
    }

    @Test
    @Config(qualifiers = "h1600dp") // room for the lists below the index charts
    public void usStocksShowIndicesAndHotStocks() throws Exception {
        landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // Apple's close in the hot US stocks
        assertNotNull(openSection(landing, "美股", "158.12"));
        View screen = landing.getWindow().getDecorView();
        assertNotNull(shown(screen, "道瓊工業"));
        assertNotNull(shown(screen, "40158.0"));
        assertNotNull(shown(screen, "熱門美股"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void usStockGridRowEndsHideTheirDividerAndNamesAreColouredToTheEnd() throws Exception {
        landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        View row = openSection(landing, "美股", "158.12");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        int rowEnds = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // The item is looked up by the holder's adapter position, so its symbol and group
            // index belong to the row on screen.
            Object item = ((UsStockAdapter) list.getAdapter()).getUsStockItems().getItem(holder.getBindingAdapterPosition());
            // Skips holders that are not quotes and placeholder quotes whose code contains
            // "dummy".
            if (!(holder instanceof QuoteVH) || ((Quote) item).getSymbolCode().contains("dummy")) continue;
            CharSequence name = ((TextView) holder.itemView.findViewById(R.id.symbol_name)).getText();
            if (name instanceof Spanned) {
                int end = 0;
                for (ForegroundColorSpan span : ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class)) {
                    end = Math.max(end, ((Spanned) name).getSpanEnd(span));
                }
                // The furthest end of any colour span must equal the name's length, so the colour
                // reaches the last character. A name without spans gives end 0 and fails unless
                // the name is empty.
                assertEquals(name.toString(), name.length(), end);
            }
            // With groupIndex 2, (2 + 1) % 3 is 0, so that quote ends a row and its vertical
            // divider must be INVISIBLE. Indices 0 and 1 are not checked.
            if ((((Quote) item).getGroupIndex() + 1) % 3 == 0) {
                rowEnds++;
                assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.dividerVertical).getVisibility());
            }
        }
        // At least one row end must have been on screen, so the test cannot pass with nothing
        // checked.
        assertTrue(rowEnds > 0);
    }

    @Test
    public void digitalCurrencyRowsOpenTheCoin() throws Exception {
        landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        View close = openSection(landing, "虛擬貨幣", "62217.70");
        View row = close;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertNotNull(shown(row, "比特幣"));
        // The row is the list child that holds the close price. Clicking it must start the symbol
        // detail screen with the coin's id.
        row.performClick();
        Intent detail = shadowOf(landing).getNextStartedActivity();
        assertEquals(SymbolDetailLandingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("CC:BTC:FOREX", detail.getStringExtra("extra.symbol.id"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void moreOfHotUsStocksListsThemAll() throws Exception {
        landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        openSection(landing, "美股", "158.12");
        shown(landing.getWindow().getDecorView(), "更多").performClick();
        // The "more" click starts its activity through the application, so the intent is read from
        // the application's shadow.
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(FundActivity.class, more).setup().get();
        View tsmAdr = null;
        // Polls the list screen the same way openSection does, up to 100 rounds, until the close
        // price appears.
        for (int i = 0; i < 100 && tsmAdr == null; i++) {
            idle(100);
            Thread.sleep(30);
            tsmAdr = shown(list.getWindow().getDecorView(), "135.13");
        }
        // Taiwan Semiconductor ADR among the hot US stocks of the full list
        assertNotNull(tsmAdr);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void quoteAddedInTheEditorShowsOnThePersonalDashboard() throws Exception {
        ActivityController<LandingActivity> main = Robolectric.buildActivity(LandingActivity.class).setup();
        landing = main.get();
        // The dashboard starts with the global indices group's default quotes, S&P 500's close among them
        assertNotNull(openSection(landing, "市場", "4590.18"));
        // the global indices group's edit button
        shown(landing.getWindow().getDecorView(), "編輯").performClick();
        // The edit button starts the editor through the application, so its intent is read from
        // the application's shadow.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PortfolioSettingActivity> editor = Robolectric.buildActivity(PortfolioSettingActivity.class, settings).setup();
        // turning the device rebuilds the editor
        editor.recreate();
        // The landing screen is paused while the editor is in front, as it would be on a device.
        main.pause();
        View nikkei = null;
        for (int i = 0; i < 100 && nikkei == null; i++) {
            idle(100);
            Thread.sleep(30);
            nikkei = shown(editor.get().getWindow().getDecorView(), "日經225");
        }
        ((View) nikkei.getParent()).findViewById(R.id.itemAddRemove).performClick();
        idle(500);
        // After the add, the header must read "已加入 (4/6)".
        assertNotNull(shown(editor.get().getWindow().getDecorView(), "已加入 (4/6)"));
        // The editor is fully torn down before the landing screen resumes, so the dashboard can
        // pick up the change on resume.
        editor.pause().stop().destroy();
        main.resume();
        View close = null;
        for (int i = 0; i < 100 && close == null; i++) {
            idle(100);
            Thread.sleep(30);
            close = shown(landing.getWindow().getDecorView(), "36731.30");
        }
        assertNotNull(close);
    }

    @Test
    public void subTabTakenOutInTheSettingsPopupStaysOut() throws Exception {
        landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        openSection(landing, "市場", "編輯");
        TabLayout subTabs = landing.findViewById(R.id.zalderixTab);
        // The sub-tab count before the popup, which is compared after the removal.
        int count = subTabs.getTabCount();
        landing.findViewById(R.id.imgZalderixSetting).performClick();
        // The settings popup is taken as the application shadow's latest PopupWindow and searched
        // through its content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        idle(500);
        shown(popup.getContentView(), "編輯").performClick();
        idle(500);
        // in edit mode a tap takes the sub-tab out of the chosen ones
        View futures = shown(popup.getContentView(), "期指");
        while (!(futures.getParent() instanceof RecyclerView)) futures = (View) futures.getParent();
        futures.performClick();
        popup.dismiss();
        idle(500);
        // There must be one tab fewer, and the stored UNSELECTED_MARKET value must name
        // FUTURES_INDEX.
        assertEquals(count - 1, subTabs.getTabCount());
        assertTrue(LocalPreferences.getInstance(landing).getString("UNSELECTED_MARKET", "").contains("FUTURES_INDEX"));
    }
}
