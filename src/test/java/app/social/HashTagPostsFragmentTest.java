/*
 * Opens a post's detail screen against a local API server and clicks the one hashtag span in the
 * post's content. It then builds the tag feed from the intent that click started and checks which
 * posts the feed lists. Screens are chained the way the app chains them: each activity is built
 * from the intent the previous one recorded.
 */
package app.social;

import static app.social.PostDetailFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.await;
import static run.Views.texts;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.R;
import com.fenmevia.android.activity.HashTagPostsActivity;
import com.fenmevia.android.activity.PostDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import b3.HashtagSpan;
import server.ReplacementServer;

/** A #hashtag in a post opens that tag's feed, which lists the posts carrying it. */
@RunWith(RobolectricTestRunner.class)
public class HashTagPostsFragmentTest {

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
    public void hashtagInAPostOpensItsFeed() throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity acts as the caller, so the detail screen is built from the intent start
        // records for post 88001.
        PostDetailActivity.start(feed, 88001);
        Activity detail = Robolectric.buildActivity(PostDetailActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // The first row must exist and show the post's text before its spans are read.
        await(() -> list.getChildCount() > 0 && texts(list.getChildAt(0)).contains("Added more Chip Co"));
        TextView content = list.getChildAt(0).findViewById(R.id.content);
        // getSpans over the whole text returns every HashtagSpan attached to it; exactly one is
        // expected.
        HashtagSpan[] tags = ((Spanned) content.getText()).getSpans(0, content.length(), HashtagSpan.class);
        assertEquals(1, tags.length);
        // Calling onClick directly does what a tap on the tag does: it starts the tag's feed.
        tags[0].onClick(content);

        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(HashTagPostsActivity.class.getName(), intent.getComponent().getClassName());
        Activity tagFeed = Robolectric.buildActivity(HashTagPostsActivity.class, intent).setup().get();
        RecyclerView posts = tagFeed.findViewById(R.id.recycler_view);
        await(() -> rows(posts).contains("Monthly buy of the index fund done."));
        assertTrue(rows(posts), rows(posts).contains("Added more Chip Co on the dip.") && rows(posts).contains("Monthly buy of the index fund done."));
        // A post without the tag must not appear in the feed.
        assertTrue(rows(posts), !rows(posts).contains("Orders keep coming"));
    }
}
