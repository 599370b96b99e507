/*
 * Forwards event ids, with or without a label, to MobclickAgent through one shared instance.
 */
package com.garrilix.wifi.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Hands the app's events to Umeng.
 */
public class Analytics {

    /**
     * The instance is an eager singleton with no state, so all callers share it.
     */
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public void onEventWithLabel(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
