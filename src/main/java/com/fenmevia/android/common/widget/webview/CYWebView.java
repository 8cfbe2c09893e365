/*
 * Configures WebView settings once, during construction. It enables JavaScript, DOM storage, file
 * access and multiple windows, allows mixed content in compatibility mode, and sets force-dark
 * from the AppCompat night mode. It also installs a plain chrome client and a download listener,
 * and turns on remote debugging only for debuggable builds.
 */
package com.fenmevia.android.common.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;

import app.webview.WebDownloadListener;
import app.webview.WebViewHelper;

public class CYWebView extends WebView {
    public static final String TAG = CYWebView.class.getSimpleName();

    public CYWebView(Context context, AttributeSet attrs) {
        super(passThroughContext(context), attrs);
        setupWebView(context);
    }

    private void setupWebView(Context context) {
        configureSettings(context);
        setWebChromeClient(new WebChromeClient());
        setDownloadListener(new WebDownloadListener());
        // This is a static switch, so it applies to every WebView in the process, not just this
        // one.
        WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    // Configuration and Cache Management

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings(Context context) {
        WebSettings webSettings = this.getSettings();

        webSettings.setAllowFileAccess(true);

        // Required for WebView to load JavaScript content.
        webSettings.setJavaScriptEnabled(true);

        // Ensure the support of zoom.
        webSettings.setSupportZoom(true);

        webSettings.setUseWideViewPort(true);

        // Enable DOM storage
        webSettings.setDomStorageEnabled(true);

        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSaveFormData(false);

        webSettings.setGeolocationEnabled(true);

        // Use App Cache
        webSettings.setAppCacheEnabled(true);

        // Together with setSupportMultipleWindows, this lets window.open reach the chrome client's
        // onCreateWindow.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setSupportMultipleWindows(true);

        int sdkVersion = Build.VERSION.SDK_INT;
        // Compatibility mode lets some insecure subresources, such as images, load on https pages
        // while still blocking others.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        // 2 is AppCompatDelegate.MODE_NIGHT_YES. Any other mode, including follow-system, forces
        // dark off. setForceDark only exists from API 29, hence the version checks.
        if (AppCompatDelegate.getDefaultNightMode() == 2) { // dark mode
            if (sdkVersion >= 29)
                webSettings.setForceDark(WebSettings.FORCE_DARK_ON);
        } else if (sdkVersion >= 29) {
            webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
        }

        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // Runs last, so any setting it changes wins over the ones above.
        WebViewHelper.configure(this);
    }

    /**
     * Returns the context unchanged. It is static because it is called inside the super(...)
     * argument, where instance methods cannot be used.
     */
    public static Context passThroughContext(Context context) {
        return context;
    }

    @Override
    public WebBackForwardList restoreState(Bundle savedInstanceState) {
        return super.restoreState(savedInstanceState);
    }

    @Override
    public WebBackForwardList saveState(Bundle outState) {
        return super.saveState(outState);
    }
}
