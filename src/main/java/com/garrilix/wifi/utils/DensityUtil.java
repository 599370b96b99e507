/*
 * Converts dp to pixels and reads and writes strings in the private SharedPreferences file named
 * config.
 */
package com.garrilix.wifi.utils;

import android.content.Context;

public class DensityUtil {

    private static final String PREFS = "config";

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A stored string setting, "" when absent.
     */
    public static String getString(String key, Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(String key, String value, Context context) {
        // apply() writes to disk in the background, but it updates the in-memory values at once,
        // so a read right after sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
