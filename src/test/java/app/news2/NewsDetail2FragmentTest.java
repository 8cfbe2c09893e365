/*
 * Opens articles in NewsActivity against a replacement server and checks what the reader sees and
 * what each tap starts. open goes through the same starter a list row uses and builds the activity
 * from the intent it started. rows then polls the article's recycler view, binding every position
 * into fresh holders until their joined texts contain a marker, and texts and row search that
 * snapshot. The session is reset to signed out before each test and logged out after, so a
 * DemoMember sign-in or paid upgrade does not carry over.
 */
package app.news2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.LoginActivity;
import com.fenmevia.android.activity.NewsActivity;
import com.fenmevia.android.activity.PostEditorActivity;
import com.fenmevia.android.activity.WebActivity;
import com.fenmevia.android.activity.YoutubeLandscapeActivity;
import com.fenmevia.android.activity.ZoomImageActivity;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailTextVH;
import com.fenmevia.android.model.type.NewsDetailItemType;
import com.fenmevia.android.model.data.user.UserLevel;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.account.UserSession;
import app.news.detail.TextItem;
import server.ReplacementServer;
import run.DemoMember;
import run.Host;
import run.Views;

/** An article opened by its id, against the replacement server, signed out unless said. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetail2FragmentTest {

    @Before
    public void startServer() throws IOException {
        System.setProperty("api.origin", ReplacementServer.start());
        // the session object outlives a test's application
        UserSession.INSTANCE.saveLoginState(null, null);
        // The flag is cleared after the stored login, so each test starts signed out.
        UserSession.INSTANCE.setLoggedIn(false);
    }

    @After
    public void stopServer() {
        // Logout undoes any DemoMember sign-in before the next test's setUp runs.
        UserSession.INSTANCE.performLogout();
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /** Every row of the article's list, bound as the list binds it, once the rows show the text. */
    public static List<View> rows(Activity activity, String until) throws InterruptedException {
        // Searches the whole window, so the View overload serves any screen holding a
        // recycler_view list.
        return rows(activity.getWindow().getDecorView(), until);
    }

    @SuppressWarnings("unchecked")
    static List<View> rows(View screen, String until) throws InterruptedException {
        // The list is found once. The adapter is read inside the loop, so one attached after the
        // first pass is still used.
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        List<View> rows = new ArrayList<>();
        // At most 100 passes of 100 ms looper time and 20 ms real sleep. The first check sees an
        // empty list, so at least one pass always binds. If the marker never shows, the last
        // pass's rows are returned and the caller's assertions print their texts.
        for (int i = 0; i < 100 && !texts(rows).contains(until); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
            // Cleared on each pass, so the result is one snapshot of the current rows with nothing
            // carried over from earlier passes.
            rows.clear();
            for (int p = 0; p < adapter.getItemCount(); p++) {
                RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(p));
                adapter.bindViewHolder(row, p);
                rows.add(row.itemView);
            }
        }
        return rows;
    }

    static String texts(List<View> rows) {
        StringBuilder out = new StringBuilder();
        // Row texts are joined with no separator, so a contains check can also match across the
        // boundary of two rows.
        rows.forEach(row -> out.append(Views.texts(row)));
        return out.toString();
    }

    static View row(List<View> rows, int id) {
        // Returns the view with that id inside the first row containing it. get throws when no row
        // has the id, so the test fails at the lookup.
        return rows.stream().filter(row -> row.findViewById(id) != null).findFirst().get().findViewById(id);
    }

    /** The article as a list row opens it: NewsActivity through its starter. */
    public static Activity open(int newsId) {
        Host.nameTheNetwork();
        // A bare Activity acts as the caller, so the intent the starter launches can be taken from
        // its shadow and used to build NewsActivity itself.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewsActivity.Companion.startWithId(from, newsId, null, null, false);
        return Robolectric.buildActivity(NewsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void articleShowsItsBlocksAndOpensItsAttachment() throws InterruptedException {
        Activity article = open(5300100);
        List<View> rows = rows(article, "熱門新聞");
        String shown = texts(rows);
        for (String text : new String[]{"Chip makers rise on strong orders", "Shares of 2330 opened higher.",
                "The fab line at night", "+12%", "Orders up for the third month", "Book to bill above one",
                "semiconductor", "Bank lending climb on demand hopes"}) {
            // Every expected text must appear in the joined rows. The message carries all the
            // texts to show which one was missing.
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // The free article carries no 立即升級 row.
        assertTrue(shown, !shown.contains("立即升級"));

        // the attachment row has something to show and tap
        View attachment = row(rows, R.id.pdf_download_container);
        // Measured at an exact 320 px width and unspecified height, so the height follows the
        // row's content. A collapsed row would measure 0.
        attachment.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(attachment.getMeasuredHeight() > 0);
        attachment.performClick();
        // The attachment opens as an implicit ACTION_VIEW intent that carries the file's link as
        // its data.
        Intent pdf = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("https://news.example/files/5300100.pdf", pdf.getDataString());
    }

    @Test
    public void paidArticleIsMaskedForASignedOutReader() throws InterruptedException {
        Activity article = open(5300104);
        // Waiting for 立即升級 ensures the mask row is bound before the preview text is checked.
        List<View> rows = rows(article, "立即升級");
        assertTrue(texts(rows), texts(rows).contains("Solar panels fall after guidance cut"));
        // the server sends a free reader only the preview: the first paragraph, not the list or the rest
        assertTrue(texts(rows), texts(rows).contains("traders said on the 5th.") && !texts(rows).contains("Second quarter")
                && !texts(rows).contains("the market wrap"));
        // The mask's login button starts LoginActivity.
        row(rows, R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidArticleIsMaskedForAFreeMemberWhoMayCommentAndWholeForAPayingOne() throws Exception {
        DemoMember.signIn("demo@example.com");
        // Signed in but not paid, the member still sees the mask on the same article.
        Activity article = open(5300104);
        assertTrue(texts(rows(article, "立即升級")).contains("立即升級"));
        // writing a comment needs a signed-in member only
        article.findViewById(R.id.post_bar_input).performClick();
        assertEquals(PostEditorActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());

        DemoMember.makePaid("demo@example.com");
        // After the upgrade the profile is fetched again, and the test waits for the session to
        // report Level2 before opening the article anew.
        MainApplication.getInstance().getMemberServiceCenter().getUserManager().getUserProfile("test", "fenmevia,driver,video");
        Views.await(() -> UserSession.INSTANCE.getUserLevel() == UserLevel.Level2);
        // A new NewsActivity is opened rather than the first one reloaded. It must show the full
        // text, including Second quarter, without the prompt.
        String shown = texts(rows(open(5300104), "熱門新聞"));
        assertTrue(shown, shown.contains("Second quarter") && !shown.contains("立即升級"));
    }

    @Test
    public void articleScrolledToItsEndStaysOpen() throws InterruptedException {
        Activity article = open(5300100);
        // Called only to wait for the rows to load; its result is not used.
        rows(article, "熱門新聞");
        RecyclerView list = article.findViewById(R.id.recycler_view);
        // every row lays out on the way down, the recommendations too (their refresh fires 2.5 s later)
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // Scrolling one position at a time, with a 100 ms idle after each, lays out every row
            // in turn, the recommendations included.
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Three simulated seconds let the delayed refresh run before the check that the article is
        // not finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(!article.isFinishing());
    }

    @Test
    public void shareSendsTheArticleLink() throws InterruptedException {
        Activity article = open(5300100);
        rows(article, "熱門新聞");
        article.findViewById(R.id.post_bar_action_container).performClick();
        // Share starts a chooser, and the actual share intent is its EXTRA_INTENT. That intent's
        // text must hold the article id 5300100.
        Intent chooser = shadowOf(article).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("5300100"));
    }

    @Test
    public void commentsPageByThreeAndPostingAsksASignedOutReaderToLogIn() throws InterruptedException {
        Activity article = open(5300100);
        // Waiting on 載入更多留言 ensures the comment block and its load-more button are bound.
        List<View> rows = rows(article, "載入更多留言");
        String shown = texts(rows);
        // The first page holds comments 7 and 3 but not comment 1.
        assertTrue(shown, shown.contains("Comment 7 on the article") && shown.contains("Comment 3 on the article"));
        assertTrue(shown, !shown.contains("Comment 1 on the article"));
        row(rows, R.id.comment_load_more_button).performClick();
        // Rows are reloaded until Comment 1 appears. Once every comment is loaded, the load-more
        // text is gone.
        shown = texts(rows(article, "Comment 1 on the article"));
        assertTrue(shown, shown.contains("Comment 1 on the article") && !shown.contains("載入更多留言"));

        // Even after comments load, a signed-out tap on the post bar starts LoginActivity.
        article.findViewById(R.id.post_bar_input).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void imageOpensTheZoomViewerAndVideoGoesFullScreenAndBack() throws InterruptedException {
        Activity article = open(5300100);
        List<View> rows = rows(article, "熱門新聞");
        // The image is found through the row holding its caption, and that row's news_image view
        // is clicked.
        rows.stream().filter(row -> Views.texts(row).contains("The fab line at night")).findFirst().get().findViewById(R.id.news_image).performClick();
        Intent zoom = shadowOf(article).getNextStartedActivity();
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        // The viewer gets the image link under extra.key.image.url. Built from that same intent,
        // it must show zoom_image.
        assertEquals("https://img.example/news/5300100_fab.jpg", zoom.getStringExtra("extra.key.image.url"));
        Activity viewer = Robolectric.buildActivity(ZoomImageActivity.class, zoom).setup().get();
        assertTrue(viewer.findViewById(R.id.zoom_image).isShown());

        // the player's full-screen button
        YouTubePlayerView player = rows.stream().map(row -> (YouTubePlayerView) row.findViewById(R.id.youtube_player_view))
                .filter(v -> v != null).findFirst().get();
        // enterFullScreen starts the landscape activity for a result. Its request code and video
        // id are read from that recorded intent.
        player.enterFullScreen();
        ShadowActivity.IntentForResult full = shadowOf(article).getNextStartedActivityForResult();
        assertEquals(1122, full.requestCode);
        assertEquals("aBcDeFgHiJk", full.intent.getStringExtra("extra.key.youtube.video.id"));
        // The landscape activity, built from the same intent, finishes on back and returns the
        // video id in its result.
        ActivityController<YoutubeLandscapeActivity> landscape = Robolectric.buildActivity(YoutubeLandscapeActivity.class, full.intent).setup();
        landscape.get().onBackPressed();
        assertTrue(landscape.get().isFinishing());
        Intent back = shadowOf(landscape.get()).getResultIntent();
        assertEquals("aBcDeFgHiJk", back.getStringExtra("extra.key.youtube.video.id"));
        // No assertion follows this delivery to the article; the test fails only if handling the
        // result throws.
        shadowOf(article).receiveResult(full.intent, Activity.RESULT_OK, back);
    }
    /** The links in an article's text open the web page, the linked article and the mail app. */
    @Test
    public void linksInTheTextOpenTheirTargets() throws InterruptedException {
        Activity article = open(5300100);
        List<View> rows = rows(article, "熱門新聞");
        // These are the expected targets in span order over both paragraphs: a web page, another
        // article, and a mail intent. The mail intent names no component, so it is compared by its
        // action.
        String[] expected = {WebActivity.class.getName(), NewsActivity.class.getName(), Intent.ACTION_SENDTO};
        int i = 0;
        for (String text : new String[]{"Read more on the market wrap.", "See also retail sales or write to the desk."}) {
            // The paragraph is the TextView whose whole text equals the sentence, found inside the
            // row that contains it.
            TextView paragraph = (TextView) Views.find(rows.stream().filter(row -> Views.texts(row).contains(text)).findFirst().get(),
                    v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
            for (ClickableSpan link : ((Spanned) paragraph.getText()).getSpans(0, paragraph.length(), ClickableSpan.class)) {
                // Each span is clicked directly with the paragraph as its view, bypassing touch
                // handling.
                link.onClick(paragraph);
                Intent opened = shadowOf(article).getNextStartedActivity();
                assertEquals(expected[i++], opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getAction());
                // i has already been incremented here, so i == 2 means the second link, which must
                // open article 5300103.
                if (opened.getComponent() != null && i == 2) assertEquals(5300103, opened.getIntExtra("extra.key.news.id", 0));
            }
        }
        // Exactly three links were followed; a fourth would overrun expected and throw before this
        // line.
        assertEquals(3, i);
    }

    @Test
    public void aParagraphRowReusedForPlainTextDropsTheEarlierStyling() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One holder is reused for four items, as the list does when it recycles a paragraph row,
        // without needing an adapter.
        NewsDetailTextVH row = new NewsDetailTextVH(new android.widget.FrameLayout(activity), NewsDetailItemType.News_Text);
        TextView text = row.itemView.findViewById(R.id.news_text);
        row.fillData(new TextItem("<p><strong>Orders doubled</strong></p>", "Orders doubled", new HashMap<>(), false), 0);
        // The strong tag must leave the TextView with a bold typeface style.
        assertEquals(android.graphics.Typeface.BOLD, text.getTypeface().getStyle());
        row.fillData(new TextItem("<p>Plain words</p>", "Plain words", new HashMap<>(), false), 1);
        // Plain text must drop the earlier bold; a null typeface also counts as normal.
        assertTrue(text.getTypeface() == null || text.getTypeface().getStyle() == android.graphics.Typeface.NORMAL);
        row.fillData(new TextItem("<div class=\"warning\">Risk note</div>", "Risk note", new HashMap<>(), false), 2);
        // The warning div gives the text view a background. The next plain item must clear it and
        // set the top padding back to 0.
        assertTrue(text.getBackground() != null);
        row.fillData(new TextItem("<p>Plain words</p>", "Plain words", new HashMap<>(), false), 3);
        assertEquals(null, text.getBackground());
        assertEquals(0, text.getPaddingTop());
    }
}
