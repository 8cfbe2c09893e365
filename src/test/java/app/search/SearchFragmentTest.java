/*
 * Runs the full search results screen against a local API server and checks four behaviours: the
 * quotes section of the "all" page, the type filter of the quotes tab, replacing a keyword with
 * one that finds nothing, and news paging. Results screens are built from the very intent a search
 * starts, then switched to one tab. The local texts helper flattens only what is shown, so pages
 * the pager is not showing stay out of the checks. findShown and await come from a shared helper;
 * await polls a condition until it holds.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.await;
import static run.Views.findShown;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenmevia.android.R;
import com.fenmevia.android.activity.SearchActivity;
import com.fenmevia.android.activity.SearchAllResultActivity;
import com.fenmevia.android.activity.WebActivity;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.search.ui.SearchQuoteTabAdapter;
import server.ReplacementServer;

/** A submitted keyword opens the full results; "show more" of the quotes section goes to the quotes tab, which lists them, filtered by type; a keyword that finds nothing shows only its message; the news results page on past their second page. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Before
    public void startServer() throws IOException {
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /**
     * Collects a view's own text and, recursively, the text of each child, with a newline after
     * each child. A view that is not shown gives the empty string for its whole subtree. For
     * example, a shown row with two text children "a" and "b" yields "a\nb\n".
     */
    private static String texts(View view) {
        if (!view.isShown()) return "";
        // Non-text views start from the empty string, so only their children add text.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return out.toString();
    }

    /** The quotes page's list, once the page is shown: the page with the type filter above its list. */
    private static View quotesList(Activity results) throws InterruptedException {
        // The label of the filter's "all" choice marks the quotes page. findShown only returns
        // views that are shown, so this waits until that page is on screen.
        String all = results.getString(R.string.search_quote_type_all);
        await(() -> findShown(results.findViewById(R.id.main_pager), all) != null);
        // The label's grandparent is taken as the page that holds both the filter and its list.
        return ((View) findShown(results.findViewById(R.id.main_pager), all).getParent().getParent()).findViewById(R.id.recycler_view);
    }

    @Test
    public void resultsByTypeWithShowMore() throws Exception {
        Activity landing = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) landing.findViewById(R.id.search_input_field)).setText("2330");
        // Submitting from the landing starts the full results screen rather than showing results
        // in place.
        landing.findViewById(R.id.search_button).performClick();
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(SearchAllResultActivity.class.getName(), intent.getComponent().getClassName());

        // Built with the intent the landing sent, so it receives the keyword exactly as a real
        // search passes it.
        Activity results = Robolectric.buildActivity(SearchAllResultActivity.class, intent).setup().get();
        View screen = results.getWindow().getDecorView();
        await(() -> texts(screen).contains("台積電"));
        String showMore = results.getString(R.string.search_all_result_show_more);
        assertTrue(texts(screen), texts(screen).contains("台積電") && findShown(screen, showMore) != null);

        // Show more is expected to switch the pager to the quotes page; quotesList waits until
        // that page is shown.
        findShown(screen, showMore).performClick();
        ViewPager2 pager = results.findViewById(R.id.main_pager);
        View quotes = quotesList(results);
        await(() -> texts(quotes).contains("台積電"));
        // Compares the pager's index with the enum ordinal, which holds only while tab order and
        // enum order match.
        assertEquals(SearchQuoteTabAdapter.Tab2.SEARCH_QUOTE.ordinal(), pager.getCurrentItem());
        assertTrue(texts(quotes), texts(quotes).contains("台積電"));
    }

    /** The results of a keyword, as a search starts them, on one tab. */
    private static Activity results(String keyword, SearchQuoteTabAdapter.Tab2 tab) {
        // A plain activity only serves as the caller for start; its recorded intent then builds
        // the results screen.
        Activity landing = Robolectric.buildActivity(Activity.class).setup().get();
        SearchAllResultActivity.start(landing, keyword);
        Activity results = Robolectric.buildActivity(SearchAllResultActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        ((TabLayout) results.findViewById(R.id.mainTab)).getTabAt(tab.ordinal()).select();
        return results;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void quotesTabFiltersByType() throws Exception {
        Activity results = results("台積電", SearchQuoteTabAdapter.Tab2.SEARCH_QUOTE);
        View list = quotesList(results);
        // The "all" label's parent is the control that opens the type popup.
        View filter = findShown(results.findViewById(R.id.main_pager), results.getString(R.string.search_quote_type_all));
        await(() -> texts(list).contains("TSM") && texts(list).contains("2330"));
        assertTrue(texts(list), texts(list).contains("TSM") && texts(list).contains("2330"));

        ((View) filter.getParent()).performClick();
        // The click opens a popup; Robolectric keeps the latest popup window, and its content
        // holds the list of types.
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.drop_down_popup_window);
        // Creates and binds a holder directly, instead of waiting for the popup to lay out.
        // Binding at the enum's ordinal assumes the popup lists types in SearchQuoteType order.
        RecyclerView.ViewHolder us = types.getAdapter().createViewHolder(types, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) types.getAdapter()).bindViewHolder(us, SearchQuoteType.US_STOCK.ordinal());
        us.itemView.performClick();
        // Waits for the row the US filter drops to leave the list, then asserts that the kept row
        // is still there.
        await(() -> !texts(list).contains("2330"));
        assertTrue(texts(list), texts(list).contains("TSM") && !texts(list).contains("2330"));
    }

    @Test
    public void keywordFindingNothingLeavesNoEarlierRows() throws Exception {
        // This keyword first shows a news article, so the test can check that the article
        // disappears after the search changes.
        Activity results = results("Chip", SearchQuoteTabAdapter.Tab2.SEARCH_NEWS);
        View pages = results.findViewById(R.id.main_pager);
        String article = "Chip makers rise on strong orders";
        await(() -> findShown(pages, article) != null);
        assertTrue(texts(pages), findShown(pages, article) != null);

        EditText input = results.findViewById(R.id.search_input_field);
        input.setText("無此關鍵字xyz");
        // Firing the keyboard's search action re-runs the search in the same screen. The check
        // below requires the not-found message and no trace of the earlier article.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String message = "找不到「無此關鍵字xyz」的相關結果";
        await(() -> findShown(pages, message) != null);
        assertTrue(texts(pages), findShown(pages, message) != null && findShown(pages, article) == null);
    }

    /** A forex row of the quotes tab opens the forex page of its pair. */
    @Test
    public void forexRowOpensForexPage() throws Exception {
        Activity results = results("USD", SearchQuoteTabAdapter.Tab2.SEARCH_QUOTE);
        View list = quotesList(results);
        await(() -> findShown(list, "美元/台幣") != null);
        View row = findShown(list, "美元/台幣");
        while (row.getParent() != list) row = (View) row.getParent();
        // The click goes to the direct child of the list, which is found by climbing up from the
        // pair's label.
        row.performClick();
        Intent web = shadowOf(results).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web page's address must contain the pair's path; the full address is the failure
        // message.
        assertTrue(web.getStringExtra("WebViewUrlTag"), web.getStringExtra("WebViewUrlTag").contains("/USD/TWD"));
    }

    /** The news tab's page of the results, once made. */
    private static View news(Activity results) {
        // Scans the activity's fragments for the news page and returns null until it has been
        // created, which the awaits below allow for.
        for (Fragment page : ((FragmentActivity) results).getSupportFragmentManager().getFragments()) {
            if (page instanceof SearchNewsFragment) return page.getView();
        }
        return null;
    }

    @Test
    public void newsResultsLoadAThirdPage() throws Exception {
        Activity results = results("on", SearchQuoteTabAdapter.Tab2.SEARCH_NEWS);
        await(() -> news(results) != null && news(results).isShown());
        SmartRefreshLayout layout = news(results).findViewById(R.id.search_swipe_view);
        RecyclerView list = layout.findViewById(R.id.recycler_view);
        // 33 articles hold "on", ten a page
        await(() -> list.getAdapter().getItemCount() >= 10);
        // The first page's count is read rather than assumed. Each later page must add exactly ten
        // rows: with 33 matches, page two expects firstPage + 10 and page three expects firstPage
        // + 20.
        int firstPage = list.getAdapter().getItemCount();
        for (int pagesShown = 2; pagesShown <= 3; pagesShown++) {
            int rows = firstPage + (pagesShown - 1) * 10;
            // a pull-up once the layout has closed on the page before
            await(() -> layout.getState() == RefreshState.None);
            // Triggers the pull-up load, which is allowed only after the state check above finds
            // the layout idle.
            layout.autoLoadMore();
            await(() -> list.getAdapter().getItemCount() >= rows);
            // Uses an exact assertEquals instead of >=, so a page appended twice would fail.
            assertEquals(rows, list.getAdapter().getItemCount());
        }
    }
}
