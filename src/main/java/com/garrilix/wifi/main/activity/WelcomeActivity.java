/*
 * Starts HomeActivity and finishes itself in onCreate, so it never shows a layout of its own and
 * leaves nothing of itself on the back stack.
 */
package com.garrilix.wifi.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher and the splash shown on return from the background: it goes on to HomeActivity.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
