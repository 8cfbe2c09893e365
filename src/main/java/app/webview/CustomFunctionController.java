package app.webview;

import android.webkit.WebView;

/**
 * Runs the native functions a page calls through links of its own scheme.
 */
public interface CustomFunctionController {
    boolean canHandle(String url);

    void handle(WebView view, String url);
}
