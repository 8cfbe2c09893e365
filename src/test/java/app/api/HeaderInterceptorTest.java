/*
 * Sends requests through an OkHttp client in which HeaderInterceptor, built for the API base URL,
 * runs first. A second interceptor records each request and answers it with a canned 200 JSON
 * body, so no network is used. The test sets a session token, then compares the Authorization
 * header on a request to the API host with the header on a request to another host whose query
 * only contains the API URL. Teardown clears the login state kept in UserSession.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.UserSession;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The app's headers, the session token among them, go only to the app's own API hosts. */
@RunWith(RobolectricTestRunner.class)
public class HeaderInterceptorTest {

    @After
    public void tearDown() {
        UserSession.INSTANCE.saveLoginState(null, null);
    }

    private static Request send(String url) throws IOException {
        List<Request> sent = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor("https://api.fenmevia.com/"))
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
                })
                .build();
        client.newCall(new Request.Builder().url(url).build()).execute().close();
        // Each call makes exactly one request, so the first recorded request is the one
        // HeaderInterceptor has already changed.
        return sent.get(0);
    }

    @Test
    public void sessionTokenGoesOnlyToOwnHosts() throws IOException {
        UserSession.INSTANCE.updateToken("demo-session");
        assertEquals(UserSession.INSTANCE.getAuthorizationHeader(), send("https://api.fenmevia.com/media/api/v1/news").header("Authorization"));
        // another site's page that links to the API in its query
        assertNull(send("https://www.example.com/share?url=https://api.fenmevia.com/media/api/v1/news").header("Authorization"));
    }
}
