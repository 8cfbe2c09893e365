/*
 * Shows a web page in a CYWebContainer. onCreate reads the URL, title and options from the
 * fragment arguments. For whitelisted URLs, the page is loaded with an app-token header and a
 * "native" JavaScript bridge. setupWebClients replaces the container's own clients, so current-URL
 * tracking, SSL prompts, driver interceptor URLs, popups and titles are all handled here. Token
 * refresh and bind-info requests run over event buses: the fragment registers before it sends a
 * request and unregisters in the matching onEvent. Pause and resume are reported to the page
 * through callJavaScript.
 */
package com.fenmevia.android.common.widget.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.LoginActivity;
import com.fenmevia.android.activity.WebActivity;
import com.fenmevia.android.common.constant.FragmentRoute;
import com.fenmevia.android.common.constant.FundVendor;
import com.fenmevia.android.model.data.binding.BindingInfo;
import com.fenmevia.android.model.data.web.MemberEvent;
import com.fenmevia.android.network.manager.driver.manager.DriverManager;
import com.fenmevia.android.network.manager.member.manager.UserManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.account.UserSession;
import app.account.WebWhiteList;
import app.base.TitleBarFragment;
import app.config.EnvironmentConfig;
import app.resources.ids.AppApplication;
import app.util.Logger2;
import app.util.Navigator;
import app.util.TextHelper;
import app.webview.WebViewHelper;

public class WebViewFragment extends TitleBarFragment implements CYWebContainer.WebViewListener {

    /**
     * Exposed to pages as window.native. Its methods run on the WebView's JavaScript bridge
     * thread, not on the UI thread.
     */
    class JsBridge {

