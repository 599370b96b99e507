/*
 * Keeps two process-wide timestamps on the elapsedRealtime clock, one for taps and one for videos.
 * A check that passes records its time, so each window counts from the last accepted call.
 */
package com.garrilix.wifi.utils;

import android.os.SystemClock;

/**
 * Guards against repeated taps and reward videos opened too close together.
 */
public class ClickUtil {

    private static long lastClick;
    private static long lastVideo;

    /** True when the last accepted tap is more than 500 ms ago. */
    public static boolean isNotFast() {
        long now = SystemClock.elapsedRealtime();
        // Example: after a tap accepted at 1000 ms, a tap at 1400 is refused and does not move
        // lastClick, so a tap at 1501 passes.
        if (now - lastClick < 500) {
            return false;
        }
        lastClick = now;
        return true;
    }

    public static boolean isClickAllowed() {
        // This shares lastClick with isNotFast, so the two checks throttle each other.
        return isNotFast();
    }

    /** True when no reward video was opened in the last 3 s. */
    public static boolean checkVideoAllowed() {
        long now = SystemClock.elapsedRealtime();
        // 0 marks that no video has been opened yet, so the first check always passes, even soon
        // after boot.
        if (lastVideo != 0 && now - lastVideo < 3000) {
            return false;
        }
        lastVideo = now;
        return true;
    }

    /** Forgets earlier taps and videos. */
    public static void prepare() {
        lastClick = 0;
        lastVideo = 0;
    }
}
