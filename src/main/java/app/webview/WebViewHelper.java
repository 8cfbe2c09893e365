package app.webview;

import android.webkit.CookieManager;
import android.webkit.WebView;

import app.account.UserSession;
import app.account.WebWhiteList;

/**
 * The app's web views keep cookies, and a white-listed page gets the login token as a cookie
 * before it loads, as its first load gets it as the anue-app-token header.
 */
public class WebViewHelper {

    public static void configure(WebView view) {
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(view, true);
    }

    public static void prepareUrl(String url, WebView view) {
        if (url != null && UserSession.INSTANCE.hasToken() && WebWhiteList.INSTANCE.isUrlWhiteListed(url)) {
            CookieManager.getInstance().setCookie(url, "anue-app-token=" + UserSession.INSTANCE.getToken());
        }
    }
}
