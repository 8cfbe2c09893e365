/*
 * Tests the fund list screens reached from the market's fund section. A category is opened by
 * building the section's adapter in a plain activity, clicking a button in its first row and
 * building the activity that click starts. The open helper waits until the list fills. The rows
 * helper binds every position directly, so checks do not depend on what is laid out on screen.
 * Searching goes through the filter screen, whose result is handed back by hand. Comparing two
 * funds uses a compare panel whose choice is kept outside the activity, so setUp clears it.
 */
package com.fenmevia.android.fragment.market.fragment.marketV20.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.await;
import static run.Views.findShown;
import static run.Views.shownTexts;
import static run.Views.texts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.account.EvveZaManager;
import app.fund.model.FundSearchCondition;
import app.market.adapter.MarketFundAdapter;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.EvveZaActivity;
import com.fenmevia.android.activity.FundFilterActivity;
import com.fenmevia.android.common.constant.MarketCategory;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import server.ReplacementServer;

/** A fund category from the market's fund section lists its funds, and a search that finds nothing empties it but keeps its filter row; two funds of a list compared side by side. */
@RunWith(RobolectricTestRunner.class)
public class FundActivityTest {

    @Before
    public void setUp() throws Exception {
        // Points the app's API calls at the local replacement server for this test.
        System.setProperty("api.origin", ReplacementServer.start());
        // the compare panel's choice outlives a test's application
        for (String id : Arrays.asList("F0001", "F0002", "F0003", "F0004", "F0005", "F0006", "F0007", "F0008")) {
            // Removing each test fund id empties the compare panel left by an earlier test;
            // removing an id that is not there is part of the plan.
            EvveZaManager.getInstance().removeFund(id);
        }
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /** Each row of the list, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static List<View> rows(RecyclerView.Adapter<?> list, ViewGroup parent) {
        // A fresh view holder is created and bound for every position, so rows below the visible
        // area are included as well.
        List<View> rows = new ArrayList<>();
        // The unchecked cast lets bindViewHolder accept the holders that createViewHolder returns
        // for this adapter.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            rows.add(row.itemView);
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent, int id) throws Exception {
        // The activity class is read from the intent's component, so one helper opens both the
        // fund list and the compare screen.
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        RecyclerView list = activity.findViewById(id);
        // Waits until the list holds at least three items, taken as loaded; up to 100 rounds of
        // 100 ms looper time plus 30 ms real sleep.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        return activity;
    }

    /** Opens the category the market's fund section offers under that button. */
    private static Activity category(int button) throws Exception {
        // A bare Activity is enough to host the adapter; no market screen is built.
        Activity market = Robolectric.buildActivity(Activity.class).setup().get();
        MarketFundAdapter adapter = new MarketFundAdapter(market);
        // The catalog row is added first, so position 0 is the row holding the category buttons.
        adapter.addCatalog();
        rows(adapter, new android.widget.FrameLayout(market)).get(0).findViewById(button).performClick();
        // The category activity is started through the application, so its intent is read there.
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), R.id.main_pager);
    }

    @Test
    public void marketListKeepsItsTitleWhenTheScreenIsRecreated() {
        // launch starts the activity from the application context, so the intent is taken from the
        // application's started-activity record.
        FundActivity.Companion.launch(new FundSearchCondition(MarketCategory.ACCWM, true, FundSearchCondition.FundListType.STOCKQMARKET));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<FundActivity> screen = Robolectric.buildActivity(FundActivity.class, intent).setup();
        // Recreation rebuilds the activity, so the title must come back from the intent or saved
        // state.
        screen.recreate();
        assertEquals("加密貨幣頁", ((TextView) screen.get().findViewById(R.id.marketTitle)).getText().toString());
    }

    @Test
    public void stockCategoryListsItsFundsByOneMonthReturn() throws Exception {
        Activity activity = category(R.id.btnFundStock);
        List<String> names = new ArrayList<>();
        // Rows without a fund_name view, such as the filter row, are skipped, leaving only fund
        // names in list order.
        for (View row : rows(((RecyclerView) activity.findViewById(R.id.main_pager)).getAdapter(), activity.findViewById(R.id.main_pager))) {
            TextView name = row.findViewById(R.id.fund_name);
            if (name != null) names.add(name.getText().toString());
        }
        assertEquals(Arrays.asList("Taiwan Leaders Fund", "Global Tech Fund", "US Quality Fund", "Pacific Growth Fund", "Green Energy Fund"), names);
    }

    /** Searches the list's funds for the keyword through the filter row that heads the list. */
    private static void search(Activity activity, String keyword) {
        // The filter row sits inside the list, so it is looked up under main_pager.
        View filterRow = activity.findViewById(R.id.main_pager).findViewById(R.id.fund_search_filter_container);
        assertTrue(filterRow.isShown());
        filterRow.performClick();
        // The filter screen is started for a result; the test builds it from that intent and then
        // passes its result code and data back by hand.
        Intent filter = shadowOf(activity).getNextStartedActivity();
        Activity filterScreen = Robolectric.buildActivity(FundFilterActivity.class, filter).setup().get();
        // Lets the filter screen finish its pending setup before the keyword is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) filterScreen.findViewById(R.id.fund_market_filter_keyword_input)).setText(keyword);
        filterScreen.findViewById(R.id.button_confirm).performClick();
        shadowOf(activity).receiveResult(filter, shadowOf(filterScreen).getResultCode(), shadowOf(filterScreen).getResultIntent());
    }

    @Test
    public void searchFindingNothingLeavesNoEarlierRowsAndTheFilterRowForTheNext() throws Exception {
        Activity activity = category(R.id.btnFundSearch);
        View list = activity.findViewById(R.id.main_pager);
        // The first fund must be on screen before the search, or its absence afterward would prove
        // nothing.
        assertTrue(findShown(list, "Taiwan Leaders Fund") != null);
        search(activity, "無此基金xyz");
        // await polls until the old row is gone, since results arrive asynchronously.
        await(() -> findShown(list, "Taiwan Leaders Fund") == null);
        assertNull(findShown(activity.getWindow().getDecorView(), "Taiwan Leaders Fund"));

        // A second search after the empty one needs the filter row still shown, which search
        // asserts.
        search(activity, "Bond");
        await(() -> findShown(list, "Steady Income Bond Fund") != null);
        assertTrue(findShown(list, "Prime Credit Bond Fund") != null);
    }

    @Test
    public void searchWithoutAConnectionEndsAsOneFindingNothing() throws Exception {
        Activity activity = category(R.id.btnFundSearch);
        View list = activity.findViewById(R.id.main_pager);
        // Stopping the server before the search makes the request fail, and the list must end as
        // for a search that finds nothing.
        ReplacementServer.stop();
        search(activity, "Bond");
        await(() -> findShown(list, "Taiwan Leaders Fund") == null);
        assertNull(findShown(list, "Taiwan Leaders Fund"));
        assertTrue(list.findViewById(R.id.fund_search_filter_container).isShown());
    }

    @Test
    public void twoListedFundsAreComparedSideBySide() throws Exception {
        Activity activity = category(R.id.btnFundSearch);
        List<View> rows = rows(((RecyclerView) activity.findViewById(R.id.main_pager)).getAdapter(), activity.findViewById(R.id.main_pager));
        // Only rows with a compare button are funds; the rest are dropped so indexes 0–2 are the
        // first three funds.
        rows.removeIf(row -> row.findViewById(R.id.fund_compare_button) == null);
        rows.get(0).findViewById(R.id.fund_compare_button).performClick();
        rows.get(1).findViewById(R.id.fund_compare_button).performClick();
        // a third fund is refused: the panel holds two
        rows.get(2).findViewById(R.id.fund_compare_button).performClick();
        // Lets the toast from the refused third click post before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fund_compare_full), ShadowToast.getTextOfLatestToast());
        List<String> panel = new ArrayList<>();
        texts(activity.findViewById(R.id.compare_panel), panel);
        // The third fund must be missing from the panel while the second is in it.
        assertFalse(panel.contains(((TextView) rows.get(2).findViewById(R.id.fund_name)).getText().toString()));
        assertTrue(panel.contains(((TextView) rows.get(1).findViewById(R.id.fund_name)).getText().toString()));

        activity.findViewById(R.id.compare).performClick();
        Intent compare = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvveZaActivity.class.getName(), compare.getComponent().getClassName());
        // The compare screen loads asynchronously; open waits for at least three items in its
        // list.
        Activity evveZa = open(compare, R.id.recycler_view);
        // names, one-year returns and the share held in stocks, each fund in its own column
        List<String> expected = Arrays.asList("Taiwan Leaders Fund", "Global Tech Fund", "22.10%", "18.42%", "92.00%");
        // what the list shows on screen, scrolled down a screen at a time (and back to the top) as it fills
        RecyclerView list = evveZa.findViewById(R.id.recycler_view);
        List<String> shown = new ArrayList<>();
        // Unlike the other loops, shown is never cleared, so texts gather across scroll positions.
        // Each round scrolls down one list height, or jumps back to the top at the bottom, so
        // late-bound rows are read on a later pass.
        for (int i = 0; i < 100 && !shown.containsAll(expected); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            shownTexts(list, shown);
            if (list.canScrollVertically(1)) list.scrollBy(0, list.getHeight());
            else list.scrollToPosition(0);
        }
        assertTrue(shown.toString(), shown.containsAll(expected));
    }
}
