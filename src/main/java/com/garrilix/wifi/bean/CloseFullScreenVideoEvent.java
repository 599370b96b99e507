/*
 * Immutable event holding one int; POSITION_NET_JW is one value a poster can pass for receivers to
 * match.
 */
package com.garrilix.wifi.bean;

/**
 * Posted when a full-screen video closes, with the place it was opened for.
 */
public class CloseFullScreenVideoEvent {
    public static final int POSITION_NET_JW = 6;

    private final int position;

    public CloseFullScreenVideoEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
