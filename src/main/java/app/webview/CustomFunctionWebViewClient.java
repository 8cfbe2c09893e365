package app.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view client whose custom-function links go to the controller the subclass gives; with no
 * controller no link is one.
 */
public abstract class CustomFunctionWebViewClient extends WebViewClient {

    protected abstract CustomFunctionController getCustomFunctionController();

    protected boolean isCustomFunctionUrl(String url) {
        CustomFunctionController controller = getCustomFunctionController();
        return controller != null && controller.canHandle(url);
    }

    protected void handleCustomFunction(WebView view, String url) {
        if (isCustomFunctionUrl(url)) {
            getCustomFunctionController().handle(view, url);
        }
    }
}