        /**
         * Returns false if the current page is not whitelisted or the event string is empty. Any
         * parsed event returns true, even one with an unknown action.
         */
        @JavascriptInterface
        public boolean member_event(String eventString) {
            Logger2.logDebug(TAG, "member_event json string : ", eventString);
            // Reading the volatile field once keeps the check and the rest of the method on the
            // same value.
            String pageUrl = currentPageUrl;
            // The bridge stays attached after the user navigates away, so the check is made
            // against the current page and not the URL first loaded.
            if (TextUtils.isEmpty(pageUrl) || !WebWhiteList.INSTANCE.isUrlWhiteListed(pageUrl)) {
                return false;
            }
            if (!TextUtils.isEmpty(eventString)) {
                Gson gson = new Gson();
                MemberEvent event = gson.fromJson(eventString, MemberEvent.class);
                Logger2.logDebug(TAG, " action :", event.getAction());

                switch (event.getAction()) {
                    case "anueGoToPaidNewsTab":
                        Navigator.openNewsLanding(MainApplication.getInstance().getCurrentActivity());
                        break;
                    // Registering comes before the refresh so the EventRenewToken reply reaches
                    // onEvent. TAG is passed so that reply can be told apart from other
                    // requesters.
                    case "anueRequestRefreshToken":
                        MainApplication.getInstance().getMemberCenter().getMemberManager().getEventBus().register(WebViewFragment.this);
                        MainApplication.getInstance().getMemberCenter().getMemberManager().refreshToken(TAG);
                        break;
                    case "anueMemberLevelChanged":
                        // Only starts a profile reload; this fragment does not handle the result.
                        MainApplication.getInstance().getMemberServiceCenter().getUserManager().getUserProfile(TAG, "fenmevia,driver,video");
                        break;
                    case "anueAlert":
                        showTitleBarAction(-1, event.getTitle(), event.getMessage(), R.string.btn_common_confirm, null, -1, null);
                        break;
                    case "anueCloseWebView":
                        closeWebView();
                        break;
                    // The external browser opens only when the event carries a non-empty href.
                    case "anueOpenByBrowser":
                        if (!TextUtils.isEmpty(event.getHref())) {
                            Navigator.openUrlInBrowser(MainApplication.getInstance().getCurrentActivity(), event.getHref());
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Also serves as the request tag that onEvent(EventRenewToken) matches.
     */
    private final String TAG = "CYWebViewFragment";
    private String url = "";
    private String title = "";
    /**
     * May be null. When it is, no interceptor URL applies and the driver binding flow is never
     * started.
     */
    private FundVendor agency;
    /**
     * Holds the token and driverId read from the last interceptor URL, kept until bind info
     * returns and then passed to the binding screen.
     */
    private String token;
    private String driverId;
    /**
     * When false, the title from the arguments stays and page titles are ignored.
     */
    private boolean showTitleFromWeb = true;
    /**
     * Written by web client callbacks and read by JsBridge on its own thread, hence volatile.
     */
    private volatile String currentPageUrl;

    private CYWebContainer webContainer;

    //====================================================================
    // Overridings

    @Override
    protected Integer getTitleResId() {
        return R.string.default_web_view_title;
    }

    @Override
    protected void onTitleBarCreated() {
        super.onTitleBarCreated();
        titleLeftImage.setImageResource(R.drawable.icon_back_grey_2);
        titleLeftImage.setOnClickListener(this::onBackClicked);
        titleLeftImage.setVisibility(View.VISIBLE);
        titleRightImage.setImageResource(R.drawable.icon_close_b);
        titleRightImage.setOnClickListener(this::onCloseClicked);
        titleRightImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMainViewCreated(View mainView) {
        webContainer = mainView.findViewById(R.id.web_view_container);
        webContainer.setWebViewListener(this);
        if (!TextUtils.isEmpty(url)) {
            // Expose to webview only on target pages
            injectJsInterface(url);
            // The app token is sent as a header only to whitelisted URLs, and only when the
            // session has one.
            if (WebWhiteList.INSTANCE.isUrlWhiteListed(url)) {
                UserSession userSession = UserSession.INSTANCE;
                if (userSession.hasToken()) {
                    Logger2.logDebug(TAG, "set anue-app-token = ", userSession.getToken());
                    HashMap<String, String> myHttpHeaders = new HashMap<>();
                    myHttpHeaders.put("anue-app-token", userSession.getToken());
                    webContainer.loadUrlWithHeaders(url, myHttpHeaders);
                } else
                    webContainer.loadUrl(url);
            } else {
                webContainer.loadUrl(url);
            }
        }
        // The web view is destroyed when this view detaches.
        webContainer.setKeepWebView(false);
        // reset the title if there exists web title for mainview creation
        if (!TextUtils.isEmpty(title))
            titleText.setText(title);
    }

    @Override
    protected void initMainView(View mainView, Bundle savedInstanceState) {
        setupWebClients();
    }

    @Override
    protected int getMainViewLayout() {
        return R.layout.container_web_view;
    }

    private void injectJsInterface(String url) {
        // Non-whitelisted URLs get no bridge, and member_event still checks the current page on
        // each call.
        if (WebWhiteList.INSTANCE.isUrlWhiteListed(url)) {
            Logger2.logInfo(TAG, "inject JS interface");
            webContainer.addJavascriptInterface(new JsBridge(), "native");
        }
    }


    /**
     * Replacing the container's clients turns off its custom-function handling, title filter and
     * onPageLoaded reports. Progress and titles are handled here instead.
     */
    private void setupWebClients() {
        // WebViewClient provides functions to handle events like onReceivedSslError
        webContainer.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Also catches history changes that start no new page load, so currentPageUrl
                // follows in-page navigation too.
                currentPageUrl = url;
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The user is asked only when the server state is 1. Otherwise the base handling
                // applies, which cancels the load.
                if (EnvironmentConfig.getInstance().getServerState() == 1) {
                    if (getActivity() != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("SSL 憑證錯誤");
                        builder.setMessage("無法驗證伺服器SSL憑證。\n仍要繼續嗎?");
                        builder.setPositiveButton("繼續", (di, which) -> onProceedSsl(handler, di, which));
                        builder.setNegativeButton("取消", (di, which) -> onCancelSsl(handler, di, which));
                        AlertDialog ad = builder.create();
                        // The dialog cannot be dismissed, so the handler always gets either
                        // proceed or cancel.
                        ad.setCancelable(false);
                        ad.setCanceledOnTouchOutside(false);
                        // the user's choice in the dialog proceeds or cancels the request
                        ad.show();
                    }
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            private void onProceedSsl(SslErrorHandler handler, DialogInterface di, int which) {
                handler.proceed();
            }

            private void onCancelSsl(SslErrorHandler handler, DialogInterface di, int which) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // prepareUrl runs before any of the checks below, whichever branch is taken.
                WebViewHelper.prepareUrl(request.getUrl().toString(), view);
                String uri = request.getUrl().toString();
                String interceptorUrl = agency != null ? agency.getInterceptorUrl() : "";
                // With no agency, the interceptor is "" and this branch is skipped. If the URL
                // contains the interceptor, the driver flow starts and the page does not navigate.
                if (!TextUtils.isEmpty(interceptorUrl) && uri.contains(interceptorUrl)) {
                    handleDriverUrl(uri);
                    return true;
                }
                if (TextHelper.shouldOpenInNewWebView(uri)) {
                    webContainer.openInWebActivity(uri);
                    return true;
                } else
                    return super.shouldOverrideUrlLoading(view, uri);
            }

        });

        // WebChromeClient provides functions to handle events like showing progress bar and window actions
        webContainer.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webContainer.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                updateTitle(title);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView.HitTestResult result = view.getHitTestResult();
                if (result != null) {
                    String data = result.getExtra(); // getExtra() is the URI for a popped-up webview when window.open()
                    // An empty extra, as from a script window.open with no tapped link, falls
                    // through to super, which returns false and opens no window.
                    if (!TextUtils.isEmpty(data)) {
                        String interceptorUrl = agency != null ? agency.getInterceptorUrl() : "";
                        if (!TextUtils.isEmpty(interceptorUrl) && data.contains(interceptorUrl)) {
                            handleDriverUrl(data);
                            return true;
                        }
                        // Create a helper WebView and make it client
                        WebView newWebView = new WebView(view.getContext());
                        newWebView.setWebViewClient(new WebViewClient() {

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // Same routing as the container's popup helper, but external
                                // intents also get FLAG_ACTIVITY_NEW_TASK.
                                if (TextHelper.shouldOpenInNewWebView(url)) {
                                    if (TextHelper.isLoginUrl(url)) {
                                        Bundle params = new Bundle();
                                        params.putString("extra.key.login.custom.url", url);
                                        LoginActivity.startLoginIntent((Activity) view.getContext(), true, url);
                                    } else
                                        webContainer.openInWebActivity(url);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        view.getContext().startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Logger2.logDebug(TAG, "no activity for url : ", url);
                                    }
                                }
                                return true;
                            }
                        });
                        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                        transport.setWebView(newWebView);
                        resultMsg.sendToTarget();
                        return true;
                    }
                }
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

        });
    }

