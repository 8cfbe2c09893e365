/*
 * Checks that the in-app web view gives its "native" JavaScript bridge and the session token only
 * to pages the white list allows. Each test starts the replacement server, points api.origin at it
 * and signs the demo member in before opening pages. A page is opened as a deep link would open
 * it: the dispatcher activity starts WebActivity, and the test then builds that started intent
 * itself. The test then reaches the WebView's clients and bridge through Robolectric shadows to
 * act out page starts, titles and bridge calls.
 */
package com.fenmevia.android.common.widget.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenmevia.android.activity.DeeplinkDispatcherActivity;
import com.fenmevia.android.activity.LaunchActivity;
import com.fenmevia.android.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import app.account.UserSession;
import run.DemoMember;
import run.Views;
import server.ReplacementServer;

/** The in-app web view gives its JavaScript bridge and the session token to white-listed pages only. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    /**
     * Base URL of the replacement server for this test; pages under it are the ones expected to
     * get the bridge and token.
     */
    private String origin;
    private String token;

    @Before
    public void startServer() throws IOException {
        // The server starts before api.origin is set, so that anything reading the setting finds a
        // live address.
        origin = ReplacementServer.start();
        System.setProperty("api.origin", origin);
        // The token the member page must receive in its request header.
        token = DemoMember.signIn("demo@example.com");
    }

    @After
    public void stopServer() {
        // The session lives in a singleton, so it is ended here or the next test would start
        // signed in.
        UserSession.INSTANCE.performLogout();
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    /**
     * Depth-first search that checks children before the view itself and returns the first WebView
     * in child order, or null. For a plain non-group view the loop never runs and only the
     * instanceof test at the end decides.
     */
    private static WebView webView(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = webView(((ViewGroup) view).getChildAt(i));
            if (web != null) return web;
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    /** Opens the page through a link to the app, as a push or a campaign hands it in. */
    private static Activity open(String url) {
        // The target URL is encoded as one query value so its own "?" and "&" stay inside it;
        // title=Page is the title the second test expects to survive.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("examplenews://news/url?title=Page&url=" + Uri.encode(url)));
        Robolectric.buildActivity(DeeplinkDispatcherActivity.class, link).setup();
        // The dispatcher only forwards, so the WebActivity intent is taken from the application's
        // record of started activities and built by hand.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, web).setup().get();
    }

    @Test
    public void bridgeAndTokenReachWhiteListedPagesOnly() throws InterruptedException {
        // the splash reads the white list from the remote config
        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Polls until the splash starts its next screen, taken as the sign that the remote config
        // is loaded. Each round advances the main looper 100 ms and sleeps 20 ms of real time for
        // background threads, at most 100 rounds (about 2 s real).
        for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        String page = origin + "/member/membership";
        Activity member = open(page);
        WebView web = webView(member.getWindow().getDecorView());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The token travels in the "anue-app-token" header on the first load.
        assertEquals(token, shadowOf(web).getLastAdditionalHttpHeaders().get("anue-app-token"));
        WebViewFragment.JsBridge bridge = (WebViewFragment.JsBridge) shadowOf(web).getJavascriptInterface("native");
        // once the page has moved to another site, the bridge refuses
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://other.example/", null);
        assertFalse(bridge.member_event("{\"action\":\"anueCloseWebView\"}"));
        // Returning to the white-listed page re-enables the bridge; the close action then finishes
        // the activity.
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        assertTrue(bridge.member_event("{\"action\":\"anueCloseWebView\"}"));
        assertTrue(member.isFinishing());

        Activity other = open("https://other.example/news");
        web = webView(other.getWindow().getDecorView());
        // A page off the white list gets neither the bridge nor any extra headers, so both are
        // null.
        assertNull(shadowOf(web).getJavascriptInterface("native"));
        assertNull(shadowOf(web).getLastAdditionalHttpHeaders());
    }

    @Test
    public void pageWithoutTitleKeepsTheGivenTitle() {
        Activity page = open("https://other.example/news");
        WebView web = webView(page.getWindow().getDecorView());
        TextView title = (TextView) Views.find(page.getWindow().getDecorView(), "Page");
        // An empty title from the page must not replace the title from the deep link.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "");
        assertEquals("Page", title.getText().toString());
    }
}
