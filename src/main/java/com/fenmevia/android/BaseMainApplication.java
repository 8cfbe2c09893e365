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
import com.ixvito.library.common.EventBusHolder;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * The application's instance members, declared in Java so that Kotlin callers may use both the
 * getter and the property form (getVersionName() and versionName). Analytics is logged only.
 */
public abstract class BaseMainApplication extends AppApplication {

    private static final String ANALYTICS = "Analytics";
    private String appName;
    private final FirebaseReferences firebaseDatabaseManager = new FirebaseReferences();
    private final EventBusHolder commonHelper = new EventBusHolder();
    private GoogleSignInClient googleSignInClient;

    @Override
    public void onCreate() {
        super.onCreate();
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

    public GoogleSignInClient getGoogleSignInClient() {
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
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** With no screen behind, back leaves the app. */
    @Override
    public void onExitRequested() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void showKeyboard(View view) {
        view.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void sendTrackingEvent(String category, String action, String label) {
        Log.d(ANALYTICS, category + "/" + action + "/" + label);
    }

    public void logEvent(AnalyticsAction action, Object label) {
        sendTrackingEvent(action.getCategory(), action.getAction(), String.valueOf(label));
    }

    public void trackEvent(AnalyticsAction action, Object label) {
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
        Log.d(ANALYTICS, "screen/" + screenName);
    }

    public void logScreenView(Activity activity, String screenName) {
        trackScreenView(activity, screenName);
    }

    public void logScreen(Activity activity, String screenName) {
        trackScreenView(activity, screenName);
    }
}
