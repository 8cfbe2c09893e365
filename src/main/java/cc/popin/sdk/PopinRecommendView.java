/*
 * A RelativeLayout that hosts an InnerWebView showing a recommendation page built from a source
 * URL, an id and options, with a progress bar and a deprecated cover layout stacked in the same
 * layout. loadWithOptions checks connectivity, builds the request URL and loads it. The
 * WebViewClient clears and records lastError, hides the progress bar when a page finishes, and
 * sends each tapped link either to the listener or to an ACTION_VIEW intent. Page finish, a load
 * skipped for lack of network and a size change all call scheduleRefresh, which debounces through
 * the shared Handler so that onLoadFailed receives currentUrl and lastError once, refreshDelay ms
 * after the last trigger. Repeated taps are filtered through lastUrl, which ResetUrlTask clears
 * after redirectDelay.
 */
package cc.popin.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.TimerTask;

import web.InnerWebView;

/**
 * PopinRecommendView
 * This class is the SDK's view component.
 */
public class PopinRecommendView extends RelativeLayout {
    /**
     * Errors for View.
     */
    public enum ErrorType {
        /** Errors on WebResource. */
        WebResourceError,
        /** Network is not available. */
        NetworkNotAvailable,
        /** Unknown error. */
        Unknown
    }
    /**
     * ErrorInfo
     * Represents an error during HTML loading.
     */
    public static class ErrorInfo {
        /**
         * Error type.
         */
        ErrorType type;
        /**
         * Set only by the two-argument constructor; it stays null for NetworkNotAvailable and
         * Unknown.
         */
        WebResourceError webError = null;
        public ErrorInfo(ErrorType type) {
            this.type = type;
        }
        public ErrorInfo(ErrorType type, WebResourceError error) {
            this.type = type;
            webError = error;
        }
        @Override
        public String toString() {
            // Returns only the type name; webError is not included in the text.
            switch (type) {
                case WebResourceError:
                    return "WebResourceError";
                case NetworkNotAvailable:
                    return "NetworkNotAvailable";
                case Unknown:
                default:
                    return "Unknown";

            }
        }
    }

    /**
     * Inner WebView instance.
     */
    private InnerWebView webView;
    private ProgressBar progressBar;
    private RecommendListener listener;

    @Deprecated
    private RelativeLayout coverLayout;

    private boolean debuggable = false;
    /**
     * Both refreshTask and ResetUrlTask are posted here, so they share the queue of the thread
     * that built the view.
     */
    private Handler handler = new Handler();
    /**
     * Both sizes start at 0, so the first layout with a non-zero size counts as a change.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;
    /**
     * A tapped URL equal to this value is ignored; ResetUrlTask sets it back to "" after
     * redirectDelay.
     */
    private String lastUrl = "";
    public int redirectDelay = 1500;
    /**
     * Milliseconds of quiet before onLoadFailed fires; each scheduleRefresh call restarts the
     * wait.
     */
    private int refreshDelay = 1500;
    private boolean showProgressBar = true;
    private boolean popinTest = false;

    /**
     * Set to "" when a load is skipped for lack of network, and null before the first load.
     */
    private String currentUrl;

    private ErrorInfo lastError;

    public PopinRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public void setDefaultProgressBarVisible(boolean visible) {
        showProgressBar = visible;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
        // Passing false does not switch debugging off; the setting is static, so it applies to
        // every WebView in the app.
        if (debuggable) {
            InnerWebView.setWebContentsDebuggingEnabled(true);
        }
    }

    public void setIsPopinTest(boolean popinTest) {
        this.popinTest = popinTest;
    }

    private void initWebView() {
        // Check the code is running on Android Studio IDE or not
        if (isInEditMode()) return;
        if (getContext() == null) return;

        lastError = null;

        webView = new InnerWebView(getContext());
        if (debuggable) {
            InnerWebView.setWebContentsDebuggingEnabled(true);
        }
        // Clearing the cache and using LOAD_NO_CACHE makes each load fetch recommendations from
        // the network.
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        RelativeLayout.LayoutParams webViewLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        webViewLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        webViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        webViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        webViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(webView, webViewLp);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                if (PopinRecommendView.this.debuggable) {
                    new StringBuilder().append("=== Debug === onPageFinished - url: ").append(url);
                }
                // progressBar is created later in this method, but page callbacks arrive only
                // after loadUrl, by which time it exists.
                progressBar.setVisibility(View.GONE);
                // Runs after every page finish, successful or not; the listener tells them apart
                // by whether lastError is null.
                scheduleRefresh();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (PopinRecommendView.this.debuggable) {
                    new StringBuilder().append("=== Debug === onPageStarted - url: ").append(url);
                }
                // Clears errors left from a previous page; any onReceivedError that follows for
                // this page sets it again.
                lastError = null;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (PopinRecommendView.this.debuggable) {
                    new StringBuilder().append("=== Debug === request: ").append(request.toString())
                            .append(" - error: ").append(error.toString());
                }
                // Each failing resource overwrites the previous error, so only the last one
                // reaches the listener.
                lastError = new ErrorInfo(ErrorType.WebResourceError, error);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (PopinRecommendView.this.debuggable) {
                    new StringBuilder().append("=== Debug === shouldOverrideUrlLoading - url: ").append(url);
                }
                // Example: tapping X sets lastUrl to X, so a second tap on X within redirectDelay
                // (1500 ms) is dropped, while a tap on Y goes through and replaces it. With no
                // listener set, nothing opens and lastUrl is left unchanged.
                if (!lastUrl.equals(url) && PopinRecommendView.this.listener != null) {
                    lastUrl = url;
                    // Other hosts go to the listener. a.popin.cc links open through an ACTION_VIEW
                    // intent.
                    if (!lastUrl.startsWith("https://a.popin.cc")) {
                        PopinRecommendView.this.listener.onUrlClicked(url);
                    } else {
                        // Pipe characters are percent-encoded before Uri.parse.
                        String escapedUrl = lastUrl.replace("|", "%7C");
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(escapedUrl));
                        getContext().startActivity(i);
                    }
                    // The reset task runs on the UI thread through the view's handler.
                    handler.postDelayed(new ResetUrlTask(), PopinRecommendView.this.redirectDelay);
                }
                // Returning true keeps every link out of the inner WebView, whether or not it was
                // handed on.
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // loading cover
        coverLayout = new RelativeLayout(getContext());
        // Made visible by loadWithOptions only when no network is found, and hidden again on the
        // next load that has one.
        coverLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams coverLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        coverLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        coverLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        coverLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(coverLayout, coverLp);

