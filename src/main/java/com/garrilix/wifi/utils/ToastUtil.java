/*
 * Shows a short toast on the application context, so callers need no activity.
 */
package com.garrilix.wifi.utils;

import android.widget.Toast;

import com.garrilix.AppApplication;

public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(AppApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
