/*
 * Drives the landing screen through the category popup to CategorySettingActivity against the
 * replacement server. There it switches on the last category and drags the row at adapter position
 * 2 one place down, then checks both the stored JSON and the landing screen's tabs. Setup clears
 * the static PreferenceStore and NewsCategoryManager instances, so stored categories from an
 * earlier test cannot leak in. The idle() helper advances the looper 300 ms and sleeps 20 ms, so
 * background work can post its results.
 */
package app.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.texts;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.R;
import com.fenmevia.android.activity.CategorySettingActivity;
import com.fenmevia.android.activity.LandingActivity;
import com.google.android.material.tabs.TabLayout;
import com.ixvito.library.common.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import app.account.NewsCategoryManager;
import prefs.LocalPreferences;
import server.ReplacementServer;

/** The news tab's category popup leads to the category settings; a switched-on category is kept and shown as a tab. */
@RunWith(RobolectricTestRunner.class)
public class CategorySettingFragmentTest {

    @Before
    public void startServer() throws IOException {
        System.setProperty("api.origin", ReplacementServer.start());
        // the stores and the category list outlive a test's application
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        ReflectionHelpers.setStaticField(NewsCategoryManager.class, "instance", null);
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Thread.sleep(20);
    }

    @Test
    public void switchedOnCategoryIsKeptAndBecomesATab() throws InterruptedException {
        LocalPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isMarketNavigated", true);
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class).setup();
        LandingActivity landing = controller.get();
        idle();
        landing.findViewById(R.id.news_category_setting).performClick();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The popup is a separate window, so it is taken as the newest view in WindowManagerGlobal
        // instead of being searched for in the activity.
        View popup = windows.get(windows.size() - 1);
        assertTrue(texts(popup), texts(popup).contains("台股"));
        popup.findViewById(R.id.choose_news_category_edit).performClick();

        CategorySettingActivity settings = Robolectric.buildActivity(CategorySettingActivity.class,
                shadowOf(landing).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        // The video category is expected in the last adapter row. Scrolling there first makes its
        // holder exist, because findViewHolderForAdapterPosition returns null for rows that are
        // not laid out.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        idle();
        View video = list.findViewHolderForAdapterPosition(last).itemView;
        assertEquals("影音", texts(video).trim());
        // Toggles the category on; the stored JSON below must then show "enable":true for the
        // video slug.
        video.findViewById(R.id.news_category_add_or_remove).performClick();
        list.scrollToPosition(0);
        idle();
        // a drag by its handle of the second row (頭條 cannot move, 台股 can) to the third place
        View taiwan = list.findViewHolderForAdapterPosition(2).itemView;
        View handle = taiwan.findViewById(R.id.itemDragView);
        int[] at = new int[2];
        int[] from = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(from);
        // Coordinates are relative to the list, because the events are dispatched to it. The
        // handle's window position minus the list's window position, plus half the handle's size,
        // gives the handle's centre.
        float x = at[0] - from[0] + handle.getWidth() / 2f;
        float y = at[1] - from[1] + handle.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves of a third of a row height each carry the finger 4/3 of a row down. For rows
        // 120 px tall that is 160 px, far enough to pass the next row.
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, MotionEvent.ACTION_MOVE, x, y + step * taiwan.getHeight() / 3f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y + 4 * taiwan.getHeight() / 3f, 0));
        idle();

        String kept = PreferenceStore.getInstance().getString("USER_CATEGORY_SETTING", "persistentFile", "");
        // The stored string is checked as raw JSON text, so this relies on the serializer writing
        // enable, isDefault and slug in that order.
        assertTrue(kept, kept.contains("\"enable\":true,\"isDefault\":-1,\"slug\":\"video\""));
        // "tw_stock" appearing after "anue_live" shows the drag moved 台股 below the row that had
        // been beneath it.
        assertTrue(kept, kept.indexOf("\"tw_stock\"") > kept.indexOf("\"anue_live\""));

        settings.finish();
        // Once the settings screen finishes, pausing and resuming the landing screen gives it the
        // chance to pick up the changed categories.
        controller.pause().resume();
        idle();
        StringBuilder tabs = new StringBuilder();
        TabLayout tabLayout = landing.findViewById(R.id.mainTab);
        for (int i = 0; i < tabLayout.getTabCount(); i++) tabs.append(texts(tabLayout.getTabAt(i).view)).append('|');
        assertTrue(tabs.toString(), tabs.toString().contains("影音"));
        // The tab at index 3 must be 台股, which depends on the order left by the drag, and 美股 must
        // still be among the tabs.
        assertTrue(tabs.toString(), texts(tabLayout.getTabAt(3).view).contains("台股") && tabs.toString().contains("美股"));
    }
}
