/*
 * Checks a member profile screen against a replacement server while signed in. It covers the name,
 * the badge dialog, the post and follower counts, the post rows, and a follow that the server
 * keeps across a reopened screen. It also checks that a pull to refresh replaces the first page of
 * posts instead of adding to it. signIn starts the server, signs a demo member in, requests the
 * profile and waits until the session holds user data. stopServer logs out and clears that data
 * before stopping the server. Helpers read one count, render every post row to text and open the
 * profile of "local:kol-0101".
 */
package app.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.await;
import static run.Views.texts;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.UserProfileActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.account.UserSession;
import server.ReplacementServer;
import run.DemoMember;

/** An author's profile shows the name, badge, post and follow counts and the posts; follow is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    @Before
    public void signIn() throws Exception {
        System.setProperty("api.origin", ReplacementServer.start());
        DemoMember.signIn("demo@example.com");
        MainApplication.getInstance().getMemberServiceCenter().getUserManager().getUserProfile("test", "fenmevia");
        // getUserProfile returns before its answer arrives, so the test blocks here until the
        // session holds user data.
        await(() -> UserSession.INSTANCE.getUserData() != null);
    }

    @After
    public void stopServer() {
        UserSession.INSTANCE.performLogout();
        // The user data is cleared as well as the login, so the next signIn's wait starts from
        // null and cannot pass on data left from this test.
        UserSession.INSTANCE.setUserData(null);
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    private static String count(Activity activity, int container) {
        // Each social container holds its own user_account_social_count view, so the container id
        // decides which count is read.
        return ((TextView) activity.findViewById(container).findViewById(R.id.user_account_social_count)).getText().toString();
    }

    /** The texts of all rows, each bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static String rows(RecyclerView list) {
        // The cast lets holders made by this adapter be bound by the same adapter, whatever its
        // concrete holder type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position instead of reading the
            // recycler's children, so rows that are not laid out on screen are included too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            out.append(texts(row.itemView));
        }
        return out.toString();
    }

    private static Activity openProfile(Activity feed) {
        // start only records an intent on the feed activity, and the profile screen is then built
        // from that recorded intent.
        UserProfileActivity.start(feed, "local:kol-0101");
        return Robolectric.buildActivity(UserProfileActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsProfileCountsPostsAndFollows() throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        Activity profile = openProfile(feed);
        RecyclerView posts = profile.findViewById(R.id.recycler_view);
        TextView follow = profile.findViewById(R.id.user_account_follow_button);
        // A single wait covers the posts, the follower count and the follow label, so the
        // assertions below read a screen where all of them have arrived.
        await(() -> rows(posts).contains("Orders keep coming") && count(profile, R.id.widget_user_profile_social_follower_count_container).equals("1")
                && follow.isShown() && follow.getText().toString().equals(profile.getString(R.string.post_follow)));

        assertEquals("Chart Reader", ((TextView) profile.findViewById(R.id.user_account_name)).getText().toString());
        assertEquals("2", count(profile, R.id.widget_user_profile_social_post_count_container));
        assertEquals("1", count(profile, R.id.widget_user_profile_social_follower_count_container));
        assertTrue(rows(posts), rows(posts).contains("Orders keep coming") && rows(posts).contains("holds above its 20-day line"));

        profile.findViewById(R.id.user_account_badge).performClick();
        String badge = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(badge, badge.contains("Analyst") && badge.contains("Writes daily chart notes"));

        // Before the tap the button offers to follow, and the follower count read above is "1".
        assertEquals(profile.getString(R.string.post_follow), follow.getText().toString());
        follow.performClick();
        await(() -> profile.getString(R.string.post_un_follow).contentEquals(follow.getText()));
        // A second screen, built from a new intent, has none of the first screen's views. Its
        // un-follow label and a follower count of 2 (the earlier 1 plus this follow) must
        // therefore come from the server.
        Activity again = openProfile(feed);
        TextView unFollowButton = again.findViewById(R.id.user_account_follow_button);
        String unFollow = again.getString(R.string.post_un_follow);
        await(() -> unFollow.equals(unFollowButton.getText().toString()) && count(again, R.id.widget_user_profile_social_follower_count_container).equals("2"));
        assertEquals(unFollow, unFollowButton.getText().toString());
        assertEquals("2", count(again, R.id.widget_user_profile_social_follower_count_container));
    }

    @Test
    public void pullDownShowsThePostsOnce() throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        Activity profile = openProfile(feed);
        RecyclerView posts = profile.findViewById(R.id.recycler_view);
        await(() -> rows(posts).contains("Orders keep coming"));
        // The row count after the first load, which the refresh must leave unchanged.
        int shown = posts.getAdapter().getItemCount();

        SmartRefreshLayout layout = profile.findViewById(R.id.posts_swipe_view);
        // Waits until any loading from the open has settled, so autoRefresh starts a new refresh
        // instead of joining one.
        await(() -> layout.getState() == RefreshState.None);
        layout.autoRefresh();
        // Waiting first for a state other than None, then for None, sees the refresh both start
        // and end. Waiting only for None could pass before the refresh began.
        await(() -> layout.getState() != RefreshState.None);
        await(() -> layout.getState() == RefreshState.None);
        // the first page again, in place of the one shown
        assertEquals(rows(posts), shown, posts.getAdapter().getItemCount());
    }
}
