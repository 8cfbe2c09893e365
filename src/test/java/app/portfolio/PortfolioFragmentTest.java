/*
 * Exercises the portfolio tab against the replacement server, both signed out and as a demo
 * member. signIn signs in, requests the groups the way a login does and waits for four groups in
 * PortfolioRepository. It then builds the landing screen on the portfolio tab and stores it in
 * landing. Changes made through the screen, such as renaming a group or removing an item, are
 * confirmed by clearing the repository and reloading the groups from the server. tearDown logs out
 * and clears the repository, so the next test starts signed out with no cached groups. The last
 * test checks that a coin row's chart handling leaves the cached chart's candles unchanged.
 */
package app.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.await;
import static run.Views.findShown;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.account.UserSession;
import app.data.cache.PortfolioRepository;
import app.data.cache.QuoteCache;
import app.data.cache.SymbolChartCache;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.EditActivity;
import com.fenmevia.android.activity.LandingActivity;
import com.fenmevia.android.activity.LoginActivity;
import com.fenmevia.android.common.constant.SecurityType;
import com.fenmevia.android.fragment.portfolio.widget.stock.MyStockItemVH;
import com.fenmevia.android.model.data.charting.SymbolChart;
import com.fenmevia.android.model.data.member.Portfolio;
import com.fenmevia.android.model.data.quote.Quote;
import com.google.gson.Gson;
import com.google.android.material.tabs.TabLayout;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.ReplacementServer;
import run.DemoMember;

