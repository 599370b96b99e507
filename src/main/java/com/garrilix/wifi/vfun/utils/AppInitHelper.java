/*
 * Runs the deferred start-up work: init ignores its context and only has a new AdConfigModel fetch
 * the ad configuration.
 */
package com.garrilix.wifi.vfun.utils;

import android.content.Context;

import unnamed.AdConfigModel;

/**
 * The app's deferred init, run 3 s after start: it fetches the ad configuration.
 */
public class AppInitHelper {

    public static void init(Context context) {
        new AdConfigModel().fetchAdConfig();
    }
}
