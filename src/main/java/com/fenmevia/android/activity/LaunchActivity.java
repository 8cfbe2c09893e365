/*
 * Runs the splash screen and decides when to leave it and where to go. On each resume it reads the
 * web whitelist once, listens to the event record and the app upgrade record in the Firebase
 * Realtime Database, and restarts a five-second timer. An upgrade answer that needs no prompt, a
 * database error or the end of the timer all reach the timer's onFinish. onFinish advances the
 * SplashFragment through proceedSplash unless an upgrade dialog has been shown. launchNextScreen
 * then opens either the landing screen or the onboarding screen, based on the event record and the
 * stored seen-events list.
 */
package com.fenmevia.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.ixvito.library.common.PreferenceStore;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.bundle.AppUpgrade;
import com.fenmevia.android.model.data.bundle.EventInfo;

import analytics.AnalyticsAction;

import app.account.AutoRefreshSettings;
import app.account.UserSession;
import app.account.WebWhiteList;

import app.dialog.DialogActivity;

import app.resources.ids.BaseFragment;

import app.splash.SplashFragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Locale;

public class LaunchActivity extends DialogActivity {

    /**
     * Gate shared by the timer and the upgrade dialog. It is reset on each onResume and set either
     * when the dialog appears or when onFinish first proceeds, so onFinish advances the splash at
     * most once per resume and never while the dialog is up.
     */
    private boolean upgradeDialogShown;
    /**
     * Created in onCreate; every listener callback calls onFinish on it and so relies on onCreate
     * having run first.
     */
    private CountDownTimer countDownTimer;
    /**
     * Latest upgrade record; null until the upgrade listener receives a non-null value.
     */
    private AppUpgrade appUpgrade;
    /**
     * Event record read by launchNextScreen; if it has not arrived by then, the landing screen is
     * chosen.
     */
    private EventInfo eventInfo;

    private ValueEventListener upgradeListener = new ValueEventListener() {
        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Calling onFinish directly advances the splash at once on an error instead of waiting
            // out the timer; the gate inside onFinish stops a second advance.
            countDownTimer.onFinish();
        }

