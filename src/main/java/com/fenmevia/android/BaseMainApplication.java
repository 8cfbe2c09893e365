/*
 * Holds the application-wide objects that screens reach through the application instance. The
 * Firebase references and the event bus holder are made at once; the service centers, the Google
 * sign-in client and the socket manager are built on first call. Many methods are aliases that
 * return the same object or call the same method, so every name a caller uses reaches one
 * instance. onCreate reads the app name and resets the environment's server state. Analytics calls
 * end in debug log lines, and version lookups fall back to "" and 0 when the package can't be
 * found.
 */
package com.fenmevia.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import analytics.AnalyticsAction;
import app.config.EnvironmentConfig;
import app.account.FirebaseReferences;
import app.resources.ids.AppApplication;
import app.config.FenmeviaManagers;
import app.config.FundManagers;
import app.config.MarketInfoManagers;
import app.config.ReutersManagers;
import app.config.StpManagers;
import app.config.ThirdPartyManagerHolder;
import app.config.UserManagers;
import app.config.VideoManagerHolder;
import app.socket.SocketConnectManager;
import com.fenmevia.android.model.data.fund.LocalFundFilterOption;
import com.fenmevia.android.network.manager.driver.DriverCenter;
import com.fenmevia.android.network.manager.ess.EssServiceCenter;
import com.fenmevia.android.network.manager.memberservice.MemberServiceCenter;
import de.greenrobot.event.EventBus;
import com.ixvito.library.common.EventBusHolder;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * The application's instance members, declared in Java so that Kotlin callers may use both the
 * getter and the property form (getVersionName() and versionName). Analytics is logged only.
 */
public abstract class BaseMainApplication extends AppApplication {

    /**
     * Log tag for every analytics line.
     */
    private static final String ANALYTICS = "Analytics";
    /**
     * Set in onCreate from the app_name string resource.
     */
    private String appName;
    private final FirebaseReferences firebaseDatabaseManager = new FirebaseReferences();
    /**
     * One holder serves getCommonHelper, getRequestManager and getEventBus.
     */
    private final EventBusHolder commonHelper = new EventBusHolder();
    private GoogleSignInClient googleSignInClient;
    // the centers are built on first use (each manager builds its Retrofit service then)
    private UserManagers memberCenter;
    private FenmeviaManagers fenmeviaCenter;
    private MemberServiceCenter memberServiceCenter;
    private ReutersManagers reuterCenter;
    private FundManagers fundCenter;
    private StpManagers stpCenter;
    private DriverCenter driverCenter;
    private EssServiceCenter essServiceCenter;
    private MarketInfoManagers miCenter;
    private ThirdPartyManagerHolder thirdPartyCenter;
    private VideoManagerHolder videoCenter;
    private SocketConnectManager socketConnectManager;
    /** The fund filter the fund screens share (kept while the app runs). */
    private LocalFundFilterOption fundFilterOption = new LocalFundFilterOption();

    @Override
    public void onCreate() {
        super.onCreate();
        // Read once here; getAppName keeps returning this value afterwards.
        appName = getString(R.string.app_name);
        // production servers (the api.origin setting, when set, still sends requests to it)
        EnvironmentConfig.getInstance().resetServerState();
    }

    public FirebaseReferences getFirebaseDatabaseManager() {
        return firebaseDatabaseManager;
    }

    /** The app-wide event bus. */
    public EventBusHolder getCommonHelper() {
        return commonHelper;
    }

    public EventBusHolder getRequestManager() {
        // Same holder as getCommonHelper.
        return commonHelper;
    }

    public EventBus getEventBus() {
        return commonHelper.getEventBus();
    }

    /**
     * Synchronized on the application, so threads calling at the same moment still build one
     * center, and later calls return it. getMemberRepositoryProvider and getMemberApi reach this
     * same object.
     */
    public synchronized UserManagers getMemberCenter() {
        if (memberCenter == null) memberCenter = new UserManagers();
        return memberCenter;
    }

    public UserManagers getMemberRepositoryProvider() {
        return getMemberCenter();
    }

    public UserManagers getMemberApi() {
        return getMemberCenter();
    }

    /**
     * Built once, like the member center; the five aliases below return this same instance.
     */
    public synchronized FenmeviaManagers getFenmeviaCenter() {
        if (fenmeviaCenter == null) fenmeviaCenter = new FenmeviaManagers();
        return fenmeviaCenter;
    }

    public FenmeviaManagers getFenmeviaManagers() {
        return getFenmeviaCenter();
    }

    public FenmeviaManagers getFenmeviaApi() {
        return getFenmeviaCenter();
    }

    public FenmeviaManagers getNetworkManager() {
        return getFenmeviaCenter();
    }

    public FenmeviaManagers getApiCenter() {
        return getFenmeviaCenter();
    }

    public FenmeviaManagers getFenmeviaRepositoryProvider() {
        return getFenmeviaCenter();
    }

    /**
     * Same lazy pattern; getRepositoryProvider and getMemberServiceApi return this instance.
     */
    public synchronized MemberServiceCenter getMemberServiceCenter() {
        if (memberServiceCenter == null) memberServiceCenter = new MemberServiceCenter();
        return memberServiceCenter;
    }

