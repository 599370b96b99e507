/*
 * Builds a network entry from a ScanResult's SSID and signal level, then tracks its connection
 * state through updateNetwork, which the caller runs with the current configuration, WifiInfo and
 * NetworkInfo. equals and hashCode use only the SSID, so scan results with the same name collapse
 * into one entry in hash-based collections. compareTo sorts a list with the connected network
 * first and the rest by descending RSSI.
 */
package com.garrilix.wifi.v.sample.bean;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;

/**
 * One network of the Wi-Fi list, made from a scan result: its name, signal, saved configuration
 * and connection state. Equal by SSID; ordered connected first, then by signal.
 */
public class AccessPoint implements Comparable<AccessPoint> {

    private final String ssid;
    private final int rssi;
    private WifiConfiguration configuration;
    /** The connection state while this is the current network, else null. */
    private NetworkInfo.DetailedState state;

    public AccessPoint(Context context, ScanResult result) {
        ssid = result.SSID;
        rssi = result.level;
    }

    public String getSsid() {
        return ssid;
    }

    /** Signal level 0..4. */
    public int getLevel() {
        // Example with five levels: -50 dBm gives 4 and -95 dBm gives 0.
        return WifiManager.calculateSignalLevel(rssi, 5);
    }

    public void setConfiguration(WifiConfiguration configuration) {
        this.configuration = configuration;
    }

    private boolean isConnected() {
        return state == NetworkInfo.DetailedState.CONNECTED;
    }

    /**
     * Takes the state of networkInfo when this is the current network (named by its saved
     * configuration, else by wifiInfo); returns whether the state changed.
     */
    public boolean updateNetwork(WifiConfiguration config, WifiInfo wifiInfo, NetworkInfo networkInfo) {
        String current = config != null ? config.SSID : wifiInfo.getSSID();
        NetworkInfo.DetailedState old = state;
        // Saved and reported SSIDs carry quotes, so ssid is wrapped in quotes before comparing; a
        // network that is not the current one has its state set to null.
        state = ("\"" + ssid + "\"").equals(current) ? networkInfo.getDetailedState() : null;
        // Enum values compare by identity, so this returns true when the state changed or when the
        // network became or stopped being the current one.
        return old != state;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AccessPoint && ssid.equals(((AccessPoint) o).ssid);
    }

    @Override
    public int hashCode() {
        return ssid.hashCode();
    }

    @Override
    public int compareTo(@NonNull AccessPoint other) {
        if (isConnected() != other.isConnected()) {
            return isConnected() ? -1 : 1;
        }
        // RSSI is negative dBm: for this at -40 and other at -70, the result is -70 - (-40) = -30,
        // so the stronger network sorts first.
        return other.rssi - rssi;
    }
}
