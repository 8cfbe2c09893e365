/*
 * Shows the login web page and lets it trigger native sign-in through a JavaScript object named
 * "native". The page calls event with a JSON string, and LoginJsBridge parses it into an Event. By
 * the event's source, it saves the email and records an email registration, or it calls the
 * inherited loginWithEmail, loginWithFacebook or loginWithGoogle. The callback set in initMainView
 * decides what follows a successful login: close the activity when the arguments ask for login
 * only, otherwise restart at LandingActivity once user data is present. Links that TextHelper
 * selects open in a separate web activity.
 */
package login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.account.UserSession;
import app.config.ApiUrls;
import app.util.Logger2;
import app.util.TextHelper;
import app.webview.WebViewHelper;

import com.ixvito.library.common.PreferenceStore;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.LandingActivity;
import com.fenmevia.android.common.constant.AppInfo;
import com.fenmevia.android.common.constant.LoginProvider;
import com.fenmevia.android.common.widget.webview.CYWebContainer;
import com.fenmevia.android.model.data.login.Event;
import com.google.gson.Gson;

/**
 * Login page shown in a WebView; the page reports login events through a JavaScript bridge.
 */
public class WebLoginFragment extends AbstractLoginFragment{


    /**
     * Assigned in onMainViewCreated; the web client and the bridge both act on this container.
     */
    protected CYWebContainer webContainer;

    @Override
    protected Integer getTitleResId() {
        return R.string.login_title;
    }

    @Override
    public String getScreenName() {
        return "login";
    }

    /* Title bar */

    @Override
    protected void onTitleBarCreated() {
        super.onTitleBarCreated();
        titleLeftImage.setImageResource(R.drawable.icon_back);
        // The back arrow finishes the whole activity instead of popping only this fragment.
        titleLeftImage.setOnClickListener((view) -> onBackClicked(view));
    }

    private void onBackClicked(View view) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /* Main view */

    @Override
    protected int getMainViewLayout() {
        return R.layout.container_web_view;
    }

    @Override
    protected void onMainViewCreated(View view) {
        webContainer = view.findViewById(R.id.web_view_container);

        // the method should come before loadUrl()
        // and the name "native" also refers to the js code
        webContainer.addJavascriptInterface(new LoginJsBridge(), "native");
        // The client is installed before the first loadUrl so that every later navigation from the
        // page goes through it.
        setupWebClient();
        Bundle arguments = getArguments();

        // The default login URL is used unless the arguments carry a custom URL under this key.
        String url = ApiUrls.loginUrl;
        if(arguments != null){
            url = arguments.getString("extra.key.login.custom.url", url);
        }
        webContainer.loadUrl(url);
    }

    @Override
    protected void initMainView(View view, Bundle savedInstanceState) {
        setupLoginCallback();
    }

    private void setupLoginCallback() {
        setCallback(new LoginCallback() {
            @Override
            public void onLoginStart() {
            }

            @Override
            public void onTokenReceived() {
            }

            @Override
            public void onLoginSuccess() {
                // Runs after AbstractLoginFragment has stored the user data, so the check below
                // sees the new session.
                Bundle arguments = getArguments();
                boolean isLoginOnly = false;
                if(arguments != null){
                    isLoginOnly = arguments.getBoolean("extra.key.login.only");
                }
                if(isLoginOnly){
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }else {

                    if (UserSession.INSTANCE.getUserData() != null) {
                        // 如果user info 有抓回來才要reload
                        Intent intent = new Intent(MainApplication.getInstance(), LandingActivity.class);
                        // Started from the application context, which needs NEW_TASK; CLEAR_TASK
                        // makes LandingActivity the only activity in the task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    private void setupWebClient() {
        webContainer.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                // Every URL goes through prepareUrl before the decision; returning true stops this
                // WebView from loading that URL itself.
                WebViewHelper.prepareUrl(url, webview);
                if (TextHelper.shouldOpenInNewWebView(url)) {
                    webContainer.openInWebActivity(url);
                    return true;
                }
                // Falls back to the WebViewClient default, which lets this WebView load the URL.
                return super.shouldOverrideUrlLoading(webview, url);
            }
        });
    }

    /**
     * Methods marked with JavascriptInterface are called on the WebView's background bridge
     * thread, so the login methods and the blocking waits they reach run on that thread, not the
     * main thread.
     */
    class LoginJsBridge {
        @JavascriptInterface
        public boolean event(String string) {
            Logger2.logDebug(tag3, "login json string length : ", string == null ? 0 : string.length());
            if (!TextUtils.isEmpty(string)) {
                Event response = new Gson().fromJson(string, Event.class);
                if (response == null || response.getSource() == null) {
                    return false;
                }
                Logger2.logDebug(tag3, " action :", response.getAction());
                Logger2.logDebug(tag3, " source :", response.getSource());
                switch (response.getSource()) {
                    case "email":
                        // The email is saved under this key before branching, so both a
                        // registration and a login store it.
                        PreferenceStore.getInstance().putString("LOGIN_USER_EMAIL", AppInfo.packageName, response.getEmailAccountData().getEmail());
                        if("register".equals(response.getAction())){ // 是註冊動作，app只需要知道以email做登入就好
                            UserSession.INSTANCE.saveLoginState(LoginProvider.Email, null);
                        }else {
                            loginWithEmail(response.getEmailAccountData());
                        }
                        break;
                    case "facebook":
                        loginWithFacebook();
                        break;
                    case "google":
                        loginWithGoogle();
                        break;
                    default:
                        break;
                }
                return true;
            }
            return false;
        }
    }


}
