package app.taglist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.TagListActivity;
import com.fenmevia.android.common.constant.LoginProvider;
import com.fenmevia.android.common.widget.label.NewsKeywordTagView;
import com.fenmevia.android.model.data.login.EmailAccountDataRequestBody;
import com.fenmevia.android.network.manager.memberservice.manager.BaseMsRequestManager;
import com.fenmevia.android.network.manager.memberservice.service.TagService;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.news2.FollowedNewsListFragmentTest;
import app.news2.NewsDetail2FragmentTest;
import server.ReplacementServer;

/** B12: an article's keyword opens its tag page, which lists the keyword's news and follows the tag. */
@RunWith(RobolectricTestRunner.class)
public class TagListFragmentTest {

    @Before
    public void signIn() throws Exception {
        System.setProperty("api.origin", ReplacementServer.start());
        EmailAccountDataRequestBody body = new Gson().fromJson("{\"email\":\"demo@example.com\",\"password\":\"demo1234\"}", EmailAccountDataRequestBody.class);
        UserSession.INSTANCE.saveLoginState(LoginProvider.Email,
                MainApplication.getInstance3().getMemberCenter().getApi().emailLoginSync(body).body().getResult().getToken());
    }

    @After
    public void stopServer() {
        UserSession.INSTANCE.saveLoginState(null, null);
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void keywordOpensItsNewsAndIsFollowed() throws Exception {
        Activity article = NewsDetail2FragmentTest.open(5300100);
        List<View> rows = NewsDetail2FragmentTest.rows(article, "dividend");
        View chip = rows.stream().map(row -> FollowedNewsListFragmentTest.find(row,
                v -> v instanceof NewsKeywordTagView && NewsDetail2FragmentTest.texts(v).contains("dividend")))
                .filter(v -> v != null).findFirst().get();
        chip.performClick();

        Activity tagPage = Robolectric.buildActivity(TagListActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        View screen = tagPage.getWindow().getDecorView();
        View follow = tagPage.findViewById(R.id.title_bar_img_right_wide);
        await(() -> NewsDetail2FragmentTest.texts(screen).contains("Chip makers rise on strong orders") && follow.isEnabled());
        String shown = NewsDetail2FragmentTest.texts(screen);
        assertTrue(shown, shown.contains("dividend") && shown.contains("Chip makers rise on strong orders")
                && !shown.contains("Bond yields slip as rates climb"));
        assertTrue(!follow.isSelected());

        follow.performClick();
        await(follow::isSelected);
        assertTrue(follow.isSelected());
        // the server keeps the follow
        assertTrue(BaseMsRequestManager.getRetrofit().create(TagService.class).getMyTags().execute()
                .body().getData().getTags().contains("dividend"));
    }
}
