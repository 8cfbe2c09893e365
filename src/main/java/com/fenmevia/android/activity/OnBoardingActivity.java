package com.fenmevia.android.activity;

import app.dialog.DialogActivity;
import app.onboarding.OnboardingFragment;
import app.resources.ids.BaseFragment;

/**
 * Shows the pages of the event that is due (extra "extra.key.event.number") before the main
 * screen.
 */
public class OnBoardingActivity extends DialogActivity {

    @Override
    protected BaseFragment getCurrentFragment() {
        OnboardingFragment fragment = new OnboardingFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