/** Signed out, each group's page leads to login; a group is renamed from the portfolio tab, a new one past the level's limit is refused; an item is removed in the group editor. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioFragmentTest {

    /**
     * Set by openPortfolioTab; the coin-row test never calls it and leaves this null.
     */
    private Activity landing;

    @Before
    public void startServer() throws Exception {
        System.setProperty("api.origin", ReplacementServer.start());
        // The repository is a singleton, so groups cached by an earlier test are dropped before
        // this one starts.
        PortfolioRepository.getInstance().clear();
    }

    /** Signs in, loads the groups as a login does, and opens the portfolio tab. */
    private void signIn() throws Exception {
        DemoMember.signIn("demo@example.com");
        // the groups a login loads
        MainApplication.getInstance().getMemberServiceCenter().getPortfolioManager().getPortfolio(null, SecurityType.ALL, "login");
        await(() -> PortfolioRepository.getInstance().getPortfolioGroups().size() == 4);
        openPortfolioTab();
    }

    private void openPortfolioTab() {
        landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TabLayout) landing.findViewById(R.id.appNavigatorTab)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() {
        // Logging out here makes each test begin signed out, which the signed-out test relies on.
        UserSession.INSTANCE.performLogout();
        PortfolioRepository.getInstance().clear();
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    @Test
    public void signedOutEachGroupAsksToSignIn() {
        openPortfolioTab();
        // Four group tabs are shown even while signed out, each leading to login from its
        // empty-page button.
        assertEquals(4, ((TabLayout) landing.findViewById(R.id.mainTab)).getTabCount());
        // The search is limited to the group pager, so the button found is the one on a group
        // page.
        View add = findShown(landing.findViewById(R.id.main_pager), landing.getString(R.string.my_stock_empty_button_text));
        add.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionSignsOutAndEachGroupAsksToSignIn() throws Exception {
        signIn();
        // a token the server no longer renews: the next request's refresh fails and the app signs out
        UserSession.INSTANCE.updateToken("token-the-server-forgot");
        // Any request now meets the failing refresh, so fetching the groups serves only to make
        // one.
        MainApplication.getInstance().getMemberServiceCenter().getPortfolioManager().getPortfolio(null, SecurityType.ALL, "test");
        await(() -> !UserSession.INSTANCE.hasToken());
        String add = landing.getString(R.string.my_stock_empty_button_text);
        // The empty-page button appears only after the tab reacts to the sign-out, so the test
        // waits for it before clicking.
        await(() -> findShown(landing.findViewById(R.id.main_pager), add) != null);
        findShown(landing.findViewById(R.id.main_pager), add).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupIsRenamedAndANewOneAtTheLimitAsksToUpgrade() throws Exception {
        signIn();
        TabLayout groups = landing.findViewById(R.id.mainTab);
        // On this tab the news_category_setting view opens the rename dialog, which the next line
        // picks up as the latest dialog.
        landing.findViewById(R.id.news_category_setting).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.portfolio_name_et)).setText("長線");
        rename.findViewById(R.id.rename_confirm).performClick();
        // The tab's custom view holds the group name, so the rename is checked where the user sees
        // it.
        TextView title = groups.getTabAt(0).getCustomView().findViewById(R.id.tab_item_text);
        await(() -> title.getText().toString().equals("長線"));
        assertEquals("長線", title.getText().toString());
        assertFalse(rename.isShowing());

        // the server kept the name
        PortfolioRepository.getInstance().clear();
        MainApplication.getInstance().getMemberServiceCenter().getPortfolioManager().getPortfolio(null, SecurityType.ALL, "test");
        await(() -> !PortfolioRepository.getInstance().getPortfolioGroups().isEmpty());
        assertEquals("長線", PortfolioRepository.getInstance().getPortfolioName("1"));

        // a free member holds four groups, the level's limit: a new group asks to upgrade instead
        landing.findViewById(R.id.fab).performClick();
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertEquals(landing.getString(R.string.reach_portfolio_limit_hint_title), ((TextView) limit.findViewById(R.id.dialog_title)).getText().toString());
        // and the server refuses a fifth group
        ShadowToast.reset();
        // The request goes straight to the manager, past the dialog, to check that the server
        // rejects a fifth group on its own.
        MainApplication.getInstance().getMemberServiceCenter().getPortfolioManager().createNewPortfolio("5", "新", "test");
        await(() -> ShadowToast.getLatestToast() != null);
        assertFalse(PortfolioRepository.getInstance().getPortfolioGroups().contains("5"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void editorRemovesAnItemFromTheGroup() throws Exception {
        signIn();
        landing.findViewById(R.id.btnSortEdit).performClick();
        Intent edit = shadowOf(landing).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is built from the intent the sort-edit button recorded, so it gets whatever
        // extras that button put in it.
        Activity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = editor.findViewById(R.id.recycler_view);
        // the header row, then 台積電, 鴻海, 蘋果
        assertEquals(4, list.getAdapter().getItemCount());
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Position 2 is the second item, 鴻海, after the header row at position 0.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(2));
        adapter.bindViewHolder(row, 2);
        assertEquals("鴻海", ((TextView) row.itemView.findViewById(R.id.symbol_name)).getText().toString());
        row.itemView.findViewById(R.id.symbol_remove).performClick();
        // The count drops from 4 to 3 once the removal is applied, which may follow a server round
        // trip, hence the wait.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());

        // the server kept the removal
        PortfolioRepository.getInstance().clear();
        MainApplication.getInstance().getMemberServiceCenter().getPortfolioManager().getPortfolio("1", SecurityType.ALL, "test");
        await(() -> !PortfolioRepository.getInstance().getPortfolioGroups().isEmpty());
        // TWS:2317:STOCK is the removed row's product id, checked in group 1 after reloading only
        // that group.
        assertFalse(PortfolioRepository.getInstance().isSymbolInGroup("1", "TWS:2317:STOCK"));
    }

    @Test
    public void coinRowAveragingItsChartLeavesTheCachedCandlesWhole() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String coin = "CC:BTC:FOREX";
        QuoteCache.getInstance().putQuote(new Quote(coin, "BTC", 100f, 1f, 1f, 0L, true));
        // twenty five-minute candles, newest first, inside one session
        StringBuilder closes = new StringBuilder("100");
        StringBuilder times = new StringBuilder("1765929600");
        for (int i = 1; i < 20; i++) {
            closes.append(',').append(100 + i);
            times.append(',').append(1765929600L - 300L * i);
        }
        // Gson maps the c, t and session keys onto SymbolChart, giving one session that spans
        // exactly from the oldest candle to the newest.
        SymbolChart chart = new Gson().fromJson("{\"c\":[" + closes + "],\"t\":[" + times + "],\"session\":[[" + (1765929600L - 300L * 19) + ",1765929600]]}", SymbolChart.class);
        // The test keeps its own reference to chart, so the assertion sees any change the row
        // makes to the cached object itself.
        SymbolChartCache.getInstance().putChart(coin, chart);
        Portfolio row = new Portfolio();
        row.productId = coin;
        MyStockItemVH holder = new MyStockItemVH(LayoutInflater.from(activity).inflate(R.layout.widget_vh_my_stock_list_item, new FrameLayout(activity), false));
        // Binding is where the row averages its chart from the cached candles; onDetach ends the
        // row's use before the count is checked.
        holder.bindData(row, "1", false);
        holder.onDetach();
        // All 20 candles must still be in the cached chart, so the averaging has to work on its
        // own data rather than shorten this list.
        assertEquals(20, chart.getChartData().getItems().size());
    }
}
