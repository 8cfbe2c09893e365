/*
 * Checks the round trip from a post's reply box to SearchActivity and back. A click on the tag
 * indicator of post 88002's detail screen must start SearchActivity, a search for 2330 against the
 * replacement server must list rows, and a click on the first row must finish the picker with that
 * symbol's id. The result is then handed back to the detail screen, whose reply input must then
 * hold the expected text.
 */
package searchtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.await;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.R;
import com.fenmevia.android.activity.PostDetailActivity;
import com.fenmevia.android.activity.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

/** The symbol button of a reply box opens the symbol picker; the symbol picked there is put into the reply. */
@RunWith(RobolectricTestRunner.class)
public class SearchTypeFragmentTest {

    @Before
    public void startServer() throws Exception {
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    @Test
    public void pickedSymbolGoesIntoTheReply() throws Exception {
        // A bare activity only serves to capture the intent that PostDetailActivity.start sends.
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        PostDetailActivity.start(feed, 88002);
        Activity detail = Robolectric.buildActivity(PostDetailActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.chat_room_tag_indicator).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), pick.getComponent().getClassName());

        Activity picker = Robolectric.buildActivity(SearchActivity.class, pick).setup().get();
        ((EditText) picker.findViewById(R.id.search_input_field)).setText("2330");
        picker.findViewById(R.id.search_button).performClick();
        RecyclerView rows = picker.findViewById(R.id.recycler_view);
        // Rows come from the server on another thread, so the looper is pumped for up to about ten
        // seconds until one appears.
        await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("TWS:2330:STOCK", result.getStringExtra("extra.key.result.symbol.id"));

        // Feeds the picker's result code and intent back to the detail screen as the result of the
        // intent that started the picker.
        shadowOf(detail).receiveResult(pick, shadowOf(picker).getResultCode(), result);
        String reply = ((EditText) detail.findViewById(R.id.chat_room_real_input)).getText().toString();
        assertTrue(reply, reply.contains("台積電"));
    }
}
