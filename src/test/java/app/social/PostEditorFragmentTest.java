/*
 * Checks the post editor as reached from a symbol page and from a hashtag feed, under Robolectric
 * with the replacement server at api.origin. Setup only starts the server; each test signs in
 * itself, so one test can act signed out first. Screens are built from the intents their real
 * start methods record. openEditor taps the symbol page's post bar and asserts that the intent
 * targets PostEditorActivity. send taps the title bar's right action and waits for the editor to
 * finish with RESULT_OK. Results are then confirmed by reading the server's post lists over HTTP.
 */
package app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.social.PostDetailFragmentTest.rows;
import static run.Views.await;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.HashTagPostsActivity;
import com.fenmevia.android.activity.LoginActivity;
import com.fenmevia.android.activity.PostEditorActivity;
import com.fenmevia.android.activity.SearchActivity;
import com.fenmevia.android.activity.SymbolDetailLandingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.account.UserSession;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.ReplacementServer;
import run.DemoMember;

/** The comment bar of a symbol opens the editor with the symbol in it; the post is kept under the symbol; a post written from a hashtag feed shows in that feed and in the latest posts. */
@RunWith(RobolectricTestRunner.class)
public class PostEditorFragmentTest {

    /**
     * Base address of the replacement server, used to read post lists straight from it.
     */
    private String origin;

    @Before
    public void startServer() throws Exception {
        origin = ReplacementServer.start();
        System.setProperty("api.origin", origin);
    }

    @After
    public void stopServer() {
        // Logout and clearing user data also run after tests that never signed in, so no session
        // leaks into the next test.
        UserSession.INSTANCE.performLogout();
        UserSession.INSTANCE.setUserData(null);
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /**
     * Signs in, requests the profile and waits until the session holds user data. It is called
     * inside tests so the signed-out case can run first.
     */
    private static void signIn() throws Exception {
        DemoMember.signIn("demo@example.com");
        MainApplication.getInstance().getMemberServiceCenter().getUserManager().getUserProfile("test", "fenmevia");
        await(() -> UserSession.INSTANCE.getUserData() != null);
    }

    /** The symbol page whose comment bar opens the editor. */
    private static Activity openSymbol() throws Exception {
        // The symbol page is started from the application context, so its intent is read from the
        // application's shadow.
        SymbolDetailLandingActivity.startSymbolDetail(MainApplication.getInstance(), "TWS:2330:STOCK", "台積電");
        Activity symbol = Robolectric.buildActivity(SymbolDetailLandingActivity.class,
                shadowOf(MainApplication.getInstance()).getNextStartedActivity()).setup().get();
        // One second of main-looper time lets the page's posted startup work run before the
        // comment bar is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return symbol;
    }

    private static Activity openEditor(Activity symbol) {
        // Tapping the post bar records an intent. The class check fails fast if something other
        // than the editor was started, such as the login page when signed out.
        symbol.findViewById(R.id.post_bar_input).performClick();
        Intent intent = shadowOf(symbol).getNextStartedActivity();
        assertEquals(PostEditorActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PostEditorActivity.class, intent).setup().get();
    }

    /** Sends the editor's text and waits for the editor to close with its result. */
    private static void send(Activity editor) throws InterruptedException {
        // Waiting on isFinishing gives the send time to be answered; the result code checked
        // afterwards is the one the editor set for its caller.
        editor.findViewById(R.id.title_bar_tv_right).performClick();
        await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void postsUnderTheSymbol() throws Exception {
        signIn();
        Activity editor = openEditor(openSymbol());
        EditText input = editor.findViewById(R.id.post_editor_input_field);
        // The editor must open with the symbol's name already in its text; the new words are
        // appended after it.
        assertTrue(input.getText().toString(), input.getText().toString().contains("台積電"));
        input.append(" Looks strong today.");
        send(editor);

        // The server's post list for the product is read directly, and its body must hold the
        // appended text.
        String posts = new OkHttpClient().newCall(new Request.Builder().url(origin + "/ho_api/1/stp/products/TSE:2330:STOCK/posts").build())
                .execute().body().string();
        assertTrue(posts, posts.contains("Looks strong today."));
    }

    @Test
    public void postFromAHashtagFeedShowsInItsFeedAndInLatest() throws Exception {
        signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The hashtag feed is built from the intent its start method records. It must show an
        // existing post before the floating button is used.
        HashTagPostsActivity.start(from, "#存股");
        Activity feed = Robolectric.buildActivity(HashTagPostsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView posts = feed.findViewById(R.id.recycler_view);
        await(() -> rows(posts).contains("Monthly buy of the index fund done."));
        feed.findViewById(R.id.fab).performClick();
        // The write intent is kept, so the feed can later be handed the editor's result against
        // the same intent.
        Intent write = shadowOf(feed).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(PostEditorActivity.class, write).setup().get();
        EditText input = editor.findViewById(R.id.post_editor_input_field);
        assertTrue(input.getText().toString(), input.getText().toString().contains("#存股"));
        input.append(" Bought ten more shares.");
        send(editor);

        // Robolectric does not pass the finished editor's result back to the feed on its own, so
        // it is delivered by hand. After that, the new post must appear in the feed.
        shadowOf(feed).receiveResult(write, Activity.RESULT_OK, null);
        await(() -> rows(posts).contains("Bought ten more shares."));
        assertTrue(rows(posts), rows(posts).contains("Bought ten more shares."));
        // The server's latest posts must hold the new post too.
        String latest = new OkHttpClient().newCall(new Request.Builder().url(origin + "/ho_api/1/stp/posts/latest").build())
                .execute().body().string();
        assertTrue(latest, latest.contains("Bought ten more shares."));
    }

    @Test
    public void signedOutGoesToLoginEmptyTextCannotBePostedAndDollarPicksASymbol() throws Exception {
        Activity symbol = openSymbol();
        // Signed out, the post bar leads to the login page instead of the editor.
        symbol.findViewById(R.id.post_bar_input).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(symbol).getNextStartedActivity().getComponent().getClassName());

        signIn();
        Activity editor = openEditor(symbol);
        ((EditText) editor.findViewById(R.id.post_editor_input_field)).setText("");
        assertFalse(editor.findViewById(R.id.title_bar_tv_right).isEnabled());

        // a typed $ opens the symbol picker
        ((EditText) editor.findViewById(R.id.post_editor_input_field)).append("$");
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), picker.getComponent().getClassName());
        // The search type extra must be 1004. The 0 passed here is only the default returned when
        // the extra is missing.
        assertEquals(1004, picker.getIntExtra("extra.key.search.type", 0));
    }
}
