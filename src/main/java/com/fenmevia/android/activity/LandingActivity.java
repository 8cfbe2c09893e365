/*
 * Shows the home screen and, while the activity is in the foreground, listens to the auto-refresh
 * record in the Firebase Realtime Database. The listener is attached in onResume and removed in
 * onPause. It also removes itself as soon as a non-null config arrives, and then hands that config
 * to AutoRefreshSettings. getCurrentFragment creates the HomeFragment and keeps it in the fragment
 * field.
 */
package com.fenmevia.android.activity;

import android.os.Bundle;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.model.data.bundle.AutoRefreshConfig;

import app.dialog.DialogActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import home.HomeFragment;

import app.account.AutoRefreshSettings;

import app.resources.ids.BaseFragment;

public class LandingActivity extends DialogActivity {
    /**
     * Set by getCurrentFragment; it stays null until the host asks for the fragment.
     */
    protected HomeFragment fragment;

    /**
     * A null value, meaning no record or one that does not parse, keeps the listener waiting for
     * the next change; the first non-null config stops updates until the next onResume registers
     * the listener again.
     */
    private ValueEventListener configListener = new ValueEventListener() {
        @Override
        public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
            AutoRefreshConfig config = dataSnapshot.getValue(AutoRefreshConfig.class);
            if (config != null) {
                unregisterConfigListener();
                AutoRefreshSettings.getInstance().setConfig(config);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {}
    };

    private void registerConfigListener() {
        MainApplication.getInstance().getFirebaseDatabaseManager().getAutoRefreshReference().addValueEventListener(configListener);
    }

    private void unregisterConfigListener() {
        DatabaseReference ref = MainApplication.getInstance().getFirebaseDatabaseManager().getAutoRefreshReference();
        try {
            // A failed removal is only logged, so onPause carries on to super.onPause.
            ref.removeEventListener(configListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        fragment = new HomeFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    protected void onPause() {
        unregisterConfigListener();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerConfigListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keep the saved-state registry entry out of the saved bundle
        outState.remove("androidx.lifecycle.BundlableSavedStateRegistry.key");
    }
}
