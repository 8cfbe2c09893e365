package app.market.futures;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.texts;

import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.fenmevia.android.R;
import app.dialog.DialogActivity;
import app.resources.ids.BaseFragment;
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
import org.robolectric.annotation.Config;
import server.ReplacementServer;

/** The global-indices market tab lists the server's index quotes; the precious-metals tab heads its rows with the three quotes and lists gold under the gold market. */
@RunWith(RobolectricTestRunner.class)
public class TabGlobalFragmentTest {

    public static class Host extends DialogActivity {
        @Override protected BaseFragment getCurrentFragment() { return new TabGlobalFragment(); }
    }

    public static class PreciousMetalHost extends DialogActivity {
        @Override protected BaseFragment getCurrentFragment() { return new PreciousMetalFragment(); }
    }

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
    public void listsIndexQuotes() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView list = host.findViewById(R.id.totalRecyclerView);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        // Past the three-index header and the list/grid switch: the Asian indices.
        list.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        assertTrue(shown.contains("日經225"));
        assertTrue(shown.contains("36731.30"));
    }

    @Test
    @Config(qualifiers = "h1600dp") // room for every group below the header
    public void preciousMetalsShowTheHeaderQuotesAndGoldUnderTheGoldMarket() throws Exception {
        PreciousMetalHost host = Robolectric.buildActivity(PreciousMetalHost.class).setup().get();
        RecyclerView list = host.findViewById(R.id.totalRecyclerView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && !(shown.contains("美元/台幣") && shown.contains("白銀市場")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            shown.clear();
            texts(list, shown);
        }
        // the three-quote header (the Taiwan dollar is no precious metal), then gold and its close under 黃金市場
        assertTrue(shown.toString(), shown.contains("美元/台幣"));
        List<String> goldMarket = shown.subList(shown.indexOf("黃金市場"), shown.indexOf("白銀市場"));
        assertTrue(goldMarket.toString(), goldMarket.containsAll(Arrays.asList("黃金", "2173.26")) && !goldMarket.contains("玉米"));
    }
}