    private void onBackClicked(View v) {
        goBackOrClose();
    }

    private void onCloseClicked(View v) {
        closeWebView();
    }

    /**
     * Returns true when web history consumed the back press. Otherwise the screen is closed and
     * false is returned.
     */
    private boolean goBackOrClose() {
        if (webContainer.goBack()) {
            return true;
        } else {
            closeWebView();
            return false;
        }
    }

    /**
     * A WebActivity host is finished; anywhere else, the current view is popped from the app's
     * view manager.
     */
    private void closeWebView() {
        if (getActivity() instanceof WebActivity)
            getActivity().finish();
        else
            AppApplication.getCurrentViewManager().popView();
    }

    /**
     * The stored title is what onMainViewCreated restores when the view is created again.
     */
    private void updateTitle(String title) {
        if (showTitleFromWeb && !TextUtils.isEmpty(title)) {
            this.title = title;
            titleText.setText(title);
        }
    }

    /**
     * Sends 1 from onPause and 0 from onResume, for example
     * javascript:appCallWebCurrentStatus('1').
     */
    private void notifyWebStatus(int status) {
        webContainer.callJavaScript("appCallWebCurrentStatus", String.valueOf(status), this::onCurrentStatusReturned);
    }

    /**
     * The token reaches the page URL-encoded by callJavaScript.
     */
    private void refreshToken2() {
        webContainer.callJavaScript("appCallWebRefreshToken", UserSession.INSTANCE.getToken(), this::onRefreshTokenReturned);
    }

