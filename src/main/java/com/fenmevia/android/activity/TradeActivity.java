/*
 * Opens the trade screen for one symbol. start stores the in-activity flag, the symbol type and
 * the symbol id as extras, and getCurrentFragment passes them to TradeFragment.
 */
package com.fenmevia.android.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.fenmevia.android.MainApplication;

import app.dialog.DialogActivity;

import app.resources.ids.BaseFragment;

import app.trade.TradeFragment;

public class TradeActivity extends DialogActivity {

    public static void start(Activity activity, boolean inActivity, String symbolId, String symbolType) {

        if (activity != null) {
            // Null symbol values are stored as is; a missing activity component is only logged, so
            // the caller is not told that nothing opened.
            try {
                Intent intent = new Intent(MainApplication.getInstance(), TradeActivity.class);
                intent.putExtra("extra.in.activity", inActivity);
                intent.putExtra("extra.symbol.type", symbolType);
                intent.putExtra("extra.symbol.id", symbolId);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        TradeFragment fragment = new TradeFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
