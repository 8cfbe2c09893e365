/*
 * Base fragment that runs the Facebook, Google and email sign-in flows and turns each one into an
 * app session. Each path gets an account or token, then fetchOpenIdToken or
 * fetchOpenIdTokenByEmail runs a background task and waits for its result. A non-empty result
 * starts loadUserProfile, and the reply comes back later as an EventMyProfile to onEvent, which
 * ends in onLoginSuccess or onLoginError. The fragment listens on two event buses while resumed or
 * shown and stops when paused or hidden. Subclasses call the loginWith methods and may set a
 * LoginCallback to follow progress.
 */
package login;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.account.EmailLoginHelper;
import app.account.FacebookUserHelper;
import app.account.GoogleLoginHelper;
import app.account.SocialLoginHelper;
import app.account.UserSession;
import app.base.TitleBarFragment;
import app.callback.Callback;
import app.resources.ids.AppApplication;
import app.util.Logger2;

import com.ixvito.library.common.EventBusHolder;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.common.constant.LoginProvider;
import com.fenmevia.android.common.constant.SecurityType;
import com.fenmevia.android.model.data.GoogleUserData;
import com.fenmevia.android.model.data.UserData;
import com.fenmevia.android.model.data.facebook.FacebookUserData;
import com.fenmevia.android.model.data.login.EmailAccountDataRequestBody;
import com.fenmevia.android.network.exception.LoginWithoutEmailException;
import com.fenmevia.android.network.manager.member.manager.UserManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

public abstract class AbstractLoginFragment extends TitleBarFragment {

    final String tag3 = "ThirdPartyLoginFragment";
    /**
     * Set to true once an open-id token comes back, and back to false on failure, cancel and when
     * a profile reply is handled.
     */
    protected boolean loginInProgress = false;
    /**
     * When false, each loginWith method first calls goBack, and loginWithGoogle always shows the
     * sign-in screen instead of reusing a cached account.
     */
    protected boolean setupDone = false;
    protected CallbackManager callbackManager;
    private LoginCallback callback;
    private String email;
    private String accessToken;
    /**
     * Sent with the profile request and compared, ignoring case, with each event's origin, so
     * onEvent only acts on replies to this fragment's own request.
     */
    private String sourceTag = "from_fragment_login";

    /**
     * Trades the Google account for an access token, then passes it with the stored email to
     * fetchOpenIdToken; a failure logs out through onLoginError.
     */
    private void fetchGoogleToken(final GoogleSignInAccount account) {
        GoogleLoginHelper.login(account, new Callback<String>() {
            @Override
            public void onSuccess(String accessToken) {
                AbstractLoginFragment.this.accessToken = accessToken;
                loginInProgress = true;
                fetchOpenIdToken(LoginProvider.Google, email, AbstractLoginFragment.this.accessToken);
            }

            @Override
            public void onFailure(Throwable e) {
                onLoginError("");
                Logger2.logWarn(tag3, "getGoogleAccessToken fail: ", e.getMessage());
            }
        });
    }

    /* Social Login */

    private void onGoogleAccount(GoogleSignInAccount account) {
        new GoogleUserData(account);
        // The email is stored before fetchGoogleToken because its success callback reads this
        // field.
        email = account.getEmail();
        fetchGoogleToken(account);
        // onTokenReceived is called once fetchGoogleToken has returned.
        if (callback != null) {
            callback.onTokenReceived();
        }
    }

    private void registerFacebookCallback() {
        // 1. 建立 get accessToken 的 callback
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                if (callback != null) {
                    callback.onLoginStart();
                }
                // onLoginStart is called before the profile fetch begins, so the callback learns
                // of it even when that fetch later fails.
                handleFacebookResult(loginResult);
            }

            @Override
            public void onCancel() {
                loginInProgress = false;
                onLoginError("");
            }

