/*
 * Reads the integer EXTRA_TYPE from the launching intent and shows WiFiCoolFragment over the whole
 * content view only for type 6; every other value ends the activity at once, including a missing
 * extra, which reads as 0.
 */
package com.garrilix.wifi.main.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.WiFiCoolFragment;

/**
 * Opens the tool screen that EXTRA_TYPE names. Of the tool screens only phone cooling (6) is in
 * this app; any other type finishes at once.
 */
public class InnerSplashActivity extends FragmentActivity {

    public static final String EXTRA_TYPE = "extra_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra(EXTRA_TYPE, 0) != 6) {
            finish();
            return;
        }
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // only when there is no saved state keeps a single copy on screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, WiFiCoolFragment.newInstance()).commit();
        }
    }
}
