/*
 * Starts with an empty list. HomeActivity keeps one instance in the home list, replaces its list
 * and notifies the adapter, so the list does not have to be rebuilt.
 */
package com.garrilix.wifi.bean;

import com.garrilix.wifi.v.sample.bean.AccessPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The home list's Wi-Fi item: the access points the Wi-Fi helper last found.
 */
public class HomeWifi {
    private List<AccessPoint> accessPoints = new ArrayList<>();

    public List<AccessPoint> getAccessPoints() {
        return accessPoints;
    }

    public void setAccessPoints(List<AccessPoint> accessPoints) {
        this.accessPoints = accessPoints;
    }
}