            @Override
            public void onError(FacebookException exception) {
                onLoginError("Facebook: " + exception.getMessage());
                loginInProgress = false;
            }
        });
    }

    /**
     * get() blocks the calling thread until the task ends. Its return value decides success, while
     * its failure callback and the empty-result branch report errors with userLogout false, so an
     * email failure leaves the session in place.
     */
    private void fetchOpenIdTokenByEmail(EmailAccountDataRequestBody emailAccount) {
        try {
            EmailLoginHelper.EmailLoginTask task = new EmailLoginHelper.EmailLoginTask(emailAccount, new Callback<String>() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onFailure(Throwable e) {
                    onLoginFailed("", false);
                }
            });

            String openId = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            if (!TextUtils.isEmpty(openId)) {
                Logger2.logDebug(tag3, "openIdToken length :", openId.length());
                loadUserProfile();
                loginInProgress = true;
            } else {
                onLoginFailed("", false);
                Logger2.logWarn(tag3, "getOpenIdToken fail: empty result");
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Logger2.logWarn(tag3, "getOpenIdToken fail: ", e.getMessage());
            onLoginFailed("", false);
        }
    }

    /**
     * The callback must already be registered, because the Facebook result comes back through
     * onActivityResult and callbackManager; the request asks for profile and email read
     * permissions.
     */
    private void requestFacebookLogin() {
        List<String> permissions = Arrays.asList(
                "public_profile", "email");

        LoginManager.getInstance().logOut();// 登入前強迫登出一次

        // 3.認證登入
        LoginManager.getInstance().logInWithReadPermissions(this, permissions);
    }

    /**
     * The session is updated before the callback runs, so callbacks such as the one in
     * WebLoginFragment can read the new user data. Then a success login event is posted, the
     * socket connects and the portfolio is requested.
     */
    private void onLoginSuccess(UserData userData) {
        UserSession.INSTANCE.setUserData(userData);
        if (callback != null) {
            callback.onLoginSuccess();
        }
        MainApplication.getInstance().getMemberCenter().getMemberManager().getEventBus().post(new UserManager.EventLogin(EventBusHolder.Outcome.Success));
        MainApplication.getInstance().getSocketConnectManager().connect();
        // 自動同步自選
        MainApplication.getInstance().getMemberServiceCenter().getPortfolioManager().getPortfolio(null, SecurityType.ALL, tag3);
    }

    // facebook 狀況
    protected void handleFacebookResult(LoginResult loginResult) {
        // On profile success the token is read from the SDK's current AccessToken and passed on; a
        // null profile or a failure ends in onLoginError, which logs out.
        FacebookUserHelper.fetchUserProfile(loginResult, new FacebookUserHelper.ProfileCallback() {
            @Override
            public void onSuccess(FacebookUserData userData) {
                if (userData != null) {
                    Logger2.logDebug(tag3, "user data : ", userData);
                    accessToken = AccessToken.getCurrentAccessToken().getToken();
                    email = AccessToken.getCurrentAccessToken().getToken();
                    fetchOpenIdToken(LoginProvider.FB, email, accessToken);
                } else {
                    loginInProgress = false;
                    onLoginError("");
                }
            }

            @Override
            public void onFailure() {
                onLoginError("");
            }
        });
        loginInProgress = false;
    }

    /**
     * Blocks on the social login task. A LoginWithoutEmailException shows a title-bar notice built
     * from the exception's messages, without a logout or toast. Other failures go through
     * onLoginError with the error message when there is one. An empty result is only logged here.
     */
    protected void fetchOpenIdToken(LoginProvider loginProvider, String email, String accessToken) {
        // 等待thread抓完資料
        try {
            SocialLoginHelper.SocialLoginTask task = new SocialLoginHelper.SocialLoginTask(loginProvider, email, accessToken, "0", new Callback<String>() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onFailure(Throwable e) {
                    if (e instanceof LoginWithoutEmailException) {
                        LoginWithoutEmailException weEx = (LoginWithoutEmailException) e;
                        refreshActivity();
                        showTitleBarAction(R.drawable.pic_error,
                                weEx.getLoginFailMessage(),
                                weEx.getFacebookLoginWithoutEmailMessage(),
                                R.string.i_see,
                                null,
                                -1,
                                null);
                    } else {
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            onLoginError(e.getMessage());
                        } else {
                            onLoginError("");
                        }
                    }
                }
            });

            String openId = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            if (!TextUtils.isEmpty(openId)) {
                Logger2.logDebug(tag3, "openIdToken length :", openId.length());
                loadUserProfile();
                loginInProgress = true;
            } else {
                Logger2.logWarn(tag3, "getOpenIdToken fail: empty result");
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Logger2.logWarn(tag3, "getOpenIdToken fail: ", e.getMessage());
            onLoginError("");
        }
    }

    /**
     * The reply is picked out in onEvent by matching its origin against sourceTag.
     */
    protected void loadUserProfile() {
        MainApplication.getInstance().getMemberServiceCenter().getUserManager().getUserProfile(sourceTag, "fenmevia,driver,video");
    }

    /**
     * Every error on this route also logs out the user session.
     */
    protected void onLoginError(String message) {
        onLoginFailed(message, true);
    }

    /**
     * Steps run in order: refresh, optional logout, callback.onError, flag reset, then a toast
     * with the message or with the default login-failed string when the message is empty.
     */
    protected void onLoginFailed(String message, boolean userLogout) {
        refreshActivity();
        if (userLogout) {
            UserSession.INSTANCE.logout();
        }

        if (callback != null) {
            callback.onError();
        }
        loginInProgress = false;
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        } else {
            showToastRes(R.string.login_fail);
        }
    }

    protected void loginWithEmail(EmailAccountDataRequestBody emailAccount) {
        // goBack does not end the method, so the email login still goes on after it.
        if (!setupDone) {
            goBack();
        }
        fetchOpenIdTokenByEmail(emailAccount);
    }

    /* Client triggers login sequence */
    protected void loginWithFacebook() {
        if (!setupDone) {
            goBack();
        }
        // 1. 註冊拿accessToken
        registerFacebookCallback();
        // 2. 轉址使用者登入
        requestFacebookLogin();
    }

    protected void loginWithGoogle() {
        if (!setupDone) {
            goBack();
        }
        // Without an activity nothing happens, and no callback or error is reported.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            GoogleSignInClient mGoogleSignInClient = MainApplication.getInstance().getGoogleSignInClient();
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);

            if (setupDone) {
                // A cached, unexpired account skips the sign-in screen; otherwise the sign-in
                // intent is launched with the request code that onActivityResult checks.
                if (account != null && !account.isExpired()) {
                    onGoogleAccount(account);
                } else {
                    startActivityForResult(mGoogleSignInClient.getSignInIntent(), 29371);
                }
            } else {
                startActivityForResult(mGoogleSignInClient.getSignInIntent(), 29371);
            }
        }
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callbackManager when one is registered, so Facebook
        // results are delivered whatever their request code.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 29371) {
            try {
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                onGoogleAccount(account);
            } catch (ApiException e) {
                Logger2.logVerbose(tag3, "signInResult:failed code=" + e.getStatusCode());
                refreshActivity();
                loginInProgress = false;
            }
        }
    }

    public void onEvent(com.fenmevia.android.network.manager.memberservice.manager.UserManager.EventMyProfile parcel) {
        // Replies to profile requests made with other tags are ignored.
        if (sourceTag.equalsIgnoreCase(parcel.getFrom())) {
            if (parcel.isSuccess()) {
                // onLoginSuccess runs only when the current fragment is a login fragment, but the
                // activity is refreshed on any successful reply.
                if (AppApplication.getCurrentViewManager().getCurrentFragment() instanceof AbstractLoginFragment) {
                    onLoginSuccess(parcel.getUserData());
                }
                refreshActivity();
            } else {
                onLoginError("");
            }
            loginInProgress = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown registers on both buses and hidden unregisters them; hiding also clears the
        // LoginCallback, so it must be set again before the next flow.
        if (!hidden) {
            MainApplication.getInstance().getMemberCenter().getMemberManager().getEventBus().register(this);
            MainApplication.getInstance().getMemberServiceCenter().getUserManager().getEventBus().register(this);
        } else {
            MainApplication.getInstance().getMemberCenter().getMemberManager().getEventBus().unregister(this);
            MainApplication.getInstance().getMemberServiceCenter().getUserManager().getEventBus().unregister(this);
            setCallback(null);
        }
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, matching the registration done after super.onResume.
        MainApplication.getInstance().getMemberCenter().getMemberManager().getEventBus().unregister(this);
        MainApplication.getInstance().getMemberServiceCenter().getUserManager().getEventBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MainApplication.getInstance().getMemberCenter().getMemberManager().getEventBus().register(this);
        MainApplication.getInstance().getMemberServiceCenter().getUserManager().getEventBus().register(this);
    }

    /**
     * 對同一個解果要反應的 callback
     * 包含：
     * 1. socialLogin
     * 2. emailLogin
     */
    public interface LoginCallback {
        /**
         * Facebook login returned a result.
         */
        void onLoginStart();

        /**
         * A Google account was received.
         */
        void onTokenReceived();

        /**
         * Login finished and success.
         */
        void onLoginSuccess();

        /**
         * Called from onLoginFailed, which every error route reaches.
         */
        void onError();
    }

}
