/*
 * Checks how rectifyData spreads a revenue dataset over chart points, one point per month. The
 * monthly sale, year-over-year change, accumulated change, accumulated sale and close each go to a
 * fixed field, and only the first point of a new year gets a shown title.
 */
package com.fenmevia.android.model.data.finance.revenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import chart.Quote2;

/** The revenue tab's chart points: the values land where the chart and the tab read them; a new year is marked. */
@RunWith(RobolectricTestRunner.class)
public class RevenueTest {

    @Test
    public void pointsCarryTheMonthAndMarkTheFirstMonthOfAYear() {
        // mid-November and mid-December 2024, mid-January 2025, in seconds
        Revenue revenue = new Gson().fromJson("{\"name\":\"A\",\"code\":\"1\",\"time\":[1731628800,1734220800,1736899200],"
                + "\"datasets\":{\"saleMonth\":[1234567,2000000,3000000],\"yoy\":[5.5,-2,3],\"yoyAccumulated\":[4,4.5,3],"
                + "\"saleAccumulated\":[9000000,11000000,3000000],\"c\":[100,110,120]}}", Revenue.class);

        // Must run before getChartData, which reads the points it builds.
        revenue.rectifyData();

        List<Quote2> points = revenue.getChartData().getItems();
        // First point: open is saleMonth, high is yoy, low is yoyAccumulated, value is
        // saleAccumulated and close is c; volume is asserted as 12.
        assertEquals(1234567f, points.get(0).open, 0f);
        assertEquals(12, points.get(0).volume);
        assertEquals(5.5f, points.get(0).high, 0f);
        assertEquals(4f, points.get(0).low, 0f);
        assertEquals(9000000f, points.get(0).value, 0f);
        assertEquals(100f, points.get(0).close, 0f);
        // December continues 2024, so no title is shown.
        assertFalse(points.get(1).showTitle);
        // January starts 2025, so its point shows the year as its title.
        assertTrue(points.get(2).showTitle);
        assertEquals("2025", points.get(2).title);
    }
}
