/*
 * Read-only holder of one flag, filled by deserialisation and read through its one getter.
 */
package com.garrilix.wifi.bean;

/**
 * The server's ad config for a user: isAppStore sends the start straight to the main activity.
 */
public class AdConfigBean {

    private boolean isAppStore;

    public boolean isIsAppStore() {
        return isAppStore;
    }
}