    private void handleDriverUrl(String url) {
        Uri uri = Uri.parse(url);
        // The query values are read before goBack(). Without a driverId, the token and driverId
        // are still stored but no bind-info request is made.
        String queryToken = uri.getQueryParameter("token");
        String queryDriverId = uri.getQueryParameter("driverId");
        goBack();
        token = queryToken;
        driverId = queryDriverId;
        if (!TextUtils.isEmpty(queryDriverId)) {
            // The fragment registers on the event bus before the request so
            // onEvent(EventGetBindInfo) receives the result.
            MainApplication.getInstance().getDriverCenter().getDriverManager().getEventBus().register(this);
            MainApplication.getInstance().getDriverCenter().getDriverManager().getBindInfo(queryDriverId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("WebViewUrlTag", "");
            title = bundle.getString("WebViewTitleTag", "");
            showTitleFromWeb = bundle.getBoolean("web.view.show.title.from.web", true);
            agency = (FundVendor) bundle.getSerializable("web.view.agency");
            // If "WebViewUrlTag" is empty, the keys "url" and "title" are tried. These may give
            // null, which the later TextUtils.isEmpty checks accept.
            if (TextUtils.isEmpty(url)) {
                url = bundle.getString("url");
                title = bundle.getString("title");
            }
        }
    }

    /**
     * Used as the dismiss action of the "already bound" error, popping the current view.
     */
    private static void onErrorDismissed(View view) {
        AppApplication.getCurrentViewManager().popView();
    }

    public void onEvent(UserManager.EventRenewToken event) {
        if (TAG.equalsIgnoreCase(event.from)) { // 這次 renewToken 是WebView要求的
            MainApplication.getInstance().getMemberCenter().getMemberManager().getEventBus().unregister(this);
            // A successful renewal pushes the new token to the page; a failed one closes the web
            // view.
            if (event.isSuccess()) {
                refreshToken2();
            } else {
                closeWebView();
            }
        }
    }

    /**
     * Only the first BindingInfo is used. Status 100 means the request failed or the list or first
     * entry was empty, 102 means an unbound profile with an avatar, and 101 means one without. A
     * first entry that already has a member ID shows an error instead and does not open the
     * binding screen.
     */
    public void onEvent(DriverManager.EventGetBindInfo event) {
        MainApplication.getInstance().getDriverCenter().getDriverManager().getEventBus().unregister(this);
        refreshActivity();
        Bundle bundle = new Bundle();
        if (event.isSuccess()) {
            BindingInfo bindInfo = null;
            ArrayList<BindingInfo> bindingInfoList = event.getBindInfo();
            if (bindingInfoList != null && !bindingInfoList.isEmpty()) {
                bindInfo = bindingInfoList.get(0);
                if (bindInfo != null) {
                    if (!TextUtils.isEmpty(bindInfo.getMemberId())) {
                        // already bound to a member
                        showTitleBarAction(R.drawable.pic_error, getString(R.string.error_account_has_been_bound_title), getString(R.string.error_account_has_been_bound_message), R.string.i_see, WebViewFragment::onErrorDismissed, -1, null);
                        return;
                    } else {
                        bundle.putSerializable("extra.key.driver.profile", bindInfo);
                        if (!TextUtils.isEmpty(bindInfo.getAvatarPicture())) {
                            bundle.putInt("extra.key.status", 102);
                        } else {
                            bundle.putInt("extra.key.status", 101);
                        }
                    }
                } else
                    bundle.putInt("extra.key.status", 100);
            } else
                bundle.putInt("extra.key.status", 100);
        } else {
            bundle.putInt("extra.key.status", 100);
        }
        // agency, token and driverId are added for every status that reaches the binding screen.
        bundle.putSerializable("extra.key.agency", agency);
        bundle.putString("extra.key.token", token);
        bundle.putString("extra.key.driver.id", driverId);

        MainApplication.openFragment(FragmentRoute.BINDING_FRAGMENT, bundle);
    }

    //===============================================================

    private void onRefreshTokenReturned(String s) {
        Logger2.logDebug(TAG, "[appCallWebCurrentStatus] returnValue:", s);
    }

    private void onCurrentStatusReturned(String s) {
        Logger2.logDebug(TAG, "[appCallWebCurrentStatus] returnValue:", s);
    }

    //=========================================================================
    // Overridings

    @Override
    public void onPause() {
        notifyWebStatus(1);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyWebStatus(0);
    }

    @Override
    public void onPageLoaded() {

    }

    /**
     * Applies the same showTitleFromWeb rule as titles from the chrome client.
     */
    @Override
    public void onTitleChanged(String title) {
        updateTitle(title);
    }

}