        @Override
        public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
            AppUpgrade upgrade = dataSnapshot.getValue(AppUpgrade.class);
            // A non-null record stops the listening, stores the record and the hide flag, and then
            // either shows the dialog or, when no prompt is due, advances the splash at once.
            if (upgrade != null) {
                unregisterUpgradeListener();
                appUpgrade = upgrade;
                AutoRefreshSettings.getInstance().setNeedHide(appUpgrade.needHideSomethingInThisVersion());

                if (!showUpgradeDialogIfNeeded()){
                    countDownTimer.onFinish();
                }
            } else {
                countDownTimer.onFinish();
            }
        }
    };

    private ValueEventListener eventListener = new ValueEventListener() {
        @Override
        public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
            EventInfo event = dataSnapshot.getValue(EventInfo.class);
            // The arrival of the event only stores it and does not advance the splash; a null
            // value leaves the listener attached for later changes.
            if (event != null) {
                unregisterEventListener();
                eventInfo = event;
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            countDownTimer.onFinish();
        }
    };


    /**
     * Registered as a single-value read, so it fires once per registration; a non-null list of
     * strings replaces the web whitelist, while a null value or an error leaves the whitelist
     * unchanged.
     */
    private ValueEventListener seenEventsListener = new ValueEventListener() {
        @Override
        public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
            ArrayList<String> list = dataSnapshot.getValue(new GenericTypeIndicator<ArrayList<String>>() {});
            if (list != null) {
                WebWhiteList.INSTANCE.setWhiteList(list);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    /**
     * Acts only when the host's current fragment is the SplashFragment; otherwise the call does
     * nothing.
     */
    private void proceedSplash() {
        BaseFragment fragment = getViewManager().getCurrentFragment();
        if (fragment instanceof SplashFragment) {
            SplashFragment splashFragment = (SplashFragment) fragment;
            splashFragment.proceedToMain();
        }
    }

    /**
     * Tries the market scheme first, so an installed store app handles it, and falls back to the
     * web store page when no app handles that scheme.
     */
    private void openPlayStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenmevia.android")));
        } catch (ActivityNotFoundException ignore) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fenmevia.android")));
        }
    }

    /**
     * A non-empty store link from the upgrade record takes precedence over the default store. The
     * analytics label differs between forced (type5) and optional (type4) upgrades, and the
     * activity finishes in both cases.
     */
    private void openStoreForUpgrade(boolean isForceUpgrade, View v) {
        if (!TextUtils.isEmpty(appUpgrade.getStoreLink())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUpgrade.getStoreLink())));
        } else {
            openPlayStore();
        }

        if (isForceUpgrade) {
            MainApplication.getInstance().logEvent(AnalyticsAction.EVENT, "type5_立即體驗");
        } else {
            MainApplication.getInstance().logEvent(AnalyticsAction.EVENT, "type4_立即體驗");
        }

        finish();
    }

    /**
     * Proceeds directly because the dialog has already set upgradeDialogShown, which blocks the
     * timer's onFinish from advancing the splash.
     */
    private void onUpgradeDismissed(View v) {
        proceedSplash();
        MainApplication.getInstance().logEvent(AnalyticsAction.EVENT, "type4_稍後再說");
    }

    /**
     * All three conditions must hold: a record exists, it asks for a prompt, and the prompt has
     * not been turned off for its latest version.
     */
    private boolean shouldPromptUpgrade() {
        return (appUpgrade != null && appUpgrade.needPrompt() && isUpgradePromptEnabled(appUpgrade.getLatestVersion()));
    }

    private void registerListeners() {
        MainApplication.getInstance().getFirebaseDatabaseManager().getWhiteListReference().addListenerForSingleValueEvent(seenEventsListener);
        // The event is asked for first: the upgrade record's answer ends the wait.
        MainApplication.getInstance().getFirebaseDatabaseManager().getEventInfoReference().addValueEventListener(eventListener);
        MainApplication.getInstance().getFirebaseDatabaseManager().getAppUpgradeReference().addValueEventListener(upgradeListener);
        // Cancelling before starting makes a repeated onResume restart the five-second window from
        // now.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    /**
     * Each unregister method checks its reference for null; onDestroy calls all three even when a
     * listener has already removed itself.
     */
    private void unregisterSeenEventsListener() {
        DatabaseReference ref = MainApplication.getInstance().getFirebaseDatabaseManager().getWhiteListReference();
        if (ref != null)
            ref.removeEventListener(seenEventsListener);
    }

    private void unregisterUpgradeListener() {
        DatabaseReference ref = MainApplication.getInstance().getFirebaseDatabaseManager().getAppUpgradeReference();
        if (ref != null)
            ref.removeEventListener(upgradeListener);
    }

    private void unregisterEventListener() {
        DatabaseReference ref = MainApplication.getInstance().getFirebaseDatabaseManager().getEventInfoReference();
        if (ref != null)
            ref.removeEventListener(eventListener);
    }

    /**
     * The preference key depends on the version: for example, version 2.1.0 gives
     * UPGRADE_DIALOG_SETTING_2.1.0 in the persistentFile store. A missing key counts as enabled.
     */
    private boolean isUpgradePromptEnabled(String version) {
        String key = String.format(Locale.US, "UPGRADE_DIALOG_SETTING_%s", version);
        return PreferenceStore.getInstance().getBoolean(key, "persistentFile", true);
    }

    /**
     * Returns true only when a dialog was shown. A forced upgrade gets no ignore button (-1), no
     * dismiss callback and no preference key. An optional upgrade passes the same per-version key
     * that isUpgradePromptEnabled reads.
     */
    protected boolean showUpgradeDialogIfNeeded() {
        if (appUpgrade == null) {
            return false;
        }

        if (shouldPromptUpgrade()) {
            upgradeDialogShown = true;
            boolean isForceUpgrade = appUpgrade.needForceUpgrade();
            String title = appUpgrade.getTitle();
            String message = appUpgrade.getMessage();
            showAlertDialog(R.drawable.img_notification,
                    title,
                    message,
                    R.string.app_upgrade_upgrade,
                    v -> openStoreForUpgrade(isForceUpgrade, v),
                    isForceUpgrade ? -1 : R.string.app_upgrade_ignore,
                    isForceUpgrade ? null : this::onUpgradeDismissed,
                    isForceUpgrade ? null : String.format(Locale.US, "UPGRADE_DIALOG_SETTING_%s", appUpgrade.getLatestVersion()),
                    false);

            return true;
        }

        return false;
    }

    /**
     * OnBoardingActivity is chosen only when the event record is loaded, SEEN_TUTORIAL is true (it
     * defaults to true), hasEvent is set, and the eventNumber is non-empty and absent from
     * SEEN_EVENTS; otherwise LandingActivity is chosen. For example, eventNumber "7" with
     * SEEN_EVENTS ["3","7"] leads to the landing screen.
     */
    public void launchNextScreen() {
        boolean shouldShowEvent = false;
        Class<?> launchingActivity = LandingActivity.class;

        if (eventInfo != null) {

            ArrayList<String> seenEvents = PreferenceStore.getInstance().getStringList("SEEN_EVENTS", "persistentFile", new ArrayList<>());
            boolean seenTutorial = PreferenceStore.getInstance().getBoolean("SEEN_TUTORIAL", "persistentFile", true);

            shouldShowEvent = seenTutorial &&
                    eventInfo.hasEvent &&
                    !TextUtils.isEmpty(eventInfo.eventNumber) &&
                    !seenEvents.contains(eventInfo.eventNumber);

            if (shouldShowEvent) {
                launchingActivity = OnBoardingActivity.class;
            }
        }

        Intent intent = new Intent(this, launchingActivity);

        // The incoming extras are forwarded to the next screen; when the intent or its extras are
        // missing, an empty bundle is used so the event number can still be added.
        Bundle bundle;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
        } else {
            bundle = new Bundle();
        }

        if (shouldShowEvent) {
            bundle.putString("extra.key.event.number", eventInfo.eventNumber);
        }

        UserSession.INSTANCE.hasToken();

        // Clearing the task leaves no splash screen behind the new screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // While a forced upgrade is pending, back closes this activity instead of using the
        // default back handling.
        if (appUpgrade != null && appUpgrade.needForceUpgrade()) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Moves past the splash screen after five seconds at most
        countDownTimer = new CountDownTimer(5000, 500){

            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                // Setting the flag here makes any later call, from the timer or a listener, do
                // nothing; a shown upgrade dialog has already set it, so the dialog is never
                // skipped.
                if (!upgradeDialogShown) {
                    upgradeDialogShown = true;
                    proceedSplash();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Listeners registered in onResume are removed only here or when they remove themselves
        // after a non-null value.
        unregisterUpgradeListener();
        unregisterEventListener();
        unregisterSeenEventsListener();
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume resets the gate and registers everything again, so the timer and the upgrade
        // check start over.
        upgradeDialogShown = false;
        registerListeners();
    }
}
