package com.fenmevia.android.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;
import run.Views;

/** D6: a coin opened from a search row shows its name and price, and its news tab the coin news. */
@RunWith(RobolectricTestRunner.class)
public class GarroLioActivityTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    @Test
    public void coinShowsItsPriceAndNews() throws Exception {
        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        GarroLioActivity.Companion.startGarroLio(search, "CC:BTC:FOREX", "比特幣", "Bitcoin");
        Intent intent = shadowOf(search).getNextStartedActivity();
        Activity coin = Robolectric.buildActivity(GarroLioActivity.class, intent).setup().get();
        assertNotNull(SymbolTabsTest.openTab(coin, "總覽", "62217.70"));
        assertNotNull(Views.findShown(coin.getWindow().getDecorView(), "比特幣"));
        assertNotNull(SymbolTabsTest.openTab(coin, "相關新聞", "Bank lending climb on demand hopes"));
    }
}