        progressBar = new ProgressBar(getContext());
        progressBar.setVisibility(View.GONE);
        // With no alignment rules the spinner sits at the top-left of the layout, and because it
        // is added last it draws above the WebView.
        LayoutParams pllp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(progressBar, pllp);
    }

    private String encodeUrl(String url) {
        // Uri.encode escapes ':', '/', '?', '&' and '#', so the source URL stays a single value of
        // the outer url parameter.
        return Uri.encode(url);
    }

    /**
     * Returns cover layout for SDK user.
     */
    @Deprecated
    public RelativeLayout getCoverLayout() {
        return coverLayout;
    }

    public int getInnerScrollY() {
        // 0 when webView was never created, as in edit mode.
        if (webView != null) return webView.getScrollY();
        return 0;
    }

    /**
     * Loads a article.
     * @param url A source page URL for loading recommendations.
     * @param id Your app key.
     */
    public void load(String url, String id) {
        loadWithOptions(url, id, "");
    }

    /**
     * Loads a article with additional options.
     * @param url A source page URL for loading recommendations.
     * @param id Your app key.
     * @param options You can set additional options. If no option is available, set an empty string.
     *                <ul>
     *                  <li>
     *                     FONT_SIZE_RATIO: set a font size of recommendation views.
     *                   </li>
     *
     *                </ul>
     */
    public void loadWithOptions(String url, String id, String options) {
        if (getContext() == null || getContext().getApplicationContext() == null) return;

        lastError = null;

        ConnectivityManager cm = (ConnectivityManager) getContext()
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means there is no default network; the connected state of a non-null
        // network is not checked.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            if (coverLayout != null) {
                coverLayout.setVisibility(View.VISIBLE);
            }
            // Nothing is loaded, but the listener still receives NetworkNotAvailable with an empty
            // url after refreshDelay.
            lastError = new ErrorInfo(ErrorType.NetworkNotAvailable);
            webView.setVisibility(View.GONE);
            currentUrl = "";
            scheduleRefresh();
            return;
        }
        if (coverLayout != null) {
            coverLayout.setVisibility(View.GONE);
        }
        webView.setVisibility(View.VISIBLE);

        // The type name must equal "WIFI" exactly; every other type maps to VIA_OTHER.
        String ntwk = networkInfo.getTypeName().equals("WIFI") ? "VIA_WIFI" : "VIA_OTHER";

        if (showProgressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("https://api.popin.cc/sdk/index.html?url=");
        sb.append(encodeUrl(url));
        if (popinTest) {
            sb.append("?popintest=true");
        }
        // Example: url "a/b", id "k" on Wi-Fi gives
        // "...index.html?url=a%2Fb#network=VIA_WIFI&id=k". These values follow '#', so they are
        // part of the fragment, which the page's script can read but which is not sent in the HTTP
        // request.
        sb.append(String.format("#network=%s&id=%s", ntwk, id));
        // Any non-empty options string is appended raw as the FONT_SIZE_RATIO value; for example
        // "1.2" adds "&FONT_SIZE_RATIO=1.2".
        if (options.length() > 0) {
            sb.append("&FONT_SIZE_RATIO=");
            sb.append(options);
        }
        currentUrl = sb.toString();
        if (debuggable) new StringBuilder().append("loadUrl: ").append(currentUrl);
        webView.loadUrl(currentUrl);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only an actual change in size triggers the refresh and the listener call.
        if (lastWidth != w || lastHeight != h) {
            lastWidth = w;
            lastHeight = h;
            scheduleRefresh();

            if (listener != null) {
                listener.onViewSizeChanged(w, h);
            }
        }
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null && PopinRecommendView.this != null) {
                // Fires even when nothing failed, passing a null lastError in that case.
                PopinRecommendView.this.listener.onLoadFailed(PopinRecommendView.this.currentUrl, PopinRecommendView.this.lastError);
            }
        }
    };

    private void scheduleRefresh() {
        // Removing before posting keeps at most one refresh pending, so a size change followed by
        // a page finish produces a single call, refreshDelay after the finish.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, refreshDelay);
    }

    /**
     * Posted through the Handler rather than a Timer; TimerTask serves here only as a Runnable.
     */
    private class ResetUrlTask extends TimerTask {
        @Override
        public void run() {
            if (PopinRecommendView.this == null) return;
            PopinRecommendView.this.lastUrl = "";
        }
    }

    public void setListener(RecommendListener listener) {
        this.listener = listener;
    }
}
