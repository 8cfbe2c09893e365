/*
 * Opens the follow tab under the news tab against a replacement server, once signed out and once
 * signed in as a demo member. setUp and tearDown reset the shared UserSession on both sides, so
 * one test's login cannot carry into the next. followTab clicks the TabView whose texts contain 追蹤
 * and polls until the screen shows a given text. landing stores the isMarketNavigated preference
 * before building the activity. The signed-in test binds every row of the shown list to compare
 * headlines, then waits for the new-news banner to hide.
 */
package app.news2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.find;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.LandingActivity;
import com.fenmevia.android.activity.LoginActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import app.account.UserSession;
import app.news.fund.TagChipView;
import prefs.LocalPreferences;
import server.ReplacementServer;
import run.Views;
import run.DemoMember;

/** The follow tab of the news tab: the followed tags' news when signed in, tag chips and a login prompt when not. */
@RunWith(RobolectricTestRunner.class)
public class FollowedNewsListFragmentTest {

    @Before
    public void startServer() throws IOException {
        System.setProperty("api.origin", ReplacementServer.start());
        // the session object outlives a test's application
        UserSession.INSTANCE.saveLoginState(null, null);
        // The logged-in flag is forced off after the stored login is cleared, so each test begins
        // signed out unless it signs in.
        UserSession.INSTANCE.setLoggedIn(false);
    }

    @After
    public void stopServer() {
        // Both the logout and the explicit flag reset run, leaving the session signed out
        // whichever test ran.
        UserSession.INSTANCE.performLogout();
        UserSession.INSTANCE.setLoggedIn(false);
        ReplacementServer.stop();
        // The property is cleared after the server stops, so nothing later reads an origin that no
        // longer answers.
        System.clearProperty("api.origin");
    }

    /** The news tab's follow tab, once its view shows the text. */
    private static View followTab(Activity landing, String until) throws InterruptedException {
        View screen = landing.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tab is found by its texts rather than by index, and is clicked after one simulated
        // second of startup.
        find(screen, v -> v instanceof TabLayout.TabView && Views.texts(v).contains("追蹤")).performClick();
        // Polls at most 100 times, with 100 ms of looper time and 20 ms of real sleep each. The
        // screen is returned whether or not the text appeared, so a caller's later find is where a
        // missing text shows up.
        for (int i = 0; i < 100 && !Views.texts(screen).contains(until); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return screen;
    }

    private static Activity landing() {
        LocalPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isMarketNavigated", true);
        return Robolectric.buildActivity(LandingActivity.class).setup().get();
    }

    @Test
    public void signedOutReaderSeesTagsToFollowAndIsAskedToLogIn() throws InterruptedException {
        Activity landing = landing();
        // Waiting on semiconductor ensures the recommended tag chips are listed before one is
        // looked up in recommend_tags_container.
        View screen = followTab(landing, "semiconductor");
        View chip = find(screen.findViewById(R.id.recommend_tags_container),
                v -> v instanceof TagChipView && Views.texts(v).contains("semiconductor"));
        chip.performClick();
        // A signed-out tap on the chip starts LoginActivity from the landing activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void signedInReaderSeesTheNewsOfTheFollowedTags() throws Exception {
        DemoMember.signIn("demo@example.com");
        // what the app does when it comes to the foreground signed in
        MainApplication.getInstance().getMemberServiceCenter().getUserManager().getUserProfile("test", "fenmevia,driver,video");
        // The profile fetch completes asynchronously. This loop waits until the session reports
        // logged in before the landing screen is built.
        for (int i = 0; i < 100 && !UserSession.INSTANCE.isLoggedIn(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The find needs both a news_swipe_view parent and isShown, which picks the list that is
        // actually visible.
        View screen = followTab(landing(), "Cloud software rally on export news");
        RecyclerView list = (RecyclerView) find(screen, v -> v instanceof RecyclerView && v.getParent() != null
                && ((View) v.getParent()).getId() == R.id.news_swipe_view && v.isShown());
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        StringBuilder shown = new StringBuilder();
        // Every position is bound into a fresh holder and its texts appended, giving one string to
        // search for the followed and unfollowed headlines.
        for (int p = 0; p < adapter.getItemCount(); p++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(p));
            adapter.bindViewHolder(row, p);
            shown.append(Views.texts(row.itemView));
        }
        // the demo member follows 台積電 and AI
        assertTrue(shown.toString(), shown.toString().contains("Chip makers rise on strong orders")
                && shown.toString().contains("Cloud software rally on export news")
                && !shown.toString().contains("Bond yields slip as rates climb"));
        // the unfiltered feed's reload clears the member's in-web notice, and its banner goes
        View banner = screen.findViewById(R.id.followed_news_new_news_container);
        // The banner hides only after the reload finishes, so its visibility is awaited before
        // being asserted.
        Views.await(() -> banner.getVisibility() == View.GONE);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
