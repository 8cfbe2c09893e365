/*
 * Follows an article's keyword chip to its tag page and checks the page's news list and follow
 * button against the replacement server, with a demo member signed in for each test. The article
 * and its rows come from NewsDetail2FragmentTest's helpers. The chip is the first
 * NewsKeywordTagView whose text holds the keyword. The follow is confirmed both by the button's
 * selected state and by asking the server for the member's tags through the app's Retrofit
 * TagService.
 */
package app.taglist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.await;

import android.app.Activity;
import android.view.View;

import com.fenmevia.android.R;
import com.fenmevia.android.activity.TagListActivity;
import com.fenmevia.android.common.widget.label.NewsKeywordTagView;
import com.fenmevia.android.network.manager.memberservice.manager.BaseMsRequestManager;
import com.fenmevia.android.network.manager.memberservice.service.TagService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.account.UserSession;
import app.news2.NewsDetail2FragmentTest;
import server.ReplacementServer;
import run.Views;
import run.DemoMember;

/** An article's keyword opens its tag page, which lists the keyword's news and follows the tag. */
@RunWith(RobolectricTestRunner.class)
public class TagListFragmentTest {

    @Before
    public void signIn() throws Exception {
        // The server's origin is published before sign-in, so the member is signed in against it.
        System.setProperty("api.origin", ReplacementServer.start());
        DemoMember.signIn("demo@example.com");
    }

    @After
    public void stopServer() {
        // The property is cleared so later classes do not point at a stopped server.
        UserSession.INSTANCE.performLogout();
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    @Test
    public void keywordOpensItsNewsAndIsFollowed() throws Exception {
        Activity article = NewsDetail2FragmentTest.open(5300100);
        // Views.find gives null for rows without a matching chip, and the filter drops those; get
        // throws if no row has one, failing the test.
        List<View> rows = NewsDetail2FragmentTest.rows(article, "dividend");
        View chip = rows.stream().map(row -> Views.find(row,
                v -> v instanceof NewsKeywordTagView && Views.texts(v).contains("dividend")))
                .filter(v -> v != null).findFirst().get();
        chip.performClick();

        // The tag page is built from the intent the chip click recorded on the article.
        Activity tagPage = Robolectric.buildActivity(TagListActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        View screen = tagPage.getWindow().getDecorView();
        View follow = tagPage.findViewById(R.id.title_bar_img_right_wide);
        // The test waits for both the keyword's headline and an enabled follow button before
        // reading the screen.
        await(() -> Views.texts(screen).contains("Chip makers rise on strong orders") && follow.isEnabled());
        String shown = Views.texts(screen);
        // Only the keyword's article may be listed; the other headline must be absent.
        assertTrue(shown, shown.contains("dividend") && shown.contains("Chip makers rise on strong orders")
                && !shown.contains("Bond yields slip as rates climb"));
        assertTrue(!follow.isSelected());

        // Tapping follow must turn the button selected; the server's tag list is then asked for
        // with a synchronous execute on the test thread.
        follow.performClick();
        await(follow::isSelected);
        assertTrue(follow.isSelected());
        // the server keeps the follow
        assertTrue(BaseMsRequestManager.getRetrofit().create(TagService.class).getMyTags().execute()
                .body().getData().getTags().contains("dividend"));
    }
}
