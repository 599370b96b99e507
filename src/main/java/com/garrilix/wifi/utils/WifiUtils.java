/*
 * Reads the current SSID from WifiManager through the application context, and shows an alert
 * naming a network whose password failed.
 */
package com.garrilix.wifi.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.garrilix.wifi.R;

/**
 * Wi-Fi helpers: the current network's name and the wrong-password prompt.
 */
public class WifiUtils {

    /** The SSID of the current connection, without its quotes. */
    public static String getSsid(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getSSID() wraps a UTF-8 name in double quotes, and every quote is removed here, so
        // "Home" comes back as Home.
        return manager.getConnectionInfo().getSSID().replace("\"", "");
    }

    public static void showWrongPassword(String ssid, Activity activity) {
        // The message is the wifi_wrong_password string formatted with the ssid; the OK button
        // only closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.wifi_wrong_password, ssid))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
