/*
 * Drives the post detail screen under Robolectric against a local replacement server. Before each
 * test the server is started, its origin is published as the api.origin property, a demo member
 * signs in and the test waits for the member's user data. After each test the session is cleared
 * and the server stopped. Posts are opened the way a feed opens them: a plain activity calls
 * PostDetailActivity.start, and the recorded intent is then built. The rows and tapOption helpers
 * bind adapter positions into fresh view holders, so assertions and clicks can reach rows that are
 * not laid out on screen.
 */
package app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.await;
import static run.Views.texts;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.PostDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.account.UserSession;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.ReplacementServer;
import run.DemoMember;

/** A post opened from a feed shows its replies, its author can be followed, and a reply sent from the detail page joins them. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailFragmentTest {

    /**
     * Base address returned by ReplacementServer.start; status builds its request URLs from it.
     */
    private String origin;

    @Before
    public void signIn() throws Exception {
        // The origin is set as a property before signing in, so the sign-in and profile calls
        // below come after it.
        origin = ReplacementServer.start();
        System.setProperty("api.origin", origin);
        DemoMember.signIn("demo@example.com");
        // The profile request is sent first; the test then waits until the session holds user
        // data, so every test starts with a loaded member.
        MainApplication.getInstance().getMemberServiceCenter().getUserManager().getUserProfile("test", "fenmevia");
        await(() -> UserSession.INSTANCE.getUserData() != null);
    }

    @After
    public void stopServer() {
        // User data is reset by hand after logout. The property is removed so that a later test
        // class does not inherit this origin.
        UserSession.INSTANCE.performLogout();
        UserSession.INSTANCE.setUserData(null);
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /** The texts of all rows, each bound as the list binds it. */
    @SuppressWarnings("unchecked")
    static String rows(RecyclerView list) {
        // The cast is unchecked because getAdapter returns a wildcard type; it lets
        // createViewHolder and bindViewHolder be called with plain ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each holder is created for the type the adapter reports at that position, so every
            // kind of row gets the layout the list itself would choose.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            // Row texts are appended with no separator, so callers test the whole string with
            // contains.
            out.append(texts(row.itemView));
        }
        return out.toString();
    }

    /**
     * Starting from a plain host records the real launch intent with its extras. Returning the
     * controller, not the activity, lets a caller drive later lifecycle steps.
     */
    private static ActivityController<PostDetailActivity> openPost(long postId) {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        PostDetailActivity.start(feed, postId);
        return Robolectric.buildActivity(PostDetailActivity.class, shadowOf(feed).getNextStartedActivity()).setup();
    }

    @Test
    public void showsRepliesFollowsAndSendsOne() throws Exception {
        Activity detail = openPost(88002).get();
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // Both conditions are awaited: that children exist and that the reply text is bound, since
        // replies can arrive after the post itself.
        await(() -> list.getChildCount() > 0 && rows(list).contains("Same here"));
        assertTrue(rows(list), rows(list).contains("Orders keep coming") && rows(list).contains("Same here, holding through earnings."));

        // The first child is taken as the post's own row, which carries the author's follow
        // button.
        TextView follow = list.getChildAt(0).findViewById(R.id.author_follow_button);
        // the server's status arrived: not following (the button is selected while not following)
        await(follow::isSelected);
        // each bind of the rows above asked for the status too: those answers land before the follow
        for (int i = 0; i < 20; i++) {
            // Each of the 20 rounds advances the paused main looper by 50 ms and also sleeps 50 ms
            // of real time. This covers both delayed main-thread tasks and work on background
            // threads, about one second of each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The label is checked once those answers are in, so the click below starts from the
        // not-following state.
        assertEquals(detail.getString(R.string.post_follow), follow.getText().toString());
        follow.performClick();
        // The label changes to unfollow only after the follow call has answered. The assert then
        // reports the actual text on failure.
        await(() -> detail.getString(R.string.post_un_follow).contentEquals(follow.getText()));
        assertEquals(detail.getString(R.string.post_un_follow), follow.getText().toString());

        // The display field is tapped before the real input gets its text, in the order a user
        // reaches them.
        detail.findViewById(R.id.chat_room_input_display).performClick();
        ((EditText) detail.findViewById(R.id.chat_room_real_input)).setText("Me too.");
        detail.findViewById(R.id.chat_room_send).performClick();
        // The new reply is looked for through rows, so it counts even when it is bound below the
        // visible part of the list.
        await(() -> rows(list).contains("Me too."));
        assertTrue(rows(list), rows(list).contains("Me too."));
    }

    @Test
    public void leftPostNoLongerHearsFollowAnswers() throws Exception {
        // Here the controller is kept instead of the activity, because the lifecycle is driven
        // through to destroy below.
        ActivityController<PostDetailActivity> detail = openPost(88002);
        RecyclerView list = detail.get().findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() > 0);
        // The post row's holder must be registered on the follow manager's EventBus while shown.
        // After pause, stop and destroy it must not be, so answers for a post that was left are no
        // longer delivered to it.
        RecyclerView.ViewHolder post = list.getChildViewHolder(list.getChildAt(0));
        de.greenrobot.event.EventBus follows = MainApplication.getInstance().getStpCenter().getFollowManager().getEventBus();
        assertTrue(follows.isRegistered(post));
        detail.pause().stop().destroy();
        assertFalse(follows.isRegistered(post));
    }

    @Test
    public void repliesThatCannotBeFetchedEndTheLoading() throws Exception {
        // Stopping the server before opening makes the replies request fail. The loading view must
        // still end as GONE rather than spin forever.
        ReplacementServer.stop();
        Activity detail = openPost(88002).get();
        View loading = detail.findViewById(R.id.bg_loading);
        await(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void symbolFromTheTagIconAfterADismissedPickerKeepsTheTypedText() throws Exception {
        Activity detail = openPost(88002).get();
        detail.findViewById(R.id.chat_room_input_display).performClick();
        EditText input = detail.findViewById(R.id.chat_room_real_input);
        // typing '$' opens the symbol picker, which the user closes without a choice
        input.append("Buy $");
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        input.append(" now ");
        // The tag icon opens the picker again. Its result carries the symbol id and name under the
        // two result extra keys, answered against the intent the icon just recorded.
        detail.findViewById(R.id.chat_room_tag_indicator).performClick();
        Intent symbol = new Intent().putExtra("extra.key.result.symbol.id", "2330").putExtra("extra.key.result.symbol.name", "TSMC");
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, symbol);
        // Only the prefix is checked, so wherever the symbol lands after it, the text typed before
        // the cancelled picker must stay in front.
        assertTrue(input.getText().toString(), input.getText().toString().startsWith("Buy $ now "));
    }

    /**
     * Asks the replacement server directly with OkHttp, outside the app, and returns the HTTP
     * code. An IOException maps to -1, so a poll on it keeps waiting instead of throwing.
     * try-with-resources closes the response.
     */
    private int status(String path) {
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(origin + path).build()).execute()) {
            return response.code();
        } catch (java.io.IOException e) {
            return -1;
        }
    }

    /** Taps the option at index of the sheet last shown, as the sheet binds it; answers its label. */
    @SuppressWarnings("unchecked")
    private static String tapOption(int list, int index) {
        // getLatestDialog gives the sheet shown last, so this must be called right after the sheet
        // opens.
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(list);
        RecyclerView.ViewHolder option = options.getAdapter().createViewHolder(options, options.getAdapter().getItemViewType(index));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) options.getAdapter()).bindViewHolder(option, index);
        // The click goes to the freshly bound holder's view, which carries the listener the
        // adapter set. Its label is read afterwards and trimmed.
        option.itemView.performClick();
        return texts(option.itemView).trim();
    }

    @Test
    public void ownPostIsCopiedReportedAndDeletedAfterAWarning() throws Exception {
        // The post is created through the app's post manager. The test then polls the server until
        // post 88005 answers 200, so the post exists before the detail opens.
        MainApplication.getInstance().getStpManagers().getPostManager().createProductPost("TWS:2330:STOCK", "Mine, to delete.");
        await(() -> status("/ho_api/1/stp/post/88005") == 200);
        Activity detail = openPost(88005).get();
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() > 0 && rows(list).contains("Mine, to delete."));
        // The more button is clicked again before each action, so tapOption reads a newly shown
        // sheet each time.
        View more = list.getChildAt(0).findViewById(R.id.author_feed_action_more);

        more.performClick();
        // One's own post offers exactly three actions; the taps below check copy, report and
        // delete at positions 0, 1 and 2.
        assertEquals(3, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.review_more_action_recycler_view)).getAdapter().getItemCount());
        assertEquals(detail.getString(R.string.post_more_action_copy), tapOption(R.id.review_more_action_recycler_view, 0));
        // Copy must put the post text as the first item of the primary clip.
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Mine, to delete.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        more.performClick();
        assertEquals(detail.getString(R.string.post_more_action_report), tapOption(R.id.review_more_action_recycler_view, 1));
        // Report opens a second sheet of reasons. The first reason is taken, and the success toast
        // is awaited.
        tapOption(R.id.widget_bottom_sheet_dialog_report_abuse_recycler_view, 0);
        await(() -> detail.getString(R.string.lbl_common_report_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(detail.getString(R.string.lbl_common_report_success), ShadowToast.getTextOfLatestToast());

        more.performClick();
        assertEquals(detail.getString(R.string.post_more_action_delete), tapOption(R.id.review_more_action_recycler_view, 2));
        // Delete first shows a warning with the delete title. Only after its positive button does
        // the list empty, and the server then answers 404 for the post.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(texts(warning.getWindow().getDecorView()).contains(detail.getString(R.string.delete_post_dialog_title)));
        warning.findViewById(R.id.dialog_positive).performClick();
        await(() -> list.getAdapter().getItemCount() == 0);

        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(404, status("/ho_api/1/stp/post/88005"));
    }
}
