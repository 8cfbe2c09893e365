/*
 * Checks that the app's socket manager, once given a token and a cached quote, subscribes a symbol
 * on a local quote socket server. Pushed updates must reach its EventBus and QuoteCache. The
 * server's address is put in the quote.socket property before each test; teardown disconnects the
 * manager before stopping the server. Updates collects every QuoteUpdatePacket posted to the bus
 * in a blocking queue, so the test thread can wait for packets with a timeout.
 */
package app.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.provider.Settings;
import app.account.UserSession;
import app.data.cache.QuoteCache;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.model.data.quote.Quote;
import com.jalvirel.rtframework.pkts.QuoteUpdatePacket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import socketserver.QuoteSocketServer;

/** Logged in, the app's socket manager subscribes a cached symbol and takes the prices the server pushes. */
@RunWith(RobolectricTestRunner.class)
public class QuoteStreamTest {
    /**
     * Key used both for the cached quote and for the subscription; the first pushed packet must
     * refer to it.
     */
    static final String SYMBOL = "TWS:2330:STOCK";

    /** Subscriber of the manager's event bus, as the quote screens subscribe. */
    public static class Updates {
        /**
         * A LinkedBlockingQueue lets the test wait in poll with a timeout while other threads add
         * packets.
         */
        final LinkedBlockingQueue<QuoteUpdatePacket> received = new LinkedBlockingQueue<>();

        /**
         * EventBus finds this method by its onEvent name and parameter type. Holders carrying
         * other packet types are ignored.
         */
        public void onEvent(SocketConnectManager.PacketHolder holder) {
            if (holder.getPacket() instanceof QuoteUpdatePacket) {
                received.add((QuoteUpdatePacket) holder.getPacket());
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty("quote.socket", QuoteSocketServer.start());
    }

    @After
    public void tearDown() throws Exception {
        // The manager is disconnected before the server stops, and the property is cleared for
        // later tests.
        MainApplication.getInstance().getSocketConnectManager().disconnect();
        QuoteSocketServer.stop();
        System.clearProperty("quote.socket");
    }

    @Test
    public void subscribedSymbolTakesPushedPrices() throws Exception {
        // The device id the app sends as clientid; Robolectric's device has none.
        Settings.Secure.putString(MainApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The token is set and a quote for SYMBOL is stored before connecting, so the cache
        // already holds an entry that pushed prices can update.
        UserSession.INSTANCE.updateToken("demo-token");
        QuoteCache.getInstance().storeQuote(new Quote(SYMBOL, "2330", 1f, 0f, 0f, 0L, true));
        SocketConnectManager manager = MainApplication.getInstance().getSocketConnectManager();
        Updates updates = new Updates();
        // Registering before connect means no packet posted during connection is missed.
        manager.getEventBus().register(updates);

        manager.connect();
        manager.subscribeQuotes(new ArrayList<>(Arrays.asList(SYMBOL)), FieldSet.PortfolioList);

        // The first push gets up to 10 seconds, which also covers connecting and subscribing; the
        // second gets 5.
        QuoteUpdatePacket first = updates.received.poll(10, TimeUnit.SECONDS);
        assertNotNull("no quote pushed", first);
        assertEquals(SYMBOL, first.m_RefSymbol);
        QuoteUpdatePacket second = updates.received.poll(5, TimeUnit.SECONDS);
        assertNotNull(second);
        // The value at index 6 of each packet's data is taken as the price. Two pushes must differ
        // by more than 0.001.
        float price = ((Number) second.m_d.get(6)).floatValue();
        assertNotEquals(((Number) first.m_d.get(6)).floatValue(), price, 0.001f);
        // The cached close is rounded to the cent.
        assertEquals(price, QuoteCache.getInstance().getQuote(SYMBOL).getClose(), 0.006f);
    }
}
