/*
 * Date helpers on the device's clock; the two values they compare against are kept in Hawk.
 */
package com.garrilix.wifi.utils;

import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDate() {
        // A new SimpleDateFormat is built on every call, so no formatter instance is shared
        // between callers.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Whether the date stored for the daily app-start counter (type 9) is today. */
    public static boolean isSameDay(int type) {
        return getCurrentDate().equals(Hawk.get("KEY_APP_START_TIMES_DATE", ""));
    }

    /** Whether more than days days have passed since the first call, whose time is kept in Hawk. */
    public static boolean isAfterDays(int days) {
        long first = Hawk.get("KEY_FIRST_START_TIME", 0L);
        // 0 means nothing is stored yet, so the first call records the current time and returns
        // false for any non-negative days.
        if (first == 0L) {
            first = System.currentTimeMillis();
            Hawk.put("KEY_FIRST_START_TIME", first);
        }
        // The long literal keeps the product in long arithmetic. With days 3 the limit is
        // 259,200,000 ms, and exactly that much elapsed time still returns false.
        return System.currentTimeMillis() - first > days * 24L * 60 * 60 * 1000;
    }
}
