package com.garrilix.wifi.utils;

import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Record type of the daily app-start counter, whose date is KEY_APP_START_TIMES_DATE. */
    public static final int TYPE_APP_START_TIMES = 9;

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Whether the date stored for the record of this type is today. */
    public static boolean isSameDay(int type) {
        String key = type == TYPE_APP_START_TIMES ? "KEY_APP_START_TIMES_DATE" : "KEY_DATE_" + type;
        return getCurrentDate().equals(Hawk.get(key, ""));
    }

    /** Whether more than days days have passed since the first call, whose time is kept in Hawk. */
    public static boolean isAfterDays(int days) {
        long first = Hawk.get("KEY_FIRST_START_TIME", 0L);
        if (first == 0L) {
            first = System.currentTimeMillis();
            Hawk.put("KEY_FIRST_START_TIME", first);
        }
        return System.currentTimeMillis() - first > days * 24L * 60 * 60 * 1000;
    }
}
