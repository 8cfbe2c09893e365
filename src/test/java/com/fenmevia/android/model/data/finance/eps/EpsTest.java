/*
 * Checks the EPS points built from JSON by rectifyData: quarterly points are titled by year and
 * the quarter of their month, yearly points by year, and each value lands in close.
 */
package com.fenmevia.android.model.data.finance.eps;

import static org.junit.Assert.assertEquals;

import com.fenmevia.android.common.constant.EpsPeriod;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import chart.Quote2;

/** The EPS tab's chart points: quarters labelled year + quarter of their month, years by year. */
@RunWith(RobolectricTestRunner.class)
public class EpsTest {

    @Test
    public void pointsAreLabelledByQuarterOrYearOfTheirTime() {
        // mid-January, mid-May, mid-December 2025 and two years, in seconds
        Eps eps = new Gson().fromJson("{\"name\":\"A\",\"code\":\"1\","
                + "\"quarter\":{\"time\":[1736899200,1747267200,1765756800],\"eps\":[1.5,2.5,3.5]},"
                + "\"year\":{\"time\":[1705276800,1736899200],\"eps\":[9.1,10.2]}}", Eps.class);

        // rectifyData builds the chart points from the parsed arrays, so it must run before any
        // getChartData call.
        eps.rectifyData();

        List<Quote2> quarters = eps.getChartData(EpsPeriod.QUARTER).getItems();
        // Mid-January is month 1, so quarter 1; mid-May gives Q2 and mid-December Q4, each titled
        // with the year in front.
        assertEquals("2025Q1", quarters.get(0).title);
        assertEquals("2025Q2", quarters.get(1).title);
        assertEquals("2025Q4", quarters.get(2).title);
        // The second value, 2.5, is the close of the second point.
        assertEquals(2.5f, quarters.get(1).close, 0f);
        List<Quote2> years = eps.getChartData(EpsPeriod.YEAR).getItems();
        // Yearly points carry only the year.
        assertEquals("2024", years.get(0).title);
        // The candle data holds one entry per quarter, three here.
        assertEquals(3, eps.getCandleData(EpsPeriod.QUARTER).size());
    }
}
