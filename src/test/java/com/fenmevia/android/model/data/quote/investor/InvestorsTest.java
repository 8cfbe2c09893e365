/*
 * Checks the daily bars of the institutional-investors tab, built from per-group net figures by
 * rectifyData. Positive figures are summed into the bar's top (high) and negative ones into its
 * bottom (low), with c as the close.
 */
package com.fenmevia.android.model.data.quote.investor;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import chart.Quote2;

/** The institutional-investors tab: each day's bar stacks the buying groups up and the selling groups down. */
@RunWith(RobolectricTestRunner.class)
public class InvestorsTest {

    @Test
    public void buyersStackUpAndSellersDownEachDay() {
        Investors investors = new Gson().fromJson("{\"code\":\"1\",\"name\":\"A\",\"time\":[1765756800,1765843200],"
                + "\"datasets\":{\"c\":[10,11],\"qfii\":[500,-200],\"it\":[-30,40],\"brk\":[20,-5]}}", Investors.class);

        // Builds the chart points from the datasets; getChartData returns them afterward.
        investors.rectifyData();

        Quote2 first = investors.getChartData().getItems().get(0);
        Quote2 second = investors.getChartData().getItems().get(1);
        // Day one: qfii 500 + brk 20 = 520 up; it alone sells, -30 down.
        assertEquals(520f, first.high, 0f);
        assertEquals(-30f, first.low, 0f);
        // Day two: it 40 alone is up; qfii -200 + brk -5 = -205 down.
        assertEquals(40f, second.high, 0f);
        assertEquals(-205f, second.low, 0f);
        // The close comes from c, 11 on day two.
        assertEquals(11f, second.close, 0f);
    }
}
