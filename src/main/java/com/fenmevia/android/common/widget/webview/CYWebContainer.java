/*
 * Wraps a CYWebView and a progress bar in one layout, installs its own web and chrome clients on
 * the web view, and passes loading, back navigation and JavaScript calls through to it.
 * ContainerWebViewClient sends non-http URLs that the custom function controller accepts to
 * handleCustomFunction. On top-level navigation it does this at once; on resource requests it
 * posts the work to the UI thread. After each page finishes it reports the title and a page-loaded
 * event to the WebViewListener. PopupChromeClient drives the progress bar, filters titles, and
 * answers window-open requests with a helper WebView. Calling setWebViewClient or
 * setWebChromeClient replaces these clients and their behavior.
 */
package com.fenmevia.android.common.widget.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fenmevia.android.R;
import com.fenmevia.android.activity.LoginActivity;
import com.fenmevia.android.activity.WebActivity;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.Map;

import app.util.Logger2;
import app.util.TextHelper;
import app.webview.CustomFunctionController;
import app.webview.CustomFunctionWebViewClient;
import app.webview.WebViewHelper;

public class CYWebContainer extends LinearLayout {

    /**
     * Host callbacks. onTitleChanged only receives titles that reportTitle lets through;
     * onPageLoaded is sent after every onPageFinished while ContainerWebViewClient is installed.
     */
    public interface WebViewListener {
        void onTitleChanged(String title);

        void onPageLoaded();
    }

    private CYWebView webView;
    private ProgressBar progressBar;
    private WebViewListener webViewListener;
    /**
     * Holds the URL last passed to loadUrl or loadUrlWithHeaders. getUrl returns it while the web
     * view reports no URL of its own.
     */
    private String lastUrl;
    private CustomFunctionController customFunctionController;
    private boolean showSuppressed;
    /**
     * When non-empty, openInWebActivity passes it as a fixed title and turns off page titles in
     * the new activity.
     */
    private String customTitle = "";
    /**
     * When true, onDetachedFromWindow only removes the web view. It does not disable JavaScript or
     * destroy it.
     */
    private boolean keepWebView;


    public CYWebContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void showWebView() {
        if (showSuppressed)
            return;
        webView.setVisibility(VISIBLE);
    }

    /**
     * Drops null and empty titles and any title containing ".htm" or ".shtm". For example,
     * "index.html" is dropped because it contains ".htm", while "Market News" reaches the
     * listener.
     */
    private void reportTitle(String title) {
        if (webViewListener == null)
            return;
        if (title != null && title.length() > 0
                && title.indexOf(".htm") == -1
                && title.indexOf(".shtm") == -1) {
            webViewListener.onTitleChanged(title);
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this view as the root, the inflated children are attached to the container and the
        // call returns the container itself, so the lookups below search this layout.
        View layout = inflater.inflate(R.layout.container_web_view_internal,this);
        progressBar = layout.findViewById(R.id.webview_progressBar);
        webView = layout.findViewById(R.id.web_view);
        // These clients replace the plain WebChromeClient that CYWebView installs in its own
        // constructor.
        ContainerWebViewClient webViewClient = new ContainerWebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new PopupChromeClient());
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Zoom gestures stay available while setDisplayZoomControls(false) hides the on-screen
        // buttons.
        webView.getSettings().setSupportZoom(true); // Make sure there are built-in zoom controls
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
    }


    private void clearSuppressed() {
        showSuppressed = false;
    }

