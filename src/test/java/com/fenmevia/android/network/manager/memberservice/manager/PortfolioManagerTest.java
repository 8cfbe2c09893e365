package com.fenmevia.android.network.manager.memberservice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.common.constant.LoginProvider;
import com.fenmevia.android.common.constant.SecurityType;
import com.fenmevia.android.model.data.login.EmailAccountDataRequestBody;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.data.cache.PortfolioRepository;
import server.ReplacementServer;

/** The signed-in demo member's watch-list groups come from the server, and an added symbol is kept there. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioManagerTest {

    @Before
    public void signIn() throws IOException {
        System.setProperty("api.origin", ReplacementServer.start());
        EmailAccountDataRequestBody body = new Gson().fromJson("{\"email\":\"demo@example.com\",\"password\":\"demo1234\"}", EmailAccountDataRequestBody.class);
        UserSession.INSTANCE.saveLoginState(LoginProvider.Email,
                MainApplication.getInstance3().getMemberCenter().getApi().emailLoginSync(body).body().getResult().getToken());
    }

    @After
    public void stopServer() {
        UserSession.INSTANCE.saveLoginState(null, null);
        PortfolioRepository.getInstance().clear();
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void groupsComeFromTheServerAndAnAddedSymbolIsKept() throws Exception {
        PortfolioManager manager = MainApplication.getInstance().getMemberServiceCenter().getPortfolioManager();
        PortfolioRepository groups = PortfolioRepository.getInstance();

        manager.getPortfolio(null, SecurityType.ALL, "test");
        await(() -> groups.getPortfolioGroups().size() == 4);
        assertEquals(Arrays.asList("TWS:2330:STOCK", "TWS:2317:STOCK", "USS:AAPL:STOCK"), groups.getPortfolioIds("1"));

        manager.addPortfolio("2", SecurityType.STOCK, "TWS:2454:STOCK");
        await(() -> groups.isSymbolInGroup("2", "TWS:2454:STOCK"));
        groups.clear();
        manager.getPortfolio("2", SecurityType.ALL, "test");
        await(() -> !groups.getPortfolioGroups().isEmpty());
        assertTrue(groups.isSymbolInGroup("2", "TWS:2454:STOCK"));
    }
}
