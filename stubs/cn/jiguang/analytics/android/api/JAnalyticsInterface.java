package cn.jiguang.analytics.android.api;

import android.content.Context;

/**
 * Stand-in for JAnalytics, an analytics service that is not rebuilt: it takes its settings and sends
 * nothing.
 */
public class JAnalyticsInterface {

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void initCrashHandler(Context context) {
    }

    public static void setChannel(Context context, String name) {
    }
}