    /**
     * The object is exposed to page scripts as window.<name>. It shows up from the next page load
     * on and stays attached across later navigations.
     */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object,String name) {
        webView.addJavascriptInterface(object,name);
    }

    /**
     * Builds a "javascript:" call and evaluates it. For example, action "appCallWebCurrentStatus"
     * with param "1" gives javascript:appCallWebCurrentStatus('1'), and a null param gives
     * javascript:action(). The param is form-URL-encoded, so spaces become '+' and a quote becomes
     * %27. The page therefore gets encoded text, and a quote cannot end the string literal early.
     * The callback receives whatever evaluateJavascript returns.
     */
    public void callJavaScript(String action,String param,ValueCallback<String> callback) {
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(action);
        sb.append("(");
        if (param == null)
            sb.append(")");
        else
            sb.append("'").append(URLEncoder.encode(param)).append("')");

        Logger2.logInfo("CYWebContainer", "[CallJavaScript]" + sb.toString());
        webView.evaluateJavascript(sb.toString(),callback);
    }

    public String getUrl() {
        String urlFromWeb =  webView.getUrl();
        return TextUtils.isEmpty(urlFromWeb) ? lastUrl : urlFromWeb;
    }


    /**
     * Returns true only when there was history to go back to. A false result tells the caller the
     * back press was not consumed; WebViewFragment closes the screen in that case.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            clearSuppressed();
            return true;
        }
        return false;
    }

    /**
     * prepareUrl runs before loadUrl, so whatever it applies to the web view for this URL is in
     * place when the request starts.
     */
    public void loadUrl(String url) {
        lastUrl = url;
        WebViewHelper.prepareUrl(lastUrl,webView);
        webView.loadUrl(lastUrl);
        clearSuppressed();
    }

    /**
     * The headers go out with this first request only. Later navigations inside the page do not
     * carry them.
     */
    public void loadUrlWithHeaders(String url,Map<String, String> additionalHttpHeaders) {
        lastUrl = url;
        WebViewHelper.prepareUrl(lastUrl,webView);
        webView.loadUrl(lastUrl,additionalHttpHeaders);
        clearSuppressed();
    }

    /**
     * The bundle keys match the ones WebViewFragment.onCreate reads. The cast requires this
     * container's context to be an Activity.
     */
    public void openInWebActivity(String url) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(customTitle)) {
            bundle.putBoolean("web.view.show.title.from.web",false);
            bundle.putString("WebViewTitleTag",customTitle);
        }
        bundle.putString("WebViewUrlTag",url);
        WebActivity.launch((Activity) getContext(),bundle);
    }

    /**
     * Unless keepWebView is set, JavaScript is turned off and the web view is destroyed. After
     * that, calls on this container must not reach the web view again. In both cases the web view
     * is removed from the layout, so reattaching the container shows no web view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!keepWebView) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.setVisibility(GONE);
            webView.destroy();
        }
        removeView(webView);
    }

    public void setCacheMode(int cacheMode) {
        webView.getSettings().setCacheMode(cacheMode);
    }

    public void setCustomFunctionController(CustomFunctionController customFunctionController) {
        this.customFunctionController = customFunctionController;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setKeepWebView(boolean keepWebView) {
        this.keepWebView = keepWebView;
    }

    /**
     * The bar is visible below 100 and hidden at 100 or more. INVISIBLE keeps its space, so the
     * page does not shift. For example, 40 shows the bar at 40, and 100 hides it.
     */
    public void setProgress(int progress) {
        if (progress >= 100)
            progressBar.setVisibility(INVISIBLE);
        else
            progressBar.setVisibility(VISIBLE);
        progressBar.setProgress(progress);
    }

    /**
     * Only changes this layout's enabled flag; the web view's settings are untouched.
     */
    public void setPullDownToRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        webView.setWebChromeClient(webChromeClient);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    /**
     * Leaves the built-in zoom controls that initView turned on as they are, and keeps the
     * on-screen buttons hidden.
     */
    public void setZoomEnable(boolean enable) {
        webView.getSettings().setSupportZoom(enable);
        webView.getSettings().setDisplayZoomControls(false);
    }

    /**
     * Uses isCustomFunctionUrl and handleCustomFunction from its base class, together with the
     * controller held by the outer container.
     */
    private class ContainerWebViewClient extends CustomFunctionWebViewClient {
        private void overrideUrlLater(WebView view,String url) {
            handleCustomFunction(view,url);
        }

        /**
         * Reads the field on every call, so a controller set after construction is picked up.
         * Until one is set, this returns null.
         */
        @Override
        protected CustomFunctionController getCustomFunctionController() {
            return customFunctionController;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs the base handling first, then the title and listener reports, and shows the web
            // view last.
            super.onPageFinished(view, url);
            reportTitle(view.getTitle());
            if (webViewListener != null)
                webViewListener.onPageLoaded();
            showWebView();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // "http" also matches "https", so only other schemes are checked as custom functions.
            if (!url.startsWith("http")) {
                if (isCustomFunctionUrl(url)){
                    // shouldInterceptRequest runs off the UI thread, so the handling is posted to
                    // this view's UI thread. The empty response stops the web view from trying to
                    // fetch the custom URL itself.
                    post(() -> overrideUrlLater(view,url));
                    return new WebResourceResponse("","",new ByteArrayInputStream(new byte[0]));
                }
            }
            return super.shouldInterceptRequest(view,url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger2.logInfo("CYWebContainer","shouldOverrideUrlLoading url : " + url);
            // Web URLs keep the base behavior. A custom function URL is handled here and returns
            // true, so the web view does not try to navigate to it.
            if (url.startsWith("http"))
                return super.shouldOverrideUrlLoading(view,url);
            else if (isCustomFunctionUrl(url)){
                handleCustomFunction(view,url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view,url);
            }
        }

    }

    private class PopupChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            reportTitle(title);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Called for window.open and target=_blank links, because CYWebView enables multiple
            // windows. If there is no hit-test result, false is returned and no window opens.
            WebView.HitTestResult result = view.getHitTestResult();
            if (result != null) {
                // The helper WebView is never added to a layout. It only catches the popup's first
                // navigation and returns true, so it never loads anything itself.
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        WebViewHelper.prepareUrl(url, view);
                        // Login URLs go to the login screen, other URLs that TextHelper marks for
                        // a new web view go to a WebActivity, and everything else goes to an
                        // external app through ACTION_VIEW.
                        if (TextHelper.shouldOpenInNewWebView(url)) {
                            if (TextHelper.isLoginUrl(url)) {
                                Bundle params = new Bundle();
                                params.putString("extra.key.login.custom.url", url);
                                LoginActivity.startLoginIntent((Activity) view.getContext(), true, url);
                            } else
                                openInWebActivity(url);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // If no app can handle the URL, it is only logged. The navigation
                            // still counts as handled.
                            try {
                                view.getContext().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Logger2.logInfo("CYWebContainer", "No activity for url : " + url);
                            }
                        }
                        return true;
                    }
                });
                // The helper is handed back through the transport in the message, and sending the
                // message completes the window creation that returning true announces.
                WebView.WebViewTransport newWebViewTransport = (WebView.WebViewTransport) resultMsg.obj;
                newWebViewTransport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
            return false;
        }
    }

}
