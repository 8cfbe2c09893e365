/*
 * Tests the latest-posts feed inside a small host activity, with a demo member signed in against a
 * local API server. Every call to feed builds a new host and waits for rows, so a second call
 * shows the feed as reloaded from the server. New posts are created through the app's post
 * manager, followed by a short real-time sleep before the feed is opened or refreshed.
 */
package app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static run.Views.await;
import static run.Views.texts;

import android.view.View;
import android.widget.TextView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.UserSession;
import app.dialog.DialogActivity;
import app.resources.ids.BaseFragment;
import server.ReplacementServer;
import run.DemoMember;

/** The latest-posts feed lists the server's posts, newest first, a like tapped on a row is kept by the server, and each pull-down reloads it. */
@RunWith(RobolectricTestRunner.class)
public class LatestPostFragmentTest {

    /**
     * The fragment is created along with the host and returned as its current page, so tests read
     * the feed's recycler view and refresh layout straight from the field.
     */
    public static class Host extends DialogActivity {
        LatestPostFragment page = new LatestPostFragment();
        @Override protected BaseFragment getCurrentFragment() { return page; }
    }

    @Before
    public void signIn() throws Exception {
        System.setProperty("api.origin", ReplacementServer.start());
        DemoMember.signIn("demo@example.com");
        // Requests the profile and waits until the session holds user data, so likes and posts
        // come from a known member.
        MainApplication.getInstance().getMemberServiceCenter().getUserManager().getUserProfile("test", "fenmevia");
        await(() -> UserSession.INSTANCE.getUserData() != null);
    }

    @After
    public void stopServer() {
        UserSession.INSTANCE.performLogout();
        UserSession.INSTANCE.setUserData(null);
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /** The feed, opened, once it shows its posts. */
    private static LatestPostFragment feed() throws InterruptedException {
        // Builds a new host on every call; nothing carries over from an earlier feed except what
        // the server kept.
        LatestPostFragment page = Robolectric.buildActivity(Host.class).setup().get().page;
        await(() -> page.recyclerView.getChildCount() > 0);
        return page;
    }

    private static View firstRow() throws InterruptedException {
        // Because feed opens a new screen, the second call in the like test reads the row again
        // from the server rather than from the tapped view.
        return feed().recyclerView.getChildAt(0);
    }

    @Test
    public void feedListsPostsAndKeepsALike() throws Exception {
        View row = firstRow();
        assertTrue(texts(row), texts(row).contains("Monthly buy of the index fund done."));
        assertFalse(row.findViewById(R.id.social_action_like_icon).isSelected());

        row.findViewById(R.id.social_action_like_container).performClick();
        // Half a second of real time for the like to reach the server before the feed is reopened.
        Thread.sleep(500);

        assertTrue(firstRow().findViewById(R.id.social_action_like_icon).isSelected());
    }

    @Test
    public void eachPullDownReloadsTheFeed() throws Exception {
        LatestPostFragment page = feed();
        for (String post : new String[]{"First post since the feed opened", "Second post since the feed opened"}) {
            // Each post is created on the server before the refresh, so only a real reload can
            // show it.
            MainApplication.getInstance().getStpCenter().getPostManager().createPost(null, 1, post);
            Thread.sleep(500);
            // a pull-down once the layout has closed on the one before
            await(() -> page.refreshLayout.getState() == RefreshState.None);
            // Starts the pull-down, which is allowed only after the state check above finds the
            // layout idle.
            page.refreshLayout.autoRefresh();
            await(() -> texts(page.recyclerView).contains(post));
            assertTrue(texts(page.recyclerView), texts(page.recyclerView).contains(post));
        }
    }

    @Test
    public void longPostIsCutToTheListLengthWithReadMore() throws Exception {
        MainApplication.getInstance().getStpCenter().getPostManager().createPost(null, 1, "Long post " + "x".repeat(150));
        Thread.sleep(500);
        View row = firstRow();
        // The post is "Long post " (10 characters) plus 150 x's, 160 characters in all. The row
        // shows only 120 of them and makes read-more visible.
        assertEquals(120, ((TextView) row.findViewById(R.id.content)).length());
        assertEquals(View.VISIBLE, row.findViewById(R.id.content_read_more).getVisibility());
    }
}
