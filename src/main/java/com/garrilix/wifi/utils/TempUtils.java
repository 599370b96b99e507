/*
 * Reads the temperature extra from the sticky battery broadcast without keeping a receiver
 * registered.
 */
package com.garrilix.wifi.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The phone's temperature, read from the battery.
 */
public class TempUtils {

    /** The battery temperature in tenths of a degree (352 is 35.2 ℃), 0 when unknown. */
    public static int getTemperature(Context context) {
        // Registering a null receiver only fetches the last sticky ACTION_BATTERY_CHANGED intent,
        // which is null if none has been sent yet.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
    }
}
