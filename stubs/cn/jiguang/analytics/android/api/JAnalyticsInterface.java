package cn.jiguang.analytics.android.api;

import android.content.Context;

/**
 * Stand-in for JAnalytics, an analytics service that is not rebuilt: it keeps the settings it is
 * given and sends nothing.
 */
public class JAnalyticsInterface {

    private static boolean debugMode;
    private static String channel;

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void initCrashHandler(Context context) {
    }

    public static void setChannel(Context context, String name) {
        channel = name;
    }
}
