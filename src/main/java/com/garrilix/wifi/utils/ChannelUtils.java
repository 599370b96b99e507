/*
 * Wraps WalleChannelReader behind an eager singleton and returns the ChannelInfo that Walle reads
 * from the installed APK.
 */
package com.garrilix.wifi.utils;

import android.content.Context;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

/**
 * The channel the APK was packed for, read with Walle.
 */
public class ChannelUtils {

    private static final ChannelUtils INSTANCE = new ChannelUtils();

    public static ChannelUtils getInstance() {
        return INSTANCE;
    }

    /** null when the APK carries no channel. */
    public ChannelInfo getChannelInfo(Context context) {
        // The channel is read again on every call; nothing is cached here.
        return WalleChannelReader.getChannelInfo(context);
    }
}
