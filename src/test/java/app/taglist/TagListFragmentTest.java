package app.taglist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.TagListActivity;
import com.fenmevia.android.common.constant.LoginProvider;
import com.fenmevia.android.model.data.login.EmailAccountDataRequestBody;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.account.UserSession;
import server.ReplacementServer;

/** J2: an article keyword opens that tag's news, and the tag can be followed from there. */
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return out.toString();
    }

    @Test
    public void keywordNewsAndFollow() throws Exception {
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        TagListActivity.start(article, "semiconductor");
        Activity page = Robolectric.buildActivity(TagListActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        RecyclerView news = page.findViewById(R.id.recycler_view);
        View follow = page.findViewById(R.id.title_bar_img_right_wide);
        await(() -> texts(news).contains("Chip makers rise on strong orders") && follow.isEnabled());
        assertTrue(texts(news), texts(news).contains("Chip makers rise on strong orders"));
        assertFalse(follow.isSelected());

        follow.performClick();
        await(() -> follow.isSelected());
        assertTrue(follow.isSelected());
        Activity again = Robolectric.buildActivity(TagListActivity.class, page.getIntent()).setup().get();
        View followAgain = again.findViewById(R.id.title_bar_img_right_wide);
        await(() -> followAgain.isSelected());
        assertTrue(followAgain.isSelected());
    }
}
