/*
 * Asks the LocationManager whether the GPS provider or the network provider is enabled.
 */
package com.garrilix.wifi.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Reads the location setting.
 */
public class LocationUtils {

    /** Whether location is on: GPS or the network provider enabled. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider alone is enough to return true; with both off, the result is false.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