    public MemberServiceCenter getRepositoryProvider() {
        return getMemberServiceCenter();
    }

    public MemberServiceCenter getMemberServiceApi() {
        return getMemberServiceCenter();
    }

    public synchronized ReutersManagers getReuterCenter() {
        if (reuterCenter == null) reuterCenter = new ReutersManagers();
        return reuterCenter;
    }

    public ReutersManagers getReuterApi() {
        return getReuterCenter();
    }

    public synchronized FundManagers getFundCenter() {
        if (fundCenter == null) fundCenter = new FundManagers();
        return fundCenter;
    }

    /**
     * Same lazy pattern; getStpManagers and getStpApi are its aliases.
     */
    public synchronized StpManagers getStpCenter() {
        if (stpCenter == null) stpCenter = new StpManagers();
        return stpCenter;
    }

    public StpManagers getStpManagers() {
        return getStpCenter();
    }

    public StpManagers getStpApi() {
        return getStpCenter();
    }

    public synchronized DriverCenter getDriverCenter() {
        if (driverCenter == null) driverCenter = new DriverCenter();
        return driverCenter;
    }

    public synchronized EssServiceCenter getEssServiceCenter() {
        if (essServiceCenter == null) essServiceCenter = new EssServiceCenter();
        return essServiceCenter;
    }

    public synchronized MarketInfoManagers getMiCenter() {
        if (miCenter == null) miCenter = new MarketInfoManagers();
        return miCenter;
    }

    public synchronized ThirdPartyManagerHolder getThirdPartyCenter() {
        if (thirdPartyCenter == null) thirdPartyCenter = new ThirdPartyManagerHolder();
        return thirdPartyCenter;
    }

    public synchronized VideoManagerHolder getVideoCenter() {
        if (videoCenter == null) videoCenter = new VideoManagerHolder();
        return videoCenter;
    }

    /** Built on first use; building it queues the socket's connect. */
    public synchronized SocketConnectManager getSocketConnectManager() {
        if (socketConnectManager == null) socketConnectManager = new SocketConnectManager();
        return socketConnectManager;
    }

    public LocalFundFilterOption getFundFilterOption() {
        // Returns the current object, so a later setFundFilterOption changes what every screen
        // reads; getLocalFundFilterOption returns the same object.
        return fundFilterOption;
    }

    public LocalFundFilterOption getLocalFundFilterOption() {
        return fundFilterOption;
    }

    public void setFundFilterOption(LocalFundFilterOption fundFilterOption) {
        // Replaces the shared filter for all later reads; nothing is merged from the old one.
        this.fundFilterOption = fundFilterOption;
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }

    /** Interstitial ads never load here (the ad service is a stand-in), so none is ever ready. */
    public boolean checkAdReady() {
        return false;
    }

    public void showInterstitialAd(Activity activity) {
    }

    public GoogleSignInClient getGoogleSignInClient() {
        // Built on the first call with the default sign-in options plus the email request, then
        // reused.
        if (googleSignInClient == null) {
            googleSignInClient = GoogleSignIn.getClient(this,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
        }
        return googleSignInClient;
    }

    /** Null until the application has started. */
    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        try {
            // Reads this app's own package info; flags 0 asks for nothing extra.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name stands for a package the manager can't find.
            return "";
        }
    }

    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for the same lookup failure.
            return 0;
        }
    }

    /** With no screen behind, back leaves the app. */
    @Override
    public void onExitRequested() {
        Activity activity = getActivity();
        // With no current activity there is nothing to finish, and the call does nothing.
        if (activity != null) {
            activity.finish();
        }
    }

    public void showKeyboard(View view) {
        // Focus comes first, since the input method shows for the focused view. SHOW_IMPLICIT
        // marks the request as not made directly by the user, so the system may leave the keyboard
        // hidden.
        view.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hiding goes by the window token of the view passed in.
     */
    public void hideKeyboard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void sendTrackingEvent(String category, String action, String label) {
        // Each event becomes one debug log line of the form category/action/label; nothing else is
        // sent.
        Log.d(ANALYTICS, category + "/" + action + "/" + label);
    }

    public void logEvent(AnalyticsAction action, Object label) {
        // String.valueOf turns a null label into "null" instead of failing.
        sendTrackingEvent(action.getCategory(), action.getAction(), String.valueOf(label));
    }

    public void trackEvent(AnalyticsAction action, Object label) {
        // trackEvent, eventLog, logUserAction and logEventInternal all log the same line; the
        // internal flag changes nothing.
        logEvent(action, label);
    }

    public void eventLog(AnalyticsAction action, Object label) {
        logEvent(action, label);
    }

    public void logUserAction(AnalyticsAction action, Object label) {
        logEvent(action, label);
    }

    public void logEventInternal(AnalyticsAction action, Object label, boolean internal) {
        logEvent(action, label);
    }

    public void trackScreenView(Activity activity, String screenName) {
        // The activity isn't used; only "screen/" plus the name is logged.
        Log.d(ANALYTICS, "screen/" + screenName);
    }

    public void logScreenView(Activity activity, String screenName) {
        // Alias of trackScreenView, as is logScreen.
        trackScreenView(activity, screenName);
    }

    public void logScreen(Activity activity, String screenName) {
        trackScreenView(activity, screenName);
    }
}
