/*
 * Exercises the tag management screen against the replacement server. It covers the followed tags,
 * deleting one after a confirm dialog, adding from search and from recommendations, and the
 * level's limit on how many tags may be followed. Before each test, the PreferenceStore and
 * TagFollowManager singletons are reset through reflection, so each test reloads them.
 * openWithProfile loads the member's profile before building the screen, because the header counts
 * followed tags against the limit. myTagsComeFromTheServer opens without it and checks only the
 * tag texts.
 */
package app.taglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.await;
import static run.Views.findShown;
import static run.Views.texts;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.TagManagementActivity;
import com.ixvito.library.common.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

import app.account.TagFollowManager;
import app.account.UserSession;
import server.ReplacementServer;
import run.DemoMember;

/** The tag screen shows the signed-in member's followed tags from the server. */
@RunWith(RobolectricTestRunner.class)
public class TagManagementFragmentTest {

    @Before
    public void signIn() throws IOException {
        System.setProperty("api.origin", ReplacementServer.start());
        // the stores and the followed tags outlive a test's application
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        ReflectionHelpers.setStaticField(TagFollowManager.class, "instance", null);
        DemoMember.signIn("demo@example.com");
    }

    @After
    public void stopServer() {
        UserSession.INSTANCE.performLogout();
        UserSession.INSTANCE.setUserData(null);
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /** The tag page once the member's profile (and so the level's tag limit) has loaded. */
    private static Activity openWithProfile() throws InterruptedException {
        // The activity is built only after the session holds user data, so its first view already
        // has the level's limit.
        MainApplication.getInstance().getMemberServiceCenter().getUserManager().getUserProfile("test", "fenmevia");
        await(() -> UserSession.INSTANCE.getUserData() != null);
        return Robolectric.buildActivity(TagManagementActivity.class).setup().get();
    }

    @Test
    public void myTagsComeFromTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(TagManagementActivity.class).setup().get();
        View myTags = activity.findViewById(R.id.tag_management_my_tag_container);
        // Up to 100 rounds of 50 ms on both the main looper and the wall clock, about five
        // seconds, stopping as soon as AI shows.
        for (int i = 0; i < 100 && !texts(myTags).contains("AI"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Both tags the server returns for the member must be listed.
        assertTrue(texts(myTags), texts(myTags).contains("台積電") && texts(myTags).contains("AI"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deleteAsksFirstAndSearchAddsAgainstTheLevelLimit() throws Exception {
        Activity activity = openWithProfile();
        View myTags = activity.findViewById(R.id.tag_management_my_tag_container);
        TextView header = activity.findViewById(R.id.tag_management_my_tag_header);
        await(() -> texts(myTags).contains("AI"));
        // a free member may follow 5 tags (the member's subscription summary)
        assertEquals("我的標籤（2/5）", header.getText().toString());

        // The search starts from the container itself and ends on the last child whose text holds
        // AI. If no child matched, the click would go to the container.
        View ai = myTags;
        for (int i = 0; i < ((ViewGroup) myTags).getChildCount(); i++) {
            if (texts(((ViewGroup) myTags).getChildAt(i)).contains("AI")) ai = ((ViewGroup) myTags).getChildAt(i);
        }
        ai.performClick();
        // The confirm dialog names the tag. Its positive button deletes it, and the header count
        // drops from 2 to 1.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("確定要刪除標籤「AI」嗎？", ((TextView) warning.findViewById(R.id.dialog_message)).getText().toString());
        warning.findViewById(R.id.dialog_positive).performClick();
        await(() -> !texts(myTags).contains("AI"));
        assertEquals("我的標籤（1/5）", header.getText().toString());

        ((EditText) activity.findViewById(R.id.search_input_field)).setText("semi");
        // The first search result is bound into a new holder, created with view type 0, and its
        // view is tapped.
        activity.findViewById(R.id.search_button).performClick();
        RecyclerView results = activity.findViewById(R.id.tag_management_search_tag_recycler_view);
        await(() -> results.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder row = results.getAdapter().createViewHolder(results, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) results.getAdapter()).bindViewHolder(row, 0);
        row.itemView.performClick();
        // Adding semiconductor brings the count back to 2 while AI stays removed.
        await(() -> texts(myTags).contains("semiconductor"));
        assertEquals("我的標籤（2/5）", header.getText().toString());
        assertFalse(texts(myTags).contains("AI"));

        // a search that finds nothing says so
        ((EditText) activity.findViewById(R.id.search_input_field)).setText("zzz");
        activity.findViewById(R.id.search_button).performClick();
        View screen = activity.getWindow().getDecorView();
        // findShown is polled until a shown view carries the not-found text for the query.
        await(() -> findShown(screen, "找不到「zzz」的相關結果") != null);
        assertNotNull(findShown(screen, "找不到「zzz」的相關結果"));
    }

    @Test
    public void aTagPastTheLevelLimitIsRefused() throws Exception {
        Activity activity = openWithProfile();
        View myTags = activity.findViewById(R.id.tag_management_my_tag_container);
        TextView header = activity.findViewById(R.id.tag_management_my_tag_header);
        ViewGroup recommended = activity.findViewById(R.id.tag_management_recommend_tag_container);
        // Six recommended tags are awaited; the loop and the sixth attempt use children 0 to 3.
        await(() -> texts(myTags).contains("AI") && recommended.getChildCount() == 6);

        // the free member's 5 tags: 2 followed, 3 recommended ones added
        for (int i = 0; i < 3; i++) {
            // Expected header for this step: starting from 2 followed tags, click i makes the
            // count i + 3. For example, 3/5 after the first click and 5/5 after the third.
            String count = "我的標籤（" + (i + 3) + "/5）";
            recommended.getChildAt(i).performClick();
            // The header is awaited each time, so the next click starts from the updated count.
            await(() -> count.contentEquals(header.getText()));
        }
        assertEquals("我的標籤（5/5）", header.getText().toString());

        // a sixth is refused by the server: the failure shows and the count stays
        String sixth = texts(recommended.getChildAt(3)).trim();
        recommended.getChildAt(3).performClick();
        // The refusal must surface as a toast carrying the 403 status code.
        await(() -> ShadowToast.getTextOfLatestToast().contains("403"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("403"));
        assertEquals("我的標籤（5/5）", header.getText().toString());
        assertFalse(texts(myTags).contains(sixth));
    }
}
