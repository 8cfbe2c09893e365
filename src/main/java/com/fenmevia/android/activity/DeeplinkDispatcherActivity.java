/*
 * Receives incoming link intents and hands each one, together with this activity, to the shared
 * LinkHandler, which decides what to open.
 */
package com.fenmevia.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.account.LinkHandler;

public class DeeplinkDispatcherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        LinkHandler.getInstance().handleIntent(this, intent);
    }
}
