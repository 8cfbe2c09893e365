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
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.ReplacementServer;

/** The global-indices market tab lists the server's index quotes. */
@RunWith(RobolectricTestRunner.class)
public class TabGlobalFragmentTest {

    public static class Host extends DialogActivity {
        @Override protected BaseFragment getCurrentFragment2() { return new TabGlobalFragment(); }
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
}
