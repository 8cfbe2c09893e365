/*
 * Checks the symbol-detail screen against a local server: its title and price, the overview
 * chart's data and drawing, and a US stock's turnover and day candles. Each test builds the screen
 * from the intent that startSymbolDetail starts on the application, then polls the main looper
 * until the awaited text or chart data shows. open and charts are package-visible so that other
 * tests reuse them to reach a loaded screen.
 */
package com.fenmevia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.await;
import static run.Views.findShown;
import static run.Views.texts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.ixvito.library.control.ChartView.ChartView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.ReplacementServer;

/** A symbol opened from a list shows its name, the price the server has for it, its turnover and its day candles. */
@RunWith(RobolectricTestRunner.class)
public class SymbolDetailTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /**
     * Adds each shown ChartView to out, depth-first and in child order. It still descends through
     * every ViewGroup, hidden ones included.
     */
    static void charts(View view, List<ChartView> out) {
        if (view instanceof ChartView && view.isShown()) out.add((ChartView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) charts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Opens TSMC's detail as a list row does and runs it until the price is shown. */
    static Activity open(List<String> shown) throws Exception {
        // Started on the application rather than on an activity, so the intent is read from the
        // application's shadow.
        SymbolDetailLandingActivity.startSymbolDetail(MainApplication.getInstance(), "TWS:2330:STOCK", "台積電");
        Intent intent = shadowOf(MainApplication.getInstance()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(SymbolDetailLandingActivity.class, intent).setup().get();
        // Polls up to 100 rounds of 100 ms looper time plus 30 ms sleep, until the price text
        // appears. It does not fail on timeout, so callers must assert the texts they need.
        for (int i = 0; i < 100 && !shown.contains("701.80"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            shown.clear();
            texts(activity.getWindow().getDecorView(), shown);
        }
        return activity;
    }

    @Test
    public void opensWithNameAndPrice() throws Exception {
        List<String> shown = new ArrayList<>();
        open(shown);
        assertTrue(shown.contains("台積電 2330"));
        assertTrue(shown.contains("701.80"));
    }

    @Test
    public void overviewChartDrawsTheServersCandles() throws Exception {
        Activity activity = open(new ArrayList<>());
        List<ChartView> charts = new ArrayList<>();
        charts(activity.getWindow().getDecorView(), charts);
        // The first shown chart is taken as the overview chart; get throws if none is shown.
        ChartView chart = charts.get(0);
        // Waits at most 50 rounds for the chart to receive data from the server.
        for (int i = 0; i < 50 && chart.getChartData() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertFalse(chart.getChartData().getItems().isEmpty());
        // Without a layout the view has zero size and draws nothing, so it is laid out at the
        // bitmap's 600 by 300 size.
        chart.layout(0, 0, 600, 300);
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        // Robolectric's canvas shadow records path draws, so a positive count shows that lines or
        // candles were drawn.
        assertTrue(shadowOf(canvas).getPathPaintHistoryCount() > 0);
    }

    @Test
    public void usStockShowsItsTurnoverAndDayCandles() throws Exception {
        SymbolDetailLandingActivity.startSymbolDetail(MainApplication.getInstance(), "USS:MSFT:STOCK", "微軟");
        Intent intent = shadowOf(MainApplication.getInstance()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(SymbolDetailLandingActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        // the last day's turnover, 8,576,200,000 dollars
        await(() -> findShown(screen, "成交額 85.762 億") != null);
        assertNotNull(findShown(screen, "成交額 85.762 億"));
        // Switching to day candles loads a new data set into the chart below.
        findShown(screen, "日線").performClick();
        // The chart is looked up inside the fund_detail_chart container, because the screen may
        // hold more than one chart_view.
        ChartView days = activity.findViewById(R.id.fund_detail_chart).findViewById(R.id.chart_view);
        await(() -> days.getChartData() != null);
        // a candle for each of the data's 40 days
        assertEquals(40, days.getChartData().getItems().size());
    }
}
