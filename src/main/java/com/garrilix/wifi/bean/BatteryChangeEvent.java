/*
 * Immutable event whose values are fixed in the constructor; the poster compares against the
 * previous status, not this class.
 */
package com.garrilix.wifi.bean;

/**
 * Posted from the battery broadcasts: the BatteryManager status and whether it differs from the
 * one before.
 */
public class BatteryChangeEvent {
    private final int status;
    private final boolean batteryChanging;

    public BatteryChangeEvent(int status, boolean batteryChanging) {
        this.status = status;
        this.batteryChanging = batteryChanging;
    }

    public int getStatus() {
        return status;
    }

    public boolean isBatteryChanging() {
        return batteryChanging;
    }
}
