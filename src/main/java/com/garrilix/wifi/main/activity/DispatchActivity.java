/*
 * A pass-through screen. start packs a target and an extra string into an intent, and onCreate
 * forwards the extra to HomeActivity for the one known target. It finishes in every case, so it
 * never stays on screen.
 */
package com.garrilix.wifi.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the in-app page that a dispatch link names ("home": HomeActivity), then closes.
 */
public class DispatchActivity extends Activity {

    public static void start(Context context, String target, String extra) {
        Intent intent = new Intent(context, DispatchActivity.class);
        intent.putExtra("target", target);
        intent.putExtra("extra", extra);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("home".equals(getIntent().getStringExtra("target"))) {
            startActivity(new Intent(this, HomeActivity.class).putExtra("extra", getIntent().getStringExtra("extra")));
        }
        // Also reached for an unknown or null target, which simply closes.
        finish();
    }
}
