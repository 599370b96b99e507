/*
 * Immutable wrapper; HomeActivity builds it even when the server sends no sign-in, so data can be
 * null.
 */
package com.garrilix.wifi.bean;

/**
 * The home list's sign-in item, holding today's offer.
 */
public class HomeSignTask {
    private final HomeMainSignBean data;

    public HomeSignTask(HomeMainSignBean data) {
        this.data = data;
    }

    public HomeMainSignBean getData() {
        return data;
    }
}
