package com.fenmevia.android.model.data;

import static org.junit.Assert.assertEquals;

import com.fenmevia.android.common.constant.ChartResolution;
import com.fenmevia.android.model.data.charting.SymbolChart;
import com.fenmevia.android.model.data.fund.FundDetail;
import com.fenmevia.android.model.data.quote.Quote;
import com.fenmevia.android.model.data.quote.SymbolProfile;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import chart.Quote2;

/** Values the server leaves out: the quote, profile, chart and fund screens show them as missing, not as zeros or a crash. */
@RunWith(RobolectricTestRunner.class)
public class MissingValuesTest {

    private static final Gson GSON = new Gson();

    @Test
    public void quoteAndProfileWithoutTheirFields() {
        // no direction, and a change percentage the server left empty
        assertEquals(-1, GSON.fromJson("{\"200044\":\"\"}", Quote.class).getUpOrDown());
        assertEquals("", GSON.fromJson("{}", SymbolProfile.class).getDayTradeMarkDisplayString());
    }

    @Test
    public void chartChangeIsMeasuredAgainstTheLastCloseGiven() {
        // newest first: the day before the newest has a time but no close
        SymbolChart chart = GSON.fromJson("{\"c\":[105,null,100],\"t\":[1765929600,1765843200,1765756800]}", SymbolChart.class);
        chart.refactor();
        List<Quote2> candles = chart.getChartData().getItems();
        Quote2 newest = candles.get(candles.size() - 1);
        assertEquals(100f, newest.lastClose, 0f);
        assertEquals(5f, newest.changePercent, 0.001f);

        // a minute chart without its trading sessions keeps no candle, as with an empty session list
        SymbolChart minutes = GSON.fromJson("{\"c\":[105,100],\"t\":[1765929600,1765929300]}", SymbolChart.class);
        minutes.refactor(ChartResolution.SCP_FIVE_MIN);
        assertEquals(0, minutes.getChartData().getItems().size());
    }

    @Test
    public void fundWithoutItsChangeShowsDashes() {
        FundDetail fund = GSON.fromJson("{\"fenmeviaId\":\"F0001\"}", FundDetail.class);
        assertEquals("-", fund.getChangeDisplayString());
        assertEquals("-", fund.getChangePercentDisplayString());
    }
}
