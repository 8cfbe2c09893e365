/*
 * Checks the social tab's chat room on the landing screen against a local server that also keeps
 * the room's messages under a /firebase path. Tests write messages straight to the server with
 * OkHttp, open the chat through the navigator tab and then the inner chat tab, and inspect the
 * rows, a hand-bound last message, or the activity a tap starts. Some tests sign in first and
 * signedOutInputOpensLogin does not. Teardown logs out and clears user data in every case.
 */
package app.social;

import static app.social.PostDetailFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.find;
import static run.Views.await;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.LandingActivity;
import com.fenmevia.android.activity.LoginActivity;
import com.fenmevia.android.model.type.ChatItemType;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.account.UserSession;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import prefs.LocalPreferences;
import server.ReplacementServer;
import run.DemoMember;

/** The chat tab of the social tab shows the chat room's messages and online count; a sent message lands in the room; signed out, the input asks for a login. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomFragmentTest {

    /**
     * Kept so the test can read and write the room's messages over HTTP, apart from the app.
     */
    private String origin;

    @Before
    public void startServer() throws Exception {
        origin = ReplacementServer.start();
        System.setProperty("api.origin", origin);
        LocalPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isMarketNavigated", true);
    }

    /**
     * After sign-in the profile is requested, and the await blocks until the session holds user
     * data, so a sent message has a sender.
     */
    private static void signIn() throws Exception {
        DemoMember.signIn("demo@example.com");
        MainApplication.getInstance().getMemberServiceCenter().getUserManager().getUserProfile("test", "fenmevia");
        await(() -> UserSession.INSTANCE.getUserData() != null);
    }

    @After
    public void stopServer() {
        UserSession.INSTANCE.performLogout();
        // Clears user data on top of logging out, so the signed-out test that may follow finds
        // none.
        UserSession.INSTANCE.setUserData(null);
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    private static void clickTab(Activity activity, View root, int title) {
        // find matches the title text, which belongs to a view inside the tab. The loop climbs to
        // the enclosing TabView, which is the view that takes the click.
        View tab = find(root, activity.getString(title));
        while (!(tab instanceof TabLayout.TabView)) tab = (View) tab.getParent();
        tab.performClick();
    }

    /** The chat room's messages as the server keeps them. */
    private String stored() {
        try {
            // An IOException comes back as text instead of being thrown. An await then keeps
            // polling, and an assertion prints the error as its message.
            return new OkHttpClient().newCall(new Request.Builder().url(origin + "/firebase/messages.json").build()).execute().body().string();
        } catch (java.io.IOException e) {
            return e.toString();
        }
    }

    /** The main screen, on the social tab's chat tab, once the room's messages are shown. */
    private static Activity openChat() throws Exception {
        // The default text is the start of a message the server already holds, so the room counts
        // as loaded once that message is shown.
        return openChat("Holding mine").get();
    }

    /** The main screen, on the social tab's chat tab, once the room shows the given text. */
    private static ActivityController<LandingActivity> openChat(String shown) throws Exception {
        ActivityController<LandingActivity> screen = Robolectric.buildActivity(LandingActivity.class).setup();
        Activity landing = screen.get();
        // Each one-second idle lets the previous click's content be created before the next tab
        // title is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        clickTab(landing, landing.findViewById(R.id.appNavigatorTab), R.string.tab_social);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        clickTab(landing, landing.getWindow().getDecorView(), R.string.social_tab_chat_room);
        // The message list can be absent until the chat page exists, hence the null check before
        // rows is read.
        await(() -> landing.findViewById(R.id.chat_room_messages) != null
                && rows(landing.findViewById(R.id.chat_room_messages)).contains(shown));
        return screen;
    }

    @Test
    public void showsMessagesAndOnlineCountAndSends() throws Exception {
        signIn();
        Activity landing = openChat();
        RecyclerView room = landing.findViewById(R.id.chat_room_messages);
        assertTrue(rows(room), rows(room).contains("Chart Reader") && rows(room).contains("Holding mine, adding on dips."));
        TextView online = landing.findViewById(R.id.chat_room_online_count);
        // two members in the room, and this one
        await(() -> online.getText().toString().contains("3"));
        assertTrue(online.getText().toString(), online.getText().toString().contains("3"));

        // The text is set on a separate input after the shown field is tapped.
        landing.findViewById(R.id.chat_room_input_display).performClick();
        ((EditText) landing.findViewById(R.id.chat_room_real_input)).setText("Watching the open.");
        landing.findViewById(R.id.chat_room_send).performClick();
        // shown at once as this member's own message
        assertEquals(ChatItemType.Chat_User_Me.ordinal(), room.getAdapter().getItemViewType(room.getAdapter().getItemCount() - 1));
        await(() -> stored().contains("Watching the open."));
        assertTrue(stored(), stored().contains("Watching the open."));
    }

    /** Stores a chat message under key, as a member's client would. */
    private void post(String key, String text) throws java.io.IOException {
        // The key appears in the URL path and again as the message's token.
        String message = "{\"profile\":{\"uid\":\"bot01\",\"avatar\":\"\",\"name\":\"Market bot\",\"isVip\":0},\"text\":\"" + text
                + "\",\"time\":1797988000,\"token\":\"" + key + "\",\"type\":\"user\"}";
        // A PUT to messages/<key>.json stores the message; the response is closed without being
        // read.
        new OkHttpClient().newCall(new Request.Builder().url(origin + "/firebase/messages/" + key + ".json")
                .put(okhttp3.RequestBody.create(message, null)).build()).execute().close();
    }

    @Test
    public void aNewMessageKeepsTheOldestShown() throws Exception {
        // twenty-one messages: the room shows the newest twenty, from "Chip Co ..." on
        for (int i = 4; i <= 21; i++) post(String.format("-chat-%04d", i), "Note " + i);
        // Opening waits for the newest posted note, so all posted messages have arrived before the
        // first check.
        ActivityController<LandingActivity> screen = openChat("Note 21");
        Activity landing = screen.get();
        RecyclerView room = landing.findViewById(R.id.chat_room_messages);
        assertTrue(rows(room), rows(room).contains("Chip Co is testing its 20-day line again."));

        // Posted while the room is open, so it arrives through the room's listener.
        post("-chat-0022", "Note 22");
        await(() -> rows(room).contains("Note 22"));
        // One more second of looper work lets any trimming of the list run before the final check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // still shown: it only left the newest twenty, nobody deleted it
        assertTrue(rows(room), rows(room).contains("Note 22") && rows(room).contains("Chip Co is testing its 20-day line again."));
        // closed, so the room stops listening before the next case
        screen.pause().stop().destroy();
    }

    @Test
    public void newsLinkWithoutQueryOpensItsArticle() throws Exception {
        signIn();
        Activity landing = openChat();
        RecyclerView room = landing.findViewById(R.id.chat_room_messages);
        landing.findViewById(R.id.chat_room_input_display).performClick();
        ((EditText) landing.findViewById(R.id.chat_room_real_input)).setText("[Rate cut](http://m.news-site.example/news/id/1234)");
        landing.findViewById(R.id.chat_room_send).performClick();
        // The first child of the bound content is taken as the link. getNextStartedActivity
        // removes one intent per call, and the loop skips intents until one names a class ending
        // in .NewsActivity.
        lastMessage(room).getChildAt(0).performClick();
        android.content.Intent opened = shadowOf(landing).getNextStartedActivity();
        while (opened != null && !opened.getComponent().getClassName().endsWith(".NewsActivity")) {
            opened = shadowOf(landing).getNextStartedActivity();
        }
        // The id comes from the link's path, /news/id/1234, because the link has no query to carry
        // it.
        assertEquals(1234, opened.getIntExtra("extra.key.news.id", -1));
    }

    /** The room's last message, bound as the room binds it. */
    @SuppressWarnings("unchecked")
    private static android.view.ViewGroup lastMessage(RecyclerView room) {
        // Binds a fresh holder for the last position instead of reading an attached child, so the
        // result does not depend on what the list has laid out or scrolled to.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) room.getAdapter();
        int last = adapter.getItemCount() - 1;
        RecyclerView.ViewHolder row = adapter.createViewHolder(room, adapter.getItemViewType(last));
        adapter.bindViewHolder(row, last);
        return row.itemView.findViewById(R.id.message_content_container);
    }

    @Test
    public void chartLinkShowsTheTextThenTheChartOfItsUrl() throws Exception {
        String chart = "https://www.tradingview.com/x/Ab12Cd34/";
        post("-chat-0030", "Breakout [daily chart](" + chart + ")");
        // The trailing space is the text before the link; the room must show it as plain text.
        Activity landing = openChat("Breakout ").get();
        RecyclerView room = landing.findViewById(R.id.chat_room_messages);
        android.view.ViewGroup content = lastMessage(room);
        // The message splits into the text in child 0 and, in child 1, a view whose tap opens the
        // chart's address as an image.
        assertEquals("Breakout ", ((TextView) content.getChildAt(0)).getText().toString());
        content.getChildAt(1).performClick();
        assertEquals(chart, shadowOf(landing).getNextStartedActivity().getStringExtra("extra.key.image.url"));
    }

    @Test
    public void signedOutInputOpensLogin() throws Exception {
        // No sign-in in this test, so tapping the input must start the login screen.
        Activity landing = openChat();
        landing.findViewById(R.id.chat_room_input_display).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }
}
