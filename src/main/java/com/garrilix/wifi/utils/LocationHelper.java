/*
 * Registers a receiver for location mode changes on construction and compares each new reading
 * with the last one. It calls the listener with 1 only when location goes from off to on. stop()
 * unregisters the receiver from the activity and must be called once, before the activity goes
 * away.
 */
package com.garrilix.wifi.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import unnamed.WifiStateListener;

/**
 * Watches the location setting and tells the listener 1 when the user turns location on, until
 * stop().
 */
public class LocationHelper {

    private final Activity activity;
    private boolean enabled;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean now = LocationUtils.isLocationEnabled(activity);
            if (now && !enabled) {
                listener.onStateChanged(1);
            }
            // The stored state is updated on every broadcast, so turning location off and on again
            // fires the listener once more.
            enabled = now;
        }
    };
    /**
     * This field is declared after the receiver, but the receiver reads it only when a broadcast
     * arrives, and by then the constructor has set it.
     */
    private final WifiStateListener listener;

    public LocationHelper(Activity activity, WifiStateListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The setting is read before registering, so location that is already on at start does not
        // count as a change.
        enabled = LocationUtils.isLocationEnabled(activity);
        activity.registerReceiver(receiver, new IntentFilter(LocationManager.MODE_CHANGED_ACTION));
    }

    public void stop() {
        activity.unregisterReceiver(receiver);
    }
}
