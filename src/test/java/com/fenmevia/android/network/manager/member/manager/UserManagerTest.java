/*
 * Tests the member manager against the replacement server, with a session holding an expired token
 * set before each test. One test refreshes the token directly and waits for the result event on
 * the manager's event bus. The other makes a profile call that the server rejects, and checks that
 * the client refreshed the token, retried and sent the new token.
 */
package com.fenmevia.android.network.manager.member.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenmevia.android.model.data.NewUserData;
import com.fenmevia.android.network.manager.member.service.UserService;
import com.fenmevia.android.network.manager.member.util.MemberApiResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.account.UserSession;
import retrofit2.Response;
import server.ReplacementServer;

/** The member manager against the replacement server, reached through the api.origin setting. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Before
    public void startServer() throws IOException {
        // Points the member API at the local replacement server before the expired session is set.
        System.setProperty("api.origin", ReplacementServer.start());
        // a session of the data set whose token has expired
        UserSession.INSTANCE.updateToken("demo-session-expired");
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /**
     * Public so the event bus can reach onEvent; it records each refresh event in arrival order.
     */
    public static class Listener {
        final List<UserManager.EventRenewToken> events = new ArrayList<>();

        public void onEvent(UserManager.EventRenewToken event) {
            events.add(event);
        }
    }

    @Test
    public void refreshTokenStoresTheNewTokenAndPostsIt() throws InterruptedException {
        UserManager manager = new UserManager();
        Listener listener = new Listener();
        // The listener must be registered before refreshToken, or a fast reply could post before
        // anyone listens.
        manager.getEventBus().register(listener);

        // "test" is the caller tag; it comes back in the event's from field.
        manager.refreshToken("test");
        // Polls up to 500 × 10 ms, idling the main looper each time so events posted to it are
        // delivered.
        for (int i = 0; i < 500 && listener.events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        UserManager.EventRenewToken event = listener.events.get(0);
        assertTrue(event.isSuccess());
        assertEquals("test", event.from);
        // The new token must differ from the expired one and be the one stored in the session.
        assertNotEquals("demo-session-expired", event.renewToken.getToken());
        assertEquals(event.renewToken.getToken(), UserSession.INSTANCE.getToken());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetried() throws IOException {
        // Uses the member request manager's Retrofit client, which holds the token handling under
        // test.
        UserService service = BaseMemberRequestManager.getRetrofit().create(UserService.class);

        // execute runs synchronously, so any refresh and retry are done when it returns.
        Response<MemberApiResponse<NewUserData>> response = service.getMyProfile().execute();

        // priorResponse being a 401 shows the first try was rejected and the 200 came from a
        // retry.
        assertEquals(401, response.raw().priorResponse().code());
        assertEquals(200, response.code());
        assertEquals("demo@example.com", response.body().getResult().getUser().getEmail());
        assertNotEquals("demo-session-expired", UserSession.INSTANCE.getToken());
        // The retried request carried the refreshed token as a Bearer header.
        assertEquals("Bearer " + UserSession.INSTANCE.getToken(), response.raw().request().header("Authorization"));
    }
}
