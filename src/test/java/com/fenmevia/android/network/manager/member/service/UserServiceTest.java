/*
 * Checks that a Retrofit service built by BaseRequestManager for a production-style host sends its
 * calls to the api.origin setting. An email login against the replacement server must come back
 * with status 200, the demo identity and a non-empty token.
 */
package com.fenmevia.android.network.manager.member.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenmevia.android.model.data.login.EmailAccountDataRequestBody;
import com.fenmevia.android.model.data.login.UserToken;
import com.fenmevia.android.network.manager.member.util.MemberApiResponse;
import com.google.gson.Gson;
import com.ixvito.library.network.New.BaseRequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import retrofit2.Response;
import server.ReplacementServer;

/** A service built by BaseRequestManager for a production host goes to the api.origin setting. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

    @Before
    public void startServer() throws IOException {
        // Points the requests at the local replacement server; the base URL given below is not the
        // one the call reaches.
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    @Test
    public void emailLoginReachesTheApiOriginAndParsesTheToken() throws IOException {
        // A host that does not resolve; the call can only succeed if the manager uses api.origin.
        UserService service = BaseRequestManager.getRetrofit("https://member.api.example").create(UserService.class);
        // the web login page hands the app this JSON
        EmailAccountDataRequestBody body = new Gson().fromJson("{\"email\":\"demo@example.com\",\"password\":\"demo1234\"}", EmailAccountDataRequestBody.class);

        // Synchronous call, so the asserts run on the finished response.
        Response<MemberApiResponse<UserToken>> response = service.emailLoginOrRegister(body).execute();

        // The status code is read from the response body, not the HTTP status.
        assertEquals(200, response.body().getStatusCode());
        assertEquals("local:demo-0001", response.body().getResult().getIdentityId());
        assertFalse(response.body().getResult().getToken().isEmpty());
    }
}
