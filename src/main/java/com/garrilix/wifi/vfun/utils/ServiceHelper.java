/*
 * Starts PollingService through one shared instance. Each init call sends another start request,
 * which the platform delivers to the already running service rather than creating a second one.
 */
package com.garrilix.wifi.vfun.utils;

import android.content.Context;
import android.content.Intent;

import com.garrilix.wifi.main.service.PollingService;

/**
 * Starts the app's background service.
 */
public class ServiceHelper {

    private static final ServiceHelper INSTANCE = new ServiceHelper();

    public static ServiceHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        context.startService(new Intent(context, PollingService.class));
    }
}
