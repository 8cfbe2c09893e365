/*
 * Exercises the notification centre, reached from the main screen's bell and from the portfolio
 * tab's lecture banner, against a local HTTP server and a quote socket server. signIn starts both
 * servers, signs the demo member in and sets a preference that the main screen reads. stopServer
 * undoes all of this in reverse, and also clears the shared portfolio cache and disconnects the
 * application's socket manager. The helpers walk the view tree by text or id, find a RecyclerView
 * by its adapter class, run the main looper in 100 ms steps, and bind a row outside layout so its
 * views can be clicked and inspected. Most tests go through openCentre, which captures the intent
 * the bell starts and builds the centre from it.
 */
package com.fenmevia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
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
import app.data.cache.PortfolioRepository;
import prefs.LocalPreferences;
import server.ReplacementServer;
import socketserver.QuoteSocketServer;
import run.DemoMember;

/** The bell opens the notification centre; its tabs show the server's pushes and notices. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Before
    public void signIn() throws IOException {
        // Both origins must be in system properties before sign-in and before any activity is
        // built, since the screens read them when they connect.
        System.setProperty("api.origin", ReplacementServer.start());
        // the portfolio tab (the lecture banner's) connects the quote socket
        System.setProperty("quote.socket", QuoteSocketServer.start(500));
        DemoMember.signIn("demo@example.com");
        // the main screen opens on the news tab, whose bar holds the bell
        LocalPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isMarketNavigated", true);
    }

    @After
    public void stopServer() throws IOException {
        UserSession.INSTANCE.performLogout();
        // The portfolio cache is a process-wide singleton; without clearing it, groups loaded in
        // one test would carry into the next.
        PortfolioRepository.getInstance().clear();
        // The socket manager belongs to the application instance rather than to any activity, so
        // it is disconnected explicitly before its server stops.
        MainApplication.getInstance().getSocketConnectManager().disconnect();
        QuoteSocketServer.stop();
        ReplacementServer.stop();
        System.clearProperty("quote.socket");
        System.clearProperty("api.origin");
    }

    /**
     * Searches depth-first over shown views only, because a hidden view fails isShown and its
     * whole subtree is skipped. With a non-zero id it matches on id alone and ignores text, so
     * text may be null there. With id 0 it matches a TextView whose text equals text exactly.
     * Returns the first match in child order, or null.
     */
    private static View find(View view, String text, int id) {
        if (!view.isShown()) return null;
        if (id != 0 ? view.getId() == id : view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, id);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Returns the first RecyclerView, depth-first, whose adapter is an instance of the given
     * class. Unlike find, it does not check visibility, so a list on a page that is not in front
     * can still be returned.
     */
    private static RecyclerView list(View view, Class<?> adapter) {
        if (view instanceof RecyclerView && adapter.isInstance(((RecyclerView) view).getAdapter())) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i), adapter);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Steps the main looper 100 ms at a time until millis is reached, sleeping 20 ms of real time
     * per step for other threads. A value that is not a multiple of 100 rounds up: run(150) takes
     * two steps, at t=0 and t=100.
     */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Taps the bell on the main screen and opens the screen it starts. */
    private static Activity openCentre() throws InterruptedException {
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // Gives the main screen time to load first. If the title bar is not shown yet, find
        // returns null and the click throws.
        run(1000);
        find(landing.getWindow().getDecorView(), null, R.id.title_bar_img_right).performClick();
        Intent intent = shadowOf(landing).getNextStartedActivity();
        // A signed-in member's bell must lead to the centre; the signed-out case is covered by its
        // own test.
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        Activity centre = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        run(500);
        return centre;
    }

    /**
     * Creates and binds a fresh holder for one position outside any layout, so each call reflects
     * the adapter's current data. The unchecked cast lets the adapter's own holder type be passed
     * back to it.
     */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row;
    }

    @Test
    public void bellOpensTheTabsAndPushHistoryMarksTheOpenedPushRead() throws InterruptedException {
        Activity centre = openCentre();
        TabLayout tabs = centre.findViewById(R.id.mainTab);
        StringBuilder titles = new StringBuilder();
        // Each title is followed by a space, so four tabs give the expected string, trailing space
        // included.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append(tabs.getTabAt(i).getText()).append(' ');
        assertEquals("推播 價格提醒 系統 講座 ", titles.toString());

        RecyclerView pushes = list(centre.getWindow().getDecorView(), app.notification.PushNewsAdapter.class);
        // Waits up to 100 more 100 ms steps for the server's pushes to fill the list. The exact
        // count check that follows fails if they never arrive.
        for (int i = 0; i < 100 && pushes.getAdapter().getItemCount() == 0; i++) run(100);
        assertEquals(4, pushes.getAdapter().getItemCount());
        View first = row(pushes, 0).itemView;
        TextView title = first.findViewById(R.id.news_title);
        assertEquals("Chip makers rise on strong orders", title.getText().toString());
        // A push not yet opened uses the unread title colour.
        assertEquals(ContextCompat.getColor(centre, R.color.vh_news_title), title.getCurrentTextColor());

        // One click must both start the article screen with the push's id and mark the push read.
        first.performClick();
        Intent article = shadowOf(centre).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(5300100, article.getIntExtra("extra.key.news.id", 0));
        // the read mark outlives the row: the list shows the push as read when it binds it again
        TextView again = row(pushes, 0).itemView.findViewById(R.id.news_title);
        assertEquals(ContextCompat.getColor(centre, R.color.vh_news_title_read), again.getCurrentTextColor());
        // a push of a web page opens the page
        row(pushes, 2).itemView.performClick();
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com/seminar", page.getStringExtra("WebViewUrlTag"));
    }

    /** Selects the tab and waits until its list holds rows. */
    private static RecyclerView tab(Activity centre, int position, Class<?> adapter) throws InterruptedException {
        ((TabLayout) centre.findViewById(R.id.mainTab)).getTabAt(position).select();
        // Gives the tab switch time to show its page before the list is looked up by adapter
        // class.
        run(500);
        RecyclerView list = list(centre.getWindow().getDecorView(), adapter);
        // The returned list may still be empty after 100 tries; callers then fail on their count
        // assertions.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) run(100);
        return list;
    }

    /** Waits until the text view shows a text. */
    private static String await(TextView view) throws InterruptedException {
        // Waits while the view is hidden or empty, for at most 100 steps, then returns whatever
        // text it has. That may be empty, so a timeout shows up as a mismatch in the caller's
        // assertion.
        for (int i = 0; i < 100 && (view.getVisibility() != View.VISIBLE || view.getText().length() == 0); i++) run(100);
        return view.getText().toString();
    }

    @Test
    public void systemTabListsNoticesAndExpandingOneShowsItsMessage() throws InterruptedException {
        // Index 2 is the system tab.
        RecyclerView notices = tab(openCentre(), 2, app.notification.SystemNotificationAdapter.class);
        // the notice older than three months is left out
        assertEquals(2, notices.getAdapter().getItemCount());
        View first = row(notices, 0).itemView;
        TextView title = first.findViewById(R.id.system_notification_title);
        assertEquals("New watch-list groups", title.getText().toString());
        // Clicking the title expands the row; the message may appear only after later looper work,
        // hence await.
        title.performClick();
        assertEquals("You can now name each of your four watch-list groups.", await(first.findViewById(R.id.txvMessage)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void systemRowReboundAfterExpandingShowsNoOldMessage() throws InterruptedException {
        RecyclerView notices = tab(openCentre(), 2, app.notification.SystemNotificationAdapter.class);
        RecyclerView.ViewHolder holder = row(notices, 0);
        holder.itemView.findViewById(R.id.system_notification_title).performClick();
        TextView message = holder.itemView.findViewById(R.id.txvMessage);
        assertEquals("You can now name each of your four watch-list groups.", await(message));
        // the same holder, recycled for the second notice, shows it folded
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) notices.getAdapter()).bindViewHolder(holder, 1);
        assertEquals("Scheduled maintenance", ((TextView) holder.itemView.findViewById(R.id.system_notification_title)).getText().toString());
        // message is the same view object read before the rebind.
        assertEquals(View.GONE, message.getVisibility());
    }

    @Test
    public void lectureTabListsLecturesAndAnOpenedOneGoesToTheCalendar() throws InterruptedException {
        Activity centre = openCentre();
        RecyclerView lectures = tab(centre, 3, app.notification.LectureNotificationAdapter.class);
        // the two to come, latest first, then the one already over
        assertEquals(3, lectures.getAdapter().getItemCount());
        View first = row(lectures, 0).itemView;
        TextView title = first.findViewById(R.id.bannerTitle);
        assertEquals("Reading an annual report", title.getText().toString());
        // Expanding the lecture row reveals its message and the calendar link.
        title.performClick();
        // its message, with a "see more" to the sign-up link
        assertEquals("Balance sheets in practice. ...看更多", await(first.findViewById(R.id.txvMessage)));
        // The calendar link must carry the lecture's title in its text query parameter.
        first.findViewById(R.id.txvGoogle).performClick();
        Intent calendar = shadowOf(centre).getNextStartedActivity();
        assertEquals("calendar.google.com", calendar.getData().getHost());
        assertEquals("Reading an annual report", calendar.getData().getQueryParameter("text"));
    }

    @Test
    public void portfolioLectureBannerOpensTheCentreOnThatLecture() throws Exception {
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // Selecting the fourth navigator tab shows the portfolio page; the banner is then found by
        // its title text.
        run(1000);
        ((TabLayout) landing.findViewById(R.id.appNavigatorTab)).getTabAt(3).view.performClick();
        View banner = null;
        // Polls up to 100 steps for the banner to be shown; if it never appears, banner stays null
        // and the click throws.
        for (int i = 0; i < 100 && banner == null; i++) {
            run(100);
            banner = find(landing.getWindow().getDecorView(), "Reading an annual report", 0);
        }
        banner.performClick();
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        // started from a screen instead of the application, the centre is asked for the same lecture
        String lecture = intent.getStringExtra("COMMAND_GO_TO_LECTURE_ID");
        // NotificationActivity.Companion.start must put back the lecture id it is given under the
        // same extra key.
        NotificationActivity.Companion.start(landing, lecture);
        assertEquals(lecture, shadowOf(landing).getNextStartedActivity().getStringExtra("COMMAND_GO_TO_LECTURE_ID"));

        // The centre is built from the banner's own intent, not from the one the companion
        // started.
        Activity centre = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        run(500);
        // The lecture id alone makes the centre open on the lecture tab, index 3.
        assertEquals(3, ((TabLayout) centre.findViewById(R.id.mainTab)).getSelectedTabPosition());
        // that lecture's row opens by itself
        View message = null;
        // The row's message only shows once the row has expanded, so its text is the sign that the
        // lecture opened.
        for (int i = 0; i < 100 && message == null; i++) {
            run(100);
            message = find(centre.getWindow().getDecorView(), "Balance sheets in practice. ...看更多", 0);
        }
        assertNotNull(message);
    }

    @Test
    public void signedOutTheBellOpensTheLogin() throws InterruptedException {
        // Clearing the login state after signIn leaves the member signed out, so the bell must go
        // to login instead of the centre.
        UserSession.INSTANCE.saveLoginState(null, null);
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        run(1000);
        find(landing.getWindow().getDecorView(), null, R.id.title_bar_img_right).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void priceAlertTabShowsItsEmptyPage() throws InterruptedException {
        Activity centre = openCentre();
        ((TabLayout) centre.findViewById(R.id.mainTab)).getTabAt(1).select();
        run(500);
        // This tab has no list to wait for; its empty page is found by its text.
        assertNotNull(find(centre.getWindow().getDecorView(), "目前沒有價格提醒", 0));
    }
}
